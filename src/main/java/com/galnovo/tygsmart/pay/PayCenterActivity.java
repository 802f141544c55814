/*
 * Collects an order's payment details through a start helper, shows the price and lets the user
 * pay through WeChat or the ali path, then reports success or cancellation back to the calling
 * screen. The confirm button is disabled on each click and re-enabled by onResume or by error
 * branches, so it blocks repeated clicks while a prepay request is in flight. Each pay method asks
 * the UUMS client for a prepay bean, then switches on its code. Payment outcomes come back either
 * through onNewIntent with a "result" flag or through onActivityResult.
 */
package com.galnovo.tygsmart.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.pay.model.AliPrepayBean;
import com.galnovo.tygsmart.pay.model.WxPrepayBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;

public class PayCenterActivity extends BaseInjectActivity {
	private static final String TAG = "PayCenterActivity";

	/**
	 * Values compared against getCodeInt() of a prepay bean after ok() is true; any other code
	 * falls through the switch with no message and no button change.
	 */
	private static final int CODE_SUCCESS = 0;
	private static final int CODE_NOT_EXIST = 2;
	private static final int CODE_TIMEOUT = 3;
	private static final int CODE_ALREADY_PAID = 4;

	/**
	 * Matched with contains rather than equals, so a reason that only embeds this token still gets
	 * the friendlier out-of-range message.
	 */
	private static final String FEE_OUT_OF_RANGE_REASON = "TOTAL_FEE_OUT_OF_RANGE";

	/**
	 * Used both by start as the request code and by onActivityResult to pick out the results this
	 * screen handles.
	 */
	public static final int REQUEST_CODE_PAY = 103;

	/**
	 * Default to empty strings, but onCreate replaces them with intent extras, which can be null
	 * when an extra was never put.
	 */
	private String orderId = "";
	private String orderNo = "";
	private String serviceName = "";

	private String orderType = "";
	private String allPrice;
	private String feeId = "";

	private TextView originalPriceView;
	private TextView realPayView;
	private TextView couponView;
	private TextView needPayView;
	private Button confirmButton;

	private RadioButton wxPayRadio;
	private RadioButton aliPayRadio;

	/**
	 * Taken from the app singleton at construction, so MerchantApp must be set up before this
	 * activity is created.
	 */
	UUMS uums = MerchantApp.getInstance().getUums();

