/*
 * Withdrawal screen. The presenter loads CashOutData, and showCashData fills three grids (methods,
 * quick ways and common ways) and then shows the button. The user's choices are kept in
 * selectedMethod and selectedWay and passed to the presenter when the button is clicked. The
 * presenter answers with showBindAccountDialog or showConfirmCashOutDialog, whose buttons call
 * bindAccount or confirmCashOut. The quick and common grids exclude each other: a tap in one
 * clears the other's selection and tags the way with type 1 or 2.
 */
package com.galnovo.tygsmart.ui.cash;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.cash.CashOutContract;
import com.galnovo.tygsmart.datasource.wechat.BindDataSource;
import com.galnovo.tygsmart.datasource.cash.CashDataSource;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutData;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutMethod;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutWay;
import com.galnovo.tygsmart.presenter.cash.CashOutPresenter;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.mall.X5WebviewActivity;
import com.galnovo.tygsmart.ui.widget.NoScrollGridView;
import com.galnovo.tygsmart.ui.withdrawal.WithdrawalsRecordActivity;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.MoneyFormatter;
import com.galnovo.tygsmart.util.UrlBuilder;
import com.galnovo.tygsmart.util.login.ISocialLogin;
import com.galnovo.tygsmart.util.login.SocialLoginHelper;
import com.galnovo.tygsmart.widget.dialog.ConfirmCashOutDialog;

import java.util.List;

public class CashOutActivity extends AbstractHoriActivity implements CashOutContract.MvpView {

    private final String TAG = CashOutActivity.class.getSimpleName();
    private NoScrollGridView methodGrid;
    private NoScrollGridView quickCashGrid;
    private NoScrollGridView commonCashGrid;
    private Button cashOutButton;
    private TextView historyTextView;
    private TextView moneyTextView;
    private TextView xbTextView;

    private ISocialLogin socialLogin;
    private CashOutContract.Presenter presenter;

