/*
 * Handles a WebView download start for the container's ad unit. When the user status is non-zero
 * or dialogs are enabled and a live activity exists, it shows a download dialog through the unit's
 * AdConfig. The dialog gets a PrivacyButtonListener that holds the URL. In every other case with a
 * unit present, DownloadHelper starts the download directly.
 */
package com.milavex.sdk.core;

import android.app.Activity;
import android.webkit.DownloadListener;

import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;

class DownloadStartListener
  implements DownloadListener
{
  final AdContainer host;
  
  DownloadStartListener(AdContainer paramAdContainer)
  {
    host = paramAdContainer;
  }
  
  public void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
  {
    AdLog.info("onDownloadStart() called with: url = [" + paramString1 + "], userAgent = [" + paramString2 + "], contentDisposition = [" + paramString3 + "], mimetype = [" + paramString4 + "], contentLength = [" + paramLong + "]");
    // Without an ad unit the download is dropped and nothing is started.
    if (host.adUnit == null) {
      return;
    }
    if ((AdSdkConfig.getInstance().getUserStatus() != 0) || (AdSdkConfig.getInstance().isShowDialog()))
    {
      AdConfig adConfig = host.adUnit.getAdConfig();
      Activity activity = host.getActivity();
      // A dialog needs a live activity, so a missing, finishing or destroyed activity falls back
      // to an immediate download.
      if ((activity == null) || (activity.isFinishing()) || (activity.isDestroyed()))
      {
        DownloadHelper.startDownload(paramString1, host.adUnit);
        return;
      }
      // When the unit has no privacy map, all eight dialog keys get the same fixed text, so the
      // dialog has a value for every field.
      if (host.adUnit.getPrivacyMap() == null)
      {
        MilavexAdUnit unit = host.adUnit;
        HashMap localHashMap = new HashMap();
        localHashMap.put("app_name", "平台正在采集中");
        localHashMap.put("brand_name", "平台正在采集中");
        localHashMap.put("package_name", "平台正在采集中");
        localHashMap.put("app_size", "平台正在采集中");
        localHashMap.put("app_version", "平台正在采集中");
        localHashMap.put("developer", "平台正在采集中");
        localHashMap.put("privacy_url", "平台正在采集中");
        localHashMap.put("permission_url", "平台正在采集中");
        unit.setPrivacyMap(localHashMap);
      }
      // On this path the URL reaches only the PrivacyButtonListener, not DownloadHelper.
      adConfig.initFourElements(activity, host.adUnit, new PrivacyButtonListener(this, paramString1));
      adConfig.showDownloadDialog();
      return;
    }
    DownloadHelper.startDownload(paramString1, host.adUnit);
  }
}