	/**
	 * Validates and packs the order fields into an intent, then launches this screen for a result
	 * so the caller hears whether payment finished.
	 */
	public static void start(Activity activity, String orderId, String orderNo, String allPrice, String serviceName, String orderType, String feeId) {
		LogUtil.d(TAG, "参数：\n" +
				"  orderId=" + orderId + "\n" +
				"  orderNo=" + orderNo + "\n" +
				"  allPrice=" + allPrice + "\n" +
				"  serviceName=" + serviceName + "\n" +
				"  orderType=" + orderType + "\n" +
				"   feeId= " + feeId);

		// orderId and orderNo are not checked, so they may arrive empty or null; for example
		// allPrice "" shows the toast and no screen is opened.
		if (TextUtils.isEmpty(allPrice)
				|| TextUtils.isEmpty(serviceName)
				|| TextUtils.isEmpty(orderType)
				|| TextUtils.isEmpty(feeId)) {
			LogUtil.d(TAG, "  缺省参数，无法跳转到付款界面");
			Toast.makeText(activity, "缺少参数，无法支付…", Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent(activity, PayCenterActivity.class);
		// The id travels under "intent_Key_id", and onCreate must read the same key.
		intent.putExtra("intent_Key_id", orderId);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("allPrice", allPrice);
		intent.putExtra("serviceName", serviceName);
		intent.putExtra("orderType", orderType);
		intent.putExtra("feeId",feeId);
		activity.startActivityForResult(intent, REQUEST_CODE_PAY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("intent_Key_id");
			orderNo = intent.getStringExtra("orderNo");
			allPrice = intent.getStringExtra("allPrice");
			serviceName = intent.getStringExtra("serviceName");
			orderType = intent.getStringExtra("orderType");
			feeId = intent.getStringExtra("feeId");
		}
		// Runs after the fields are filled so the title and price views see the intent values.
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.activity_paycenter);

		// An empty or null serviceName falls back to the fixed title.
		if (serviceName != null && !"".equals(serviceName)) {
			setCustomTitle(serviceName);
		} else {
			setCustomTitle("支付中心");
		}

		TextView orderNumber = (TextView) findViewById(R.id.txt_orderNo);
		orderNumber.setText("订单编号: " + orderNo);

		originalPriceView = (TextView) findViewById(R.id.txt_originalPrice);
		realPayView = (TextView) findViewById(R.id.txt_realPay);
		couponView = (TextView) findViewById(R.id.txt_coupon);
		needPayView = (TextView) findViewById(R.id.txt_needPay);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		wxPayRadio = (RadioButton) findViewById(R.id.rdoBtn_wxPay);
		aliPayRadio = (RadioButton) findViewById(R.id.rdoBtn_aliPay);

		// All three price rows show allPrice unchanged; couponView is found but given no text
		// here.
		originalPriceView.setText("￥" + allPrice);
		realPayView.setText("￥" + allPrice);
		needPayView.setText("￥" + allPrice);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before branching; if neither radio is checked no request starts and the
				// button stays off until the next onResume.
				setConfirmEnabled(false);
				if (wxPayRadio.isChecked()) {
					payByWechat();
				} else if (aliPayRadio.isChecked()) {
					payByAlipay();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables confirm whenever the screen returns to the foreground, such as after leaving
		// the payment app.
		setConfirmEnabled(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A missing "result" reads as false, and a missing "code" defaults to 1, which does
		// nothing; so an intent with neither extra leaves the screen as it is.
		boolean status = intent.getBooleanExtra("result", false);
		if (status) {
			setResult(RESULT_OK);
			finish();
		} else {
			int code = intent.getIntExtra("code", 1);
			switch (code) {
				case 1:
					break;

				case 0:
					break;

				case -2:
					alert("用户取消支付");
					break;

				case -1:
					alert("支付出错");
					break;

				default:
					break;
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        // Any result for REQUEST_CODE_PAY ends this screen and passes the outcome on as RESULT_OK
        // or RESULT_CANCELED.
        if (requestCode == REQUEST_CODE_PAY) {
            if (resultCode == RESULT_OK) {
				LogUtil.d(TAG, "支付界面 成功返回");
				setResult(RESULT_OK);
            } else {
				LogUtil.d(TAG, "支付界面 返回失败");
				setResult(RESULT_CANCELED);
			}
			finish();
        }
    }

	private void payByWechat() {
		final String APP_ID = "YOUR_WECHAT_APP_ID";
		// Both failing version checks below re-enable confirm, because no request was sent.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APP_ID);

		if (!msgApi.isWXAppInstalled()) {
			showMsg("请先安装微信再进行支付！");
			setConfirmEnabled(true);
		} else if (msgApi.getWXAppSupportAPI() < 570425345) {
			// 检查当前微信版本是否支持支付（570425345 为支持支付的最低版本）
			showMsg("微信未打开或者当前版本不支持支付，请先打开或升级微信再进行支付！");
			setConfirmEnabled(true);
		} else {
			showMsg("获取订单中...");

			// onSuccess runs only when the request task succeeds; failures skip it and reach
			// REQUEST_FAILED_CONTINUATION. The callback may run off the UI thread, which is why
			// showMsg and setConfirmEnabled post to it.
			uums.getWxPrepayidRequest(orderNo, "2", "3", orderType, feeId).onSuccess(new Continuation<WxPrepayBean, Void>() {
				@Override
				public Void then(Task<WxPrepayBean> task) throws Exception {
					WxPrepayBean wxPrePayBean = task.getResult();
					LogUtil.info(TAG, wxPrePayBean.toString());

					// ok() picks between the code switch and the reason text; only the success
					// branch with a null obj and the not-ok branch re-enable confirm.
					if (wxPrePayBean.ok()) {
						switch (wxPrePayBean.getCodeInt()) {
							case CODE_SUCCESS:
								WxPrepayBean.PrepayObj wxPrepayObj = wxPrePayBean.getObj();
								if (wxPrepayObj != null) {
									PayReq request = new PayReq();
									request.appId = wxPrepayObj.getAppid();
									request.partnerId = wxPrepayObj.getPartnerid();
									request.prepayId = wxPrepayObj.getPrepayid();
									request.nonceStr = wxPrepayObj.getNoncestr();
									request.timeStamp = wxPrepayObj.getTimestamp();
									// The request is filled field by field from the server's
									// prepay object, with a fixed package value, and handed to the
									// SDK by sendReq.
									request.packageValue = "Sign=WXPay";
									request.sign = wxPrepayObj.getSign();
									request.extData = "app data";

									msgApi.sendReq(request);

									// Marks a payment as in progress and records the order number
									// in static fields that other code can read after the app
									// switch.
									MiniProgramLauncher.payStarted = true;
									MiniProgramLauncher.payOrderNo = wxPrepayObj.getOrderNo();

								} else {
									LogUtil.error("PAY_GET", "返回错误" + wxPrePayBean.getReason());
									showMsg("返回错误" + wxPrePayBean.getReason());
									setConfirmEnabled(true);
								}
								break;

							// For these codes confirm stays disabled until the next onResume.
							case CODE_NOT_EXIST:
								showMsg(getString(R.string.order_not_exist_or_cancel));
								break;

							case CODE_TIMEOUT:
								showMsg(getString(R.string.order_timeout));
								break;

							case CODE_ALREADY_PAID:
								showMsg(getString(R.string.order_haspayed));
								break;
						}
					} else {
						String reason = wxPrePayBean.getReason();
						// reason must be non-null here, since contains is called on it directly.
						if (reason.contains(FEE_OUT_OF_RANGE_REASON)) {
							showMsg("您的支付金额超出了范围!");
						} else {
							showMsg(reason);
						}
						setConfirmEnabled(true);
					}
					return null;
				}
			}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
		}
	}

	private void payByAlipay() {
		showMsg("获取订单中...");

		// Mirrors payByWechat, with "1" in place of "2" as the second request argument and no
		// install or version check first.
		uums.getAlipayAppPrepayOrderRequest(orderNo, "1", "3", orderType, feeId).onSuccess(new Continuation<AliPrepayBean, Void>() {
			@Override
			public Void then(Task<AliPrepayBean> task) throws Exception {
				AliPrepayBean aliPrepayBean = task.getResult();
				LogUtil.info(TAG, aliPrepayBean.toString());

				if (aliPrepayBean.ok()) {
					switch (aliPrepayBean.getCodeInt()) {
						case CODE_SUCCESS:
							AliPrepayBean.AliPrepayObj prepayObj = aliPrepayBean.getObj();
							if (prepayObj != null) {
								String payInfo = prepayObj.getPayInfo();
								// With an empty payInfo nothing is sent and confirm stays disabled
								// until onResume.
								if (payInfo != null && !"".equals(payInfo)){
									LogUtil.info(TAG, payInfo.toString());

									MiniProgramLauncher.payStarted = true;
									MiniProgramLauncher.payOrderNo = prepayObj.getOrderNo();
									// Fills orderId from the response only when the intent
									// supplied none.
									if (TextUtils.isEmpty(orderId)) {
										orderId = prepayObj.getOrderId();
									}

									aliPay(prepayObj.getPayInfo(), PayCenterActivity.this);
								}
							} else {
								LogUtil.error("PAY_GET", "返回错误" + aliPrepayBean.getReason());
								showMsg("返回错误" + aliPrepayBean.getReason());
								setConfirmEnabled(true);
							}
							break;

						case CODE_NOT_EXIST:
							showMsg(getString(R.string.order_not_exist_or_cancel));
							break;

						case CODE_TIMEOUT:
							showMsg(getString(R.string.order_timeout));
							break;

						case CODE_ALREADY_PAID:
							showMsg(getString(R.string.order_haspayed));
							break;
					}
				} else {
					String reason = aliPrepayBean.getReason();
					if (reason.contains(FEE_OUT_OF_RANGE_REASON)) {
						showMsg("您的支付金额超出了范围!");
					} else {
						showMsg(reason);
					}
					setConfirmEnabled(true);
				}
				return null;
			}
		}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
	}

	@Override
	public void showMsg(final String msg) {
		// Posted to the UI thread so Bolts callbacks can call it; each message also hides the
		// progress indicator.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(PayCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
				hidProgress();
			}
		});
	}

	private void setConfirmEnabled(final boolean enabled) {
		// Posted to the UI thread because it is called from request callbacks as well as from
		// click handlers.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				confirmButton.setEnabled(enabled);
			}
		});
	}

}
