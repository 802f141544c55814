/*
 * Shows an order payment web page for the order id passed in the launching intent, and reports
 * success through a JavaScript bridge. initViews runs once views are bound. It marks the result as
 * cancelled, reads the id, configures the WebView and calls loadPayPage, which builds payUrl from
 * the stored server address and port, installs the clients, exposes PaymentJsBridge under
 * "returnBut" and loads the page. When page script calls clickOnAndroid, the bridge moves to the
 * UI thread and checks that the current page has the same scheme, host and port as payUrl. Only
 * then does it show a success toast and hand off to ActivityRouter.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ActivityRouter;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_payment)
public class PaymentActivity extends BaseInjectActivity {

	public static final int PAYMENT_REQUEST_CODE = 103;

	private static String TAG = "PaymentActivity";

	/**
	 * 显示webview
	 * */
	@ViewById(R.id.webview)
	WebView webView = null;

	private Handler handler;

	private ProgressDialog progressDialog;
	
	/**
	 * Stays null until readOrderId; a null or empty id means loadPayPage loads nothing.
	 */
	private String orderId = null;
	
	/**
	 * Empty until loadPayPage sets it; an empty string parses to a Uri with no scheme, so
	 * isFromPayServer returns false until then.
	 */
	private String payUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	public void initViews() {
		// Cancelled is the default result; it stays so unless something later calls setResult
		// again.
		this.setResult(RESULT_CANCELED);
		
		readOrderId();

		hideTitle();

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载中...");

		// 加载页面出来时是否显示模态方式加载提示
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog.show();
					break;
				case 1:
					progressDialog.dismiss();
					break;
				}
				super.handleMessage(msg);
			}
		};

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// With no order id the WebView stays blank and no clients or bridge are installed.
		loadPayPage(webView, orderId);
		StatisticsController.getInstance().onEvent("click35", "订单支付页面浏览次数");
	}

	private boolean isFromPayServer(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri server = Uri.parse(payUrl);
		return server.getScheme() != null && server.getScheme().equalsIgnoreCase(page.getScheme())
				&& server.getHost() != null && server.getHost().equalsIgnoreCase(page.getHost())
				&& portOf(server) == portOf(page);
	}

	private static int portOf(Uri uri) {
		int port = uri.getPort();
		// getPort gives -1 when the URL has no explicit port, so the scheme default is used: 443
		// for https, 80 otherwise.
		return port != -1 ? port : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
	}

	private void readOrderId() {
		orderId = getIntent().getStringExtra("intent_Key_id");
	}

	private void loadPayPage(WebView webView, String orderId) {
		if (null == orderId || "".equals(orderId)) {
			return;
		}
		payUrl = PreferenceUtil.getString(mContext, "pref_server_address", "http://server.example") + ":" + PreferenceUtil.getInt(mContext, "pref_server_port", 80) + "/" + "tsms/servlet/pay/payRequest?pay_method=1&order_id="+orderId+"&channel_flag=2";
		LogUtil.i(TAG, "HTTP_ADDRESS:"+payUrl);

		webView.setWebViewClient(new PaymentWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The spinner is dismissed once loading reaches 100 percent.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView aView, String aUrl, String aMessage, JsResult aResult) {
				LogUtil.d(TAG, "-onJsAlert- " + aMessage);
				// confirm() releases the page script, and returning true stops the WebView from
				// showing its own dialog.
				aResult.confirm();
				return true;
			}
		});

		webView.addJavascriptInterface(new PaymentJsBridge(this.mContext, 0), PaymentJsBridge.JS_INTERFACE_NAME);

		webView.loadUrl(payUrl);
	}

	class PaymentWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this WebView instead of being handed to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		
			
		}
	}

	public class PaymentJsBridge {
		public static final String JS_INTERFACE_NAME = "returnBut";
		private Context context;
		private Handler handler;
		private int mode;

		public PaymentJsBridge(Context context, int mode) {
			this.context = context;
			// A Handler made here is tied to the constructing thread, the UI thread in
			// loadPayPage; JavaScript interface calls arrive on a WebView background thread, so
			// clickOnAndroid posts its work through it.
			this.handler = new Handler();
			this.mode = mode;
		}

		@JavascriptInterface
		public void clickOnAndroid() {
			LogUtil.d(TAG, "-clickOnAndroid-");
			handler.post(new Runnable() {
				@Override
				public void run() {
					// getUrl is read on the UI thread inside the post. The success path runs only
					// when the page currently shown shares payUrl's origin.
					if (!isFromPayServer(webView.getUrl())) {
						LogUtil.d(TAG, "-clickOnAndroid- ignored for page " + webView.getUrl());
						return;
					}
					LogUtil.d(TAG, "支付成功");
					TipsToast.showWithIcon(mContext, "支付成功", R.drawable.tips_success);
					ActivityRouter.getInstance(PaymentActivity.this).onPaymentSuccess(PaymentActivity.this);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes straight away with a cancelled result instead of navigating back through
		// WebView history.
		setResult(RESULT_CANCELED);
		this.finish();
	}

}