    /**
     * Both selections stay null until the user taps, or until a single method is chosen
     * automatically, and showCashData resets them. They are passed to the presenter as they are,
     * including null.
     */
    private CashOutMethod selectedMethod = null;
    private CashOutWay selectedWay = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is consumed because the method returns true, but only the text item
        // opens the rule page.
        if (item.getItemId() == R.id.hori_menu_just_text) {
            String url = new UrlBuilder().setModule("yxhdH5").setPath("virtual/view/index.html#/drawingrule").build();
            LogUtil.info(TAG, "赚现金规则说明URL：" + url);
            X5WebviewActivity.startWithOptions(activityContext, url, false, false);
        }
        return true;
    }

    @Override
    protected void initContentViews() {
        methodGrid = ((NoScrollGridView) findViewById(R.id.gv_cash_method));
        quickCashGrid = ((NoScrollGridView) findViewById(R.id.gv_quick_cash_way));
        commonCashGrid = ((NoScrollGridView) findViewById(R.id.gv_common_cash_way));
        cashOutButton = ((Button) findViewById(R.id.btn_cash_out));
        historyTextView = ((TextView) findViewById(R.id.tv_cash_history));
        moneyTextView = ((TextView) findViewById(R.id.tv_money));
        xbTextView = ((TextView) findViewById(R.id.tv_xb));

        // The button stays hidden until showCashData has filled the grids.
        cashOutButton.setVisibility(View.GONE);

        cashOutButton.setOnClickListener(this::onCashOutClick);

        historyTextView.setOnClickListener(this::onHistoryClick);

        methodGrid.setOnItemClickListener(this::onMethodItemClick);

        quickCashGrid.setOnItemClickListener(this::onQuickWayItemClick);

        commonCashGrid.setOnItemClickListener(this::onCommonWayItemClick);
    }

    private void onCashOutClick(View v) {
        presenter.requestCashOut(selectedMethod, selectedWay);
    }

    private void onHistoryClick(View v) {
        startActivity(new Intent(this, WithdrawalsRecordActivity.class));
    }

    private void onMethodItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectMethod(position);
    }

    /**
     * The tapped item is tagged type 1, meaning quick withdrawal, and the common grid's selected
     * position is reset to -1. The type is set on the adapter's own item object.
     */
    private void onQuickWayItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CashOutWayAdapter) quickCashGrid.getAdapter()).setSelectedPosition(position);
        selectedWay = (CashOutWay) quickCashGrid.getItemAtPosition(position);
        // 快速提现
        selectedWay.setType(1);
        ((CashOutWayAdapter) commonCashGrid.getAdapter()).setSelectedPosition(
                -1);
    }

    /**
     * Mirror of the quick-way handler: the item is tagged type 2, meaning common withdrawal, and
     * the quick grid's selected position is reset to -1.
     */
    private void onCommonWayItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CashOutWayAdapter) commonCashGrid.getAdapter()).setSelectedPosition(position);
        selectedWay = (CashOutWay) commonCashGrid.getItemAtPosition(position);
        // 普通提现
        selectedWay.setType(2);
        ((CashOutWayAdapter) quickCashGrid.getAdapter()).setSelectedPosition(
                -1);
    }

    /**
     * Used both for taps and for the automatic choice when only one method is offered.
     */
    private void selectMethod(int position) {
        ((CashOutMethodAdapter) methodGrid.getAdapter()).setSelectedPosition(position);
        selectedMethod = (CashOutMethod) methodGrid.getItemAtPosition(position);
    }

    @Override
    protected void initData() {
        presenter.loadCashOutData();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // The social login helper must exist before the presenter, which receives it. It is kept
        // in a field so onPageDestroy can release it.
        socialLogin = SocialLoginHelper.create(this, SocialLoginHelper.Platform.WECHAT);
        presenter = new CashOutPresenter(this, new CashDataSource(this),
                new BindDataSource(this), socialLogin);
        return presenter;
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        SocialLoginHelper.release(socialLogin);
    }

    @Override
    public void showCashData(CashOutData data) {
        // New adapters replace the old ones below, so earlier selections would point at stale
        // items.
        selectedMethod = null;
        selectedWay = null;

        // The XB count is turned into a double through its string form before formatting.
        String xbStr = MoneyFormatter.format(Double.parseDouble(String.valueOf(data.getXbNum())));
        // Shows the approximate money value wrapped as "约…元".
        moneyTextView.setText("约".concat(String.valueOf(data.getXbAboutMoney())).concat("元"));
        xbTextView.setText(xbStr);

        List<CashOutMethod> methodList = data.getTxMethodList();
        if (methodList != null && methodList.size() > 0) {
            for (CashOutMethod entity : methodList) {
                // Method code 1 gets the WeChat icon and name; entries with other codes keep the
                // values they already have.
                if (entity.getMethod() == 1) {
                    entity.setLogoResId(R.drawable.ic_wechat2);
                    entity.setName("微信");
                }
            }
        }

        CashOutMethodAdapter methodAdapter = new CashOutMethodAdapter(methodList);
        methodGrid.setAdapter(methodAdapter);

        // With exactly one method it is preselected; with several, the user must tap one.
        if (methodList != null && methodList.size() == 1) {
            selectMethod(0);
        }

        quickCashGrid.setAdapter(new CashOutWayAdapter(data.getKsTxList()));
        commonCashGrid.setAdapter(new CashOutWayAdapter(data.getCommonTxList()));

        cashOutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBindAccountDialog() {
        // Requires selectedMethod to be non-null, because its type, avatar and nickname fill the
        // dialog.
        new ConfirmCashOutDialog.Builder(this).setType(selectedMethod.getMethod().intValue())
                .setAvatarUrl(selectedMethod.getHeadImage())
                .setNickname(selectedMethod.getNickName())
                .setTips("您还未绑定微信账号")
                .setButtonText("立刻绑定").setClickListener(this::onBindClick).build().show();
    }

    private void onBindClick(View view) {
        presenter.bindAccount(selectedMethod);
    }

    @Override
    public void showConfirmCashOutDialog() {
        // Same dialog as the bind prompt, but its button confirms the withdrawal with the current
        // method and way.
        new ConfirmCashOutDialog.Builder(this).setType(selectedMethod.getMethod().intValue())
                .setAvatarUrl(selectedMethod.getHeadImage())
                .setNickname(selectedMethod.getNickName())
                .setTips("即将使用当前微信账号提现")
                .setButtonText("立即提现").setClickListener(this::onConfirmClick).build().show();
    }

    private void onConfirmClick(View view) {
        presenter.confirmCashOut(selectedMethod, selectedWay);
    }

    @Override
    public void onLoadFailed(String msg) {
        // Any load failure shows the message and clears the progress dialog.
        showToast(msg);
        hideProgress();
    }

    @Override
    public void showProgressMessage(String s) {
        showProgress(s, true);
    }

    @Override
    public void onRequestDone() {
        hideProgress();
    }

    @Override
    public String getTitleText() {
        return "提现";
    }

    @Override
    protected String getJustTextTitle() {
        return "提现说明";
    }

}
