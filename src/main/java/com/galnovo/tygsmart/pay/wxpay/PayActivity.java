/*
 * Screen for a WeChat Pay flow on the WeChat open SDK: one button fetches a prepay reply, another
 * sends a payment request. PrepayTask shows a progress dialog, requests the unified-order endpoint
 * off the UI thread and parses the XML reply with parseXml. Back on the UI thread it appends
 * prepay_id to logBuffer, shows it and keeps the map. The send button registers the app ID and
 * passes payReq to wxApi. Both handlers rely on fields that onCreate sets up.
 */
package com.galnovo.tygsmart.pay.wxpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.LogUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class PayActivity extends Activity {
	private static final String TAG = "PayActivity";

	/**
	 * Grows with each successful fetch, so the text view shows every prepay_id received so far,
	 * not just the latest.
	 */
	StringBuffer logBuffer;

	TextView prepayIdView;
	Map<String,String> prepayResult;
	PayReq payReq;
	IWXAPI wxApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		prepayIdView = (TextView) findViewById(R.id.editText_prepay_id);
		payReq = new PayReq();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		logBuffer = new StringBuffer();
		wxApi.registerApp("YOUR_WX_APP_ID");

		//获取微信返回的预支付订单号
		Button payBtn = (Button) findViewById(R.id.unifiedorder_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task per click, since an AsyncTask instance can be executed only once.
				new PrepayTask().execute();
			}
		});

		//调用支付请求
		final Button appayBtn = (Button) findViewById(R.id.appay_btn);
		appayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPayRequest();
			}
		});
		final Button appayPreBtn = (Button)findViewById(R.id.appay_pre_btn);
		appayPreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	//将微信响应的Xml格式字符串解析为Map对象
	public Map<String, String> parseXml(String xml) {
		// Flat pull parse: each start tag other than the root xml becomes a key mapped to its
		// text, and later duplicates overwrite earlier ones; for example
		// <xml><return_code>SUCCESS</return_code></xml> gives {return_code=SUCCESS}. Any
		// exception, including one from a null input or a tag with child elements, is logged and
		// null is returned.
		try {
			Map<String, String> map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();    //获取事件类型

			while (event != XmlPullParser.END_DOCUMENT) {
				String key = null;
				switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						key = parser.getName();
						if (key.equals("xml")) {
						} else {
							// nextText leaves the parser on the matching end tag, which the next()
							// below steps past.
							map.put(key, parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:

						break;
				}
				event = parser.next();  //进入下一个元素
			}
			return map;
		} catch (Exception e) {
			LogUtil.d("orion", e.toString());
		}
		return null;
	}

	//生成Nonce的字符串
	private String createNonceStr() {
		Random rd = new Random();
		return StringEncoder.encode(String.valueOf(rd.nextInt(10000)).getBytes());
	}

	//生成时间戳
	private long getTimeStamp() {
		// Whole seconds since the epoch; the division truncates, so 12999 ms gives 12.
		return System.currentTimeMillis() / 1000;
	}

	//生成随机字符串
	private String createRandomString() {
		Random rd = new Random();
		return StringEncoder.encode(String.valueOf(rd.nextInt(10000)).getBytes());
	}

	private void sendPayRequest() {
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(payReq);
		LogUtil.d(TAG, "req.sign : " + payReq.sign);
	}

	private class PrepayTask extends AsyncTask<Void, Void, Map<String,String>>{

		private ProgressDialog dialog;

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return requestPrepayId(params);
		}

		@Override
		protected void onPostExecute(Map<String,String> result) {
			showPrepayResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Shown before the background work starts and dismissed in showPrepayResult.
			dialog = ProgressDialog.show(PayActivity.this, getString(R.string.app_tip), getString(R.string.getting_prepayid));
		}

		protected void showPrepayResult(Map<String, String> result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			// A failed parse leaves the log and prepayResult as they were; the dialog is already
			// dismissed above.
			if (result == null) {
				return;
			}
			// A reply without a prepay_id key appends the text null.
			logBuffer.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
			prepayIdView.setText(logBuffer.toString());
			prepayResult = result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected Map<String,String> requestPrepayId(Void... params){
			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");

			String entity = "";

			LogUtil.d("ProductArgs : ", entity);

			byte[] buf = HttpClient.request(url, entity);

			// Decoded with the platform default charset.
			String content = new String(buf);
			LogUtil.d("content : ", content);
			Map<String,String> xml = parseXml(content);    //解析xml数据封装到Map中
			return xml;
		}
	}

}
