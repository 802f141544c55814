/*
 * Adapts a wrapped native ad object to the public NativeAdData interface, forwarding most getters
 * and video controls to the wrapper by method name. Interaction callbacks from the wrapper pass
 * through adapter listeners. These first report show, click, close or play-error events to
 * AdReporter, using the request, prices and rate settings held in this object, then forward them
 * to the app's listener. Exposure also loads click control for the click-drop ad unit, and a click
 * may be withheld from the app. Video error codes are mapped to AdError values, and closing an ad
 * destroys the wrapped object.
 */
package com.milavex.sdk.base.natives;

import android.view.View;
import android.view.ViewGroup;

import com.milavex.sdk.api.AdAppInfo;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.MilaVexImage;
import com.milavex.sdk.api.NativeAdAllEventListener;
import com.milavex.sdk.api.NativeAdData;
import com.milavex.sdk.api.NativeAdEventListener;
import com.milavex.sdk.base.common.RuntimeAdBridge.AdInteractionListener;
import com.milavex.sdk.base.common.RuntimeAdBridge.NativeAdWrapper;
import com.milavex.sdk.base.common.RuntimeAdBridge.NativeImageItem;
import com.milavex.sdk.base.common.RuntimeAdBridge.ReflectedValues;
import com.milavex.sdk.base.common.RuntimeAdBridge.VideoListener;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.core.AdReporter;
import com.milavex.sdk.core.AdUnitHelper;
import com.milavex.sdk.core.ClickDropHelper;
import com.milavex.sdk.core.RequestInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class NativeAdDataBridge implements NativeAdData {

   private final NativeAdWrapper inner;


   /**
    * Request context passed to every reported event and error; null until setLoadAdRequest is
    * called. The callbacks read these fields when an event fires, not when the listener is bound,
    * so values set after binding still apply to later events.
    */
   private RequestInfo loadAdRequest;
   /**
    * Price override: any value above zero replaces the wrapper's own price in getPrice. It is also
    * passed unchanged to every event report.
    */
   private int ratePrice;
   private boolean serverRate;
   /**
    * Ad unit used for click control. When null, AdUnitHelper.onExposure is skipped, but
    * ClickDropHelper still receives the null.
    */
   private MilavexAdUnit clickDropAdUnit;

   public NativeAdDataBridge(NativeAdWrapper inner) {
      this.inner = inner;
   }

   public void setLoadAdRequest(RequestInfo loadAdRequest) {
      this.loadAdRequest = loadAdRequest;
   }

   public void setRatePrice(int ratePrice) {
      this.ratePrice = ratePrice;
   }

   public void setServerRate(boolean serverRate) {
      this.serverRate = serverRate;
   }

   public void setClickDropAdUnit(MilavexAdUnit adUnit) {
      this.clickDropAdUnit = adUnit;
   }

   @Override
   public void bindViewForInteraction(View view, List<View> clickViewList, final NativeAdEventListener eventListener) {
      // The adapter listener wraps the app's listener, which may be null; each callback checks for
      // null before forwarding.
      this.inner.bindViewForInteraction(view, clickViewList, new AdInteractionListener() {
         @Override
         public void onAdExposed() {
            // The report carries both the wrapper's double price and the int from getPrice, so
            // with ratePrice 150 the int price is 150 whatever the wrapper holds. Only the click
            // report passes the click-drop unit; show and close pass null.
            AdReporter.reportEvent("show", loadAdRequest, inner.invokeDouble("getPriceDouble"), ratePrice, serverRate, getPrice(), null);
            ClickDropHelper.loadClickControl(clickDropAdUnit);
            if(clickDropAdUnit!=null){
               AdUnitHelper.onExposure(clickDropAdUnit);
            }
            if (eventListener != null) {
               eventListener.onAdExposed();
            }

         }

         @Override
         public void onAdClicked() {
            // The click is reported before the drop check, so a dropped click is still counted in
            // reporting but never reaches the app listener.
            AdReporter.reportEvent("click", loadAdRequest, inner.invokeDouble("getPriceDouble"), ratePrice, serverRate, getPrice(), clickDropAdUnit);
            // a dropped click is still forwarded when the user status is 1
            if(ClickDropHelper.checkDropWithLog(clickDropAdUnit,"NativeAdDataBridge")
                  && AdSdkConfig.getInstance().getUserStatus() != 1){
               return;
            }
            if (eventListener != null) {
               eventListener.onAdClicked();
            }
         }

         @Override
         public void onAdClose(View closedView) {
            // Only listeners of the all-event subtype hear about the close. They are told before
            // destroy runs, so they can still read ad data inside onAdClose.
            AdReporter.reportEvent("close", loadAdRequest, inner.invokeDouble("getPriceDouble"), ratePrice, serverRate, getPrice(), null);
            if (eventListener instanceof NativeAdAllEventListener) {
               ((NativeAdAllEventListener) eventListener).onAdClose(closedView);
            }
            destroy();
         }

         @Override
         public void onAdRenderFail(int errorCode, String message) {
            // The wrapper's code and message are ignored; every render failure is reported and
            // forwarded as the fixed play error.
            AdError adError = AdError.ERROR_AD_PLAY;
            AdReporter.reportErrorWithCode("play", loadAdRequest, adError.getErrorCode(), adError.getMessage());
            if (eventListener != null) {
               eventListener.onAdRenderFail(adError);
            }
         }
      });
   }

   @Override
   public void destroy() {
      this.inner.invokeVoid("destroy");
   }

   @Override
   public AdAppInfo getAdAppInfo() {
      // Null from the wrapper yields null. Otherwise each getter of the returned object queries
      // the wrapped values again on every call; nothing is cached.
      final ReflectedValues appInfo = this.inner.getAdAppInfo();
      return appInfo == null ? null : new AdAppInfo() {
         @Override
         public int getAppSize() {
            return appInfo.getIntValue("getAppSize");
         }

         @Override
         public String getAuthorName() {
            return appInfo.getStringValue("getAuthorName");
         }

         @Override
         public String getPackageName() {
            return appInfo.getStringValue("getPackageName");
         }

         @Override
         public String getVersionName() {
            return appInfo.getStringValue("getVersionName");
         }

         @Override
         public String getDeveloper() {
            return appInfo.getStringValue("getDeveloper");
         }

         @Override
         public String getAppName() {
            return appInfo.getStringValue("getAppName");
         }

         @Override
         public String getPermissionsUrl() {
            return appInfo.getStringValue("getPermissionsUrl");
         }

         @Override
         public String getPrivacyUrl() {
            return appInfo.getStringValue("getPrivacyUrl");
         }

         @Override
         public String getAppDescriptionUrl() {
            return appInfo.getStringValue("getAppDescriptionUrl");
         }
      };
   }

   @Override
   public int getAdInteractiveType() {
      return this.inner.invokeInt("getAdInteractiveType");
   }

   public String getAdLogo() {
      return this.inner.invokeString("getAdLogo");
   }

   @Override
   public int getAdPatternType() {
      return this.inner.invokeInt("getAdPatternType");
   }

   @Override
   public int getBidPrice() {
      // Bid price and price are the same value, so the rate override applies here too.
      return getPrice();
   }

   @Override
   public String getCTAText() {
      return this.inner.invokeString("getCTAText");
   }

   @Override
   public String getDesc() {
      return this.inner.invokeString("getDesc");
   }

   @Override
   public View getFeedView() {
      // Calls the no-argument form of getFeedView on the wrapper by passing an empty argument
      // array.
      return this.inner.invokeView("getFeedView", new Object[0]);
   }

   @Override
   public String getIconUrl() {
      return this.inner.invokeString("getIconUrl");
   }

   @Override
   public List<MilaVexImage> getImageList() {
      List<NativeImageItem> list = this.inner.getImageList();
      // Null or empty input gives the shared immutable empty list, so callers must not add to it.
      // Null items are skipped, so three items with one null yield a list of two.
      if (list != null && !list.isEmpty()) {
         ArrayList<MilaVexImage> list2 = new ArrayList<MilaVexImage>(list.size());

         for (NativeImageItem image : list) {
            if (image != null) {
               list2.add(new MilaVexImage(image.getImageUrl(), image.getWidth(), image.getHeight()));
            }
         }

         return list2;
      } else {
         return Collections.emptyList();
      }
   }

   /**
    * Calls made directly on the returned wrapper bypass the event reporting and click handling
    * done here.
    */
   public NativeAdWrapper getInner() {

      return this.inner;
   }

   @Override
   public int getPrice() {
      // With ratePrice 0 or below, the wrapper's getPrice is used; with ratePrice 150, 150 is
      // returned without asking the wrapper.
      return ratePrice>0 ? ratePrice : this.inner.invokeInt("getPrice");
   }

   @Override
   public String getTitle() {
      return this.inner.invokeString("getTitle");
   }

   @Override
   public double getVideoDuration() {
      return this.inner.invokeDouble("getVideoDuration");
   }

   @Override
   public int getVideoHeight() {
      return this.inner.invokeInt("getVideoHeight");
   }

   @Override
   public int getVideoWidth() {
      return this.inner.invokeInt("getVideoWidth");
   }

   @Override
   public View getWidgetView(int widthDp, int heightDp) {
      return this.inner.getWidgetView(widthDp, heightDp);
   }

   @Override
   public void pauseVideo() {
      this.inner.invokeVoid("pauseVideo");
   }

   @Override
   public void resumeVideo() {
      this.inner.invokeVoid("resumeVideo");
   }

   @Override
   public void sendLossNotification(Map<String, Object> map) {
   }

   @Override
   public void sendWinNotification(Map<String, Object> map) {
   }

   @Override
   public void setNativeAdEventListener(final NativeAdEventListener eventListener) {
      // Reporting matches the bind path. Here, though, a click flagged by the drop check is always
      // withheld from the app, with no user-status exception.
      this.inner.setNativeAdEventListener(new AdInteractionListener() {
         @Override
         public void onAdClicked() {
            AdReporter.reportEvent("click", loadAdRequest, inner.invokeDouble("getPriceDouble"), ratePrice, serverRate, getPrice(), clickDropAdUnit);
            if(ClickDropHelper.checkDropWithLog(clickDropAdUnit,"NativeAdDataBridge")){
               return;
            }
            if (eventListener != null) {
               eventListener.onAdClicked();
            }
         }

         @Override
         public void onAdClose(View closedView) {
            AdReporter.reportEvent("close", loadAdRequest, inner.invokeDouble("getPriceDouble"), ratePrice, serverRate, getPrice(), null);
            if (eventListener instanceof NativeAdAllEventListener) {
               ((NativeAdAllEventListener) eventListener).onAdClose(closedView);
            }
            // Destroys the wrapped ad after reporting and notifying, so later calls on this object
            // reach a destroyed wrapper.
            destroy();
         }

         @Override
         public void onAdExposed() {
            AdReporter.reportEvent("show", loadAdRequest, inner.invokeDouble("getPriceDouble"), ratePrice, serverRate, getPrice(), null);
            ClickDropHelper.loadClickControl(clickDropAdUnit);
            if(clickDropAdUnit!=null){
               AdUnitHelper.onExposure(clickDropAdUnit);
            }
            if (eventListener != null) {
               eventListener.onAdExposed();
            }
         }

         @Override
         public void onAdRenderFail(int errorCode, String message) {
            AdError adError = AdError.ERROR_AD_PLAY;
            AdReporter.reportErrorWithCode("play", loadAdRequest, adError.getErrorCode(), adError.getMessage());
            if (eventListener != null) {
               eventListener.onAdRenderFail(adError);
            }
         }
      });
   }

   @Override
   public void setNativeAdMediaListener(final NativeAdMediaListener listener) {
      // A null listener passes null to the wrapper rather than an adapter that would fail on its
      // first forwarded call.
      this.inner.setNativeAdMediaListener(listener == null ? null : new VideoListener() {
         @Override
         public void onVideoCompleted() {
            listener.onVideoCompleted();
         }

         @Override
         public void onVideoError(int errorCode, String message) {
            // Unknown codes fall back to the video play failure: a code getAdError cannot map
            // yields ERROR_AD_VIDEO_PLAY_FAIL carrying the wrapper's message.
            AdError error = AdError.getAdError(errorCode);
            if (error == null) {
               error = AdError.ERROR_AD_VIDEO_PLAY_FAIL;
            }

            // The wrapper's message replaces the AdError's own text before it is forwarded.
            error.setMessage(message);
            listener.onVideoError(error);
         }

         @Override
         public void onVideoLoad() {
            listener.onVideoLoad();
         }

         @Override
         public void onVideoPause() {
            listener.onVideoPause();
         }

         @Override
         public void onVideoResume() {
            listener.onVideoResume();
         }

         @Override
         public void onVideoStart() {
            listener.onVideoStart();
         }
      });
   }

   @Override
   public void setVideoMute(boolean isMute) {
      // The explicit primitive boolean type selects a setVideoMute(boolean) signature on the
      // wrapped object rather than one taking Boolean.
      this.inner.invokeVoidWithTypes("setVideoMute", new Class[]{Boolean.TYPE}, new Object[]{isMute});
   }

   @Override
   public void showCloseView(boolean isShow) {
      // Uses the same primitive boolean lookup as setVideoMute.
      this.inner.invokeVoidWithTypes("showCloseView", new Class[]{Boolean.TYPE}, new Object[]{isShow});
   }

   @Override
   public void startVideo() {
      this.inner.invokeVoid("startVideo");
   }

   @Override
   public void stopVideo() {
      this.inner.invokeVoid("stopVideo");
   }

   @Override
   public void bindMediaView(ViewGroup viewGroup, final NativeAdMediaListener listener) {
      // Uses the same null handling and error-code mapping as setNativeAdMediaListener, but the
      // adapter goes to bindMediaView together with the container view.
      this.inner.bindMediaView(viewGroup, listener == null ? null : new VideoListener() {
         @Override
         public void onVideoCompleted() {
            listener.onVideoCompleted();
         }

         @Override
         public void onVideoError(int errorCode, String message) {
            // Unmapped codes become ERROR_AD_VIDEO_PLAY_FAIL, as in the media listener path.
            AdError error = AdError.getAdError(errorCode);
            if (error == null) {
               error = AdError.ERROR_AD_VIDEO_PLAY_FAIL;
            }

            error.setMessage(message);
            listener.onVideoError(error);
         }

         @Override
         public void onVideoLoad() {
            listener.onVideoLoad();
         }

         @Override
         public void onVideoPause() {
            listener.onVideoPause();
         }

         @Override
         public void onVideoResume() {
            listener.onVideoResume();
         }

         @Override
         public void onVideoStart() {
            listener.onVideoStart();
         }
      });
   }
}
