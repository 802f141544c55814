/*
 * Shows mall web pages in a WebView under a title bar that has cart, search and navigation
 * buttons. The activity keeps its own URL history: loadWeb resolves each URL with UrlUtil, loads
 * it and records it. PageWebViewClient sends in-page links to loadWeb when they are on the
 * starting host, to a call prompt for tel: links, and to outside apps otherwise; the title-bar
 * back button walks that history. Page script reaches the Contact bridge, which changes the title
 * and cart, shows alerts, and opens login, chat or new pages. The url extra read in onCreate must
 * be set before init runs, because init loads it.
 */
package com.galnovo.tygsmart.ui.mall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.PopupVerticalBtnsBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.widget.PullToRefreshLayout;
import com.galnovo.tygsmart.ui.widget.PullableWebView;
import com.galnovo.tygsmart.ui.widget.VerticalPopupWindow;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.WebViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 显示网页
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends SlideBaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {

    private final static String TAG = WebActivity.class.getSimpleName();

    /**
     * Bound by the subclass just before init runs, so it is null until then; onResume checks it
     * for that reason.
     */
    @ViewById
    PullableWebView webView;

    private static final int MENU_HOME = 0;//首页（商城首页）
    private static final int MENU_MALL = 1;//商城
    private static final int MENU_CIRCLE = 2;//圈子
    private static final int MENU_MESSAGE = 3; //消息


    /**
     * URLs as they were passed to loadWeb, with the page now shown on top. The back button pops
     * from it and clearHistory empties it.
     */
    Stack<String> historyStack = new Stack<String>();

    /**
     * currentUrl starts as the url extra and then follows the last URL given to loadWeb.
     * currentToken is the last token sent to the page through setToken.
     */
    private String currentToken, currentUrl;

    RelativeLayout cartButton;

    LinearLayout searchButton, routeButton;
    TextView cartNum;
    VerticalPopupWindow mPopupWindow = null;

	/**
	 * 是否在onResume中刷新
	 */
	private boolean refreshOnResume = true;
	/**
	 * 是否首次调用onResume
	 */
	private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		// This runs inside the subclass's super.onCreate, before setContentView triggers init.
		// init calls endsWith on currentUrl, so the url extra must be present.
		currentUrl=intent.getStringExtra("url");
	}

    @Override
    public void onResume() {

        super.onResume();
		// The first resume comes right after init has started the page load, so it skips the
		// refresh. On later resumes the page's refreshData() is called, and the console handler in
		// init reloads the page if that function is missing.
		if (firstResume) {
			firstResume = false;
		} else if (refreshOnResume) {
			if (webView != null) {
				webView.loadUrl("javascript:refreshData()");
			}
		}else{
			String t = MerchantApp.getInstance().getUserInfo().getToken();
			// The token is sent to the page only when it differs from the last one sent, so
			// repeated resumes with the same login send nothing.
			if (!t.equals(currentToken)) {
				currentToken = t;
				if (webView != null) {
					webView.loadUrl("javascript:setToken('" + currentToken + "')");
				}
			}
		}
        // UserSession.cartCount is written by Contact.setCart and Contact.showCart, so a count
        // changed in another WebActivity shows here on return.
        if(cartNum!=null){
            cartNum.setText(String.valueOf(UserSession.cartCount));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        historyStack.clear();

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	public void init() {

		// The mall title bar is inflated into the base class's titleCustom container.
		View view = View.inflate(mContext, R.layout.title_bar_mall, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleCustom.addView(view, layoutParams);

        routeButton = (LinearLayout)view.findViewById(R.id.routeButton);
        routeButton.setOnClickListener(this);

        cartButton = (RelativeLayout) view.findViewById(R.id.rl_shopping_car);
        cartButton.setOnClickListener(this);

        cartNum = (TextView) view.findViewById(R.id.tv_shopping_car_num);

        searchButton = (LinearLayout)view.findViewById(R.id.ib_search);  //搜索按钮
        searchButton.setOnClickListener(this);

        // Search shows only when the starting URL ends with hori_mall.html; otherwise it keeps the
        // visibility set in the layout.
        if (currentUrl.endsWith("hori_mall.html")) {
            searchButton.setVisibility(View.VISIBLE);
        }

        initPopupWindow();

		webView.setWebViewClient(new PageWebViewClient());
        WebViewUtil.configure(webView);

		// Page script reaches the bridge as the global contact, for example contact.setTitle('x').
		webView.addJavascriptInterface(new Contact(), "contact");

		loadWeb(currentUrl);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top entry is the current page, so two pops are needed. Example: with [A, B],
				// B is dropped, A is popped, and loadWeb(A) pushes A back onto the now empty
				// stack. With one entry or none, the activity finishes.
				if (historyStack.size() > 1) {
					historyStack.pop();
					String url = historyStack.pop();
					loadWeb(url);
				}else{
				    finish();
                }
			}

		});

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				LogUtil.debug(TAG, consoleMessage.message());
				// The page has no refreshData, which onResume calls, so the whole current URL is
				// reloaded instead. Because currentUrl is unchanged, addUrlHistory adds no entry.
				if (consoleMessage.message().contains("Uncaught ReferenceError: refreshData")) {
					loadWeb(currentUrl);
				}
				return super.onConsoleMessage(consoleMessage);
			}
		});
	}

    private void initPopupWindow(){
        List<PopupVerticalBtnsBean> entityData = new ArrayList<PopupVerticalBtnsBean>();
        entityData.add(new PopupVerticalBtnsBean(MENU_HOME, R.drawable.popus_ic_home, "首页"));

        // Item clicks go to onClick, where the MENU_* cases are matched against the clicked view's
        // id.
        mPopupWindow = new VerticalPopupWindow(mContext, 20, entityData);
        mPopupWindow.setOnItemClickListener(this);
    }


	private final class Contact {

		@JavascriptInterface
		public void goBack(String s) {
			finish();
		}

		@JavascriptInterface
		public void showActivity(String url) {
			LogUtil.info(TAG, "showActivity:" + url);
			showUrl(url);
		}

		@JavascriptInterface
		public void showAliPayActivity(String url) {
			LogUtil.info(TAG, "showAliPayActivity:" + url);
			showAliPayUrl(url);
		}

		@JavascriptInterface
		public void setTitle(String title) {
			LogUtil.info(TAG, "setTitle:" + title);
			changeTitle(title);
		}

		@JavascriptInterface
		public void alert(String title, String message) {
			LogUtil.info(TAG, "alert:" + title + message);
			WebActivity.this.alert(title, message);
		}

		@JavascriptInterface
		public boolean needLogin(String token) {
			LogUtil.info(TAG, "needLogin");
			// An empty token, or one equal to this fixed constant, counts as not logged in. Login
			// is then opened with mustAuth and true is returned; false tells the page to carry on.
			if (TextUtils.isEmpty(token) || "00000000000000000000000000000000".equals(token)) {
				Intent intent = new Intent(mContext, LoginActivity_.class);
				intent.putExtra("mustAuth", true);
				startActivity(intent);
				return true;
			}
			return false;
		}

		@JavascriptInterface
		public void setCart(int quantity) {
			LogUtil.info(TAG, "setCart:" + quantity);
			// The count is stored before the bar is updated so other screens pick it up in
			// onResume. setCart only changes the number, while showCart also makes the button
			// visible.
			UserSession.cartCount = quantity;
			WebActivity.this.showCart(quantity, false);
		}

		@JavascriptInterface
		public void showCart(int quantity) {
			LogUtil.info(TAG, "showCart:" + quantity);
			UserSession.cartCount = quantity;
			WebActivity.this.showCart(quantity, true);
		}

		@JavascriptInterface
		public void hideCart() {
			WebActivity.this.hideCart();
		}

		@JavascriptInterface
		public void chatWith(String jid) {
			LogUtil.info(TAG, "contactByJid:" + jid);

            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("jid", jid);
            intent.putExtra("sneak", true);
            // NO_HISTORY keeps the chat screen out of the back stack once it is left, and
            // CLEAR_TOP removes activities above an existing ChatActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
		}

		@JavascriptInterface
		public void clearHistory() {
			LogUtil.info(TAG, "clearHistory:");
			// With the stack empty, the next back press finishes the activity, unless a page
			// loaded in the meantime has pushed a new entry.
			historyStack.removeAllElements();
		}
	}

	public void loadWeb(String url) {
        // A null or empty URL is only logged: nothing is loaded and history is left as it is.
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(TAG, "无网页地址");
            return;
        }

		String webViewUrl = UrlUtil.getFullUrl(url);
		LogUtil.info(TAG, "webViewUrl:" + webViewUrl);
		webView.loadUrl(webViewUrl);
		// The URL is recorded as given, not in its full form, so going back runs it through
		// getFullUrl again.
		addUrlHistory(url);
	}

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

	private class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The view is disabled while a page loads and enabled again in onPageFinished, which
			// blocks input on a half-loaded page.
			webView.setEnabled(false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.setEnabled(true);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.info(TAG, "页面加载href:" + url);
			if (url.startsWith("tel:")) {
				handleTelUri(url);
			} else if (!isOwnPage(url)) {//外部链接交给外部应用打开，不在带 contact 接口的本页加载
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			} else {
				loadWeb(url);
			}
			// The WebView never follows a link by itself. Own pages are loaded through loadWeb so
			// they enter historyStack, and outside links that no app can open are dropped.
			return true;
		}
	}

	//与打开时的页面同一主机的才是本应用的页面
	private boolean isOwnPage(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(UrlUtil.getFullUrl(getIntent().getStringExtra("url"))).getHost());
	}

    private void showHomepage(int menuIndex) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity, and selected_tab tells it which tab to
        // show.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selected_tab", menuIndex);
        startActivity(intent);
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.routeButton://导航按钮
                LogUtil.warn(TAG, "点击了导航");

                if (mPopupWindow != null) {
                    mPopupWindow.showAsDropDown(routeButton, 0, -6);
                }

                break;
            case MENU_HOME:
                LogUtil.warn(TAG, "点击了 首页");
                showHomepage(MENU_HOME);
                break;
            case MENU_CIRCLE:
                LogUtil.warn(TAG, "点击了 圈子");
                showHomepage(MENU_HOME);
                break;
            case MENU_MESSAGE:
                LogUtil.warn(TAG, "点击了 消息");
                showHomepage(MENU_MESSAGE);
                break;

            case R.id.rl_shopping_car://购物车
                LogUtil.warn(TAG, "点击了购物车");
                // The cart and search pages open in a new WebActivity_ with its own history,
                // rather than in this one.
                showUrl(UrlUtil.getFullUrl("shopping_car.html"));
                break;

            case R.id.ib_search://搜索
                showUrl(UrlUtil.getFullUrl("search.html"));
                break;

        }
	}

	@UiThread
	protected void showUrl(String url) {
		// The subclass WebActivity_ is started, because it binds the views and calls init.
		Intent intent = new Intent(mContext, WebActivity_.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@UiThread
	protected void showAliPayUrl(String url) {
		Intent intent = new Intent(mContext, AliPayActivity_.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void addUrlHistory(String url) {
		// A URL is pushed when the stack is empty or the URL differs from the one shown. Example:
		// loading A, then A again, then B gives [A, B].
		if (historyStack.size() == 0 || !currentUrl.equals(url)) {
			LogUtil.info(TAG, "添加到访问记录:" + url);
			historyStack.push(url);
		}
		currentUrl = url;
	}

	private void handleTelUri(final String telUrl) {
		// Everything before "tel:" is dropped, then the scheme itself. Example: "tel:12345" gives
		// phoneNum "12345". The call intent still uses the whole telUrl.
		String telUri = telUrl.substring(telUrl.indexOf("tel:"));
		final String phoneNum = telUri
				.substring(telUri.indexOf("tel:") + "tel:".length());
		LogUtil.info(TAG, "拨打电话uri:" + telUri);

		DialogInterface.OnClickListener callListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse(telUrl));
				if (PermissionUtil.checkPermission(WebActivity.this, Manifest.permission.CALL_PHONE) == null) {//未授予电话权限时先申请
					startActivity(intent);
				}
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		showConfirmDialog("提示", "是否拨打电话  " + phoneNum, "拨打", callListener,
				"取消", cancelListener);
	}

	@UiThread
	public void changeTitle(String title) {
		setCustomTitle(title);
	}

	@UiThread
	public void alert(String title, String message) {
		showAlertDialog(title, message);
	}

    @UiThread
    public void showCart(int quantity, boolean show) {
        // The number is always updated, but this method only ever shows the button; hideCart is
        // the only place it is hidden.
        cartNum.setText(String.valueOf(quantity));
        if (show) {
            cartButton.setVisibility(View.VISIBLE);
        }
    }

	@UiThread
	public void hideCart() {
        cartButton.setVisibility(View.GONE);
    }

}
