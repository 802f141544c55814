/*
 * Receives WeChat SDK callbacks for this app and reports the payment outcome to the rest of the
 * app. onCreate builds the pay-result screen, creates the IWXAPI and hands it the launching
 * intent, and the SDK then calls onReq or onResp on this activity. On a pay-type response the
 * activity closes itself and posts a PayRespEvent on the default EventBus.
 */
package com.galnovo.tygsmart.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.ALLEvents;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends SlideBaseActivity implements
		IWXAPIEventHandler {

	private final String TAG = getClass().getSimpleName();

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void initViews() {
		addCommonLayout(R.layout.pay_result, "订单支付结果");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent reads the launching intent and calls back onReq or onResp on this activity,
		// so api must exist before this line.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e(TAG, req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + ", errStr = "
				+ resp.errStr);
		int result = resp.getType();
		// Responses that are not pay commands are only logged, and the activity stays open.
		if (result != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		final WebView wvResult = (WebView) findViewById(R.id.wv_result);
		wvResult.getSettings().setJavaScriptEnabled(true);
		wvResult.setWebChromeClient(new WebChromeClient());
		wechatPayResp(resp.errCode);
	}

	private void wechatPayResp(final int code) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The activity is finished before the event is posted, so subscribers get the
				// result after this screen has started to close.
				finish();
				ALLEvents.PayRespEvent payRespEvent = new ALLEvents.PayRespEvent();
				// Only errCode 0 counts as paid, so for example -2 or -1 both give payState false.
				if (code != 0) {
					payRespEvent.payState = false;
				} else {
					payRespEvent.payState = true;
				}
				EventBus.getDefault().post(payRespEvent);
			}
		});
	}

}
