/*
 * Tests the cash-out screen and the withdrawal history using ServiceTestBase helpers that sign in,
 * open screens, click, read text and toasts, and wait. The cash-out test reads the balance and
 * method grids and walks the refusals for a missing choice and an unbound WeChat account. It then
 * calls CashDataSource directly with a payout above the balance. The history tests check that both
 * tabs show their empty view, that one fragment survives recreation, and that both record adapters
 * redraw the logo on a reused row.
 */
package com.galnovo.tygsmart.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.AdTestViews;
import com.galnovo.tygsmart.datasource.cash.CashDataSource;
import com.galnovo.tygsmart.model.bean.WithdrawalsListBean;
import com.galnovo.tygsmart.ui.me.service.ServiceTestBase;
import com.galnovo.tygsmart.ui.withdrawal.WithdrawalsRecordActivity;
import com.galnovo.tygsmart.ui.withdrawal.adapter.CashInAdapter;
import com.galnovo.tygsmart.ui.withdrawal.adapter.WithdrawalsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import bolts.Task;

public class CashOutActivityTest extends ServiceTestBase {

    @Test
    public void thePointsAreTheBalanceAndACashOutIsRefused() {
        signIn("13800000312");
        CashOutActivity a = open(CashOutActivity.class);   // a plain intent: nothing else starts it
        // Waits for the cash-out button to appear before reading the balance texts.
        waitFor(() -> a.findViewById(R.id.btn_cash_out).getVisibility() == View.VISIBLE);
        assertEquals("10", text(root(a), R.id.tv_xb));   // the points of the room the user holds
        // 10 points shown as about 0.1 yuan follows the rate of 100 points per yuan stated below.
        assertEquals("约0.1元", text(root(a), R.id.tv_money));
        assertEquals(1, rows(root(a), R.id.gv_cash_method));
        assertEquals(2, rows(root(a), R.id.gv_common_cash_way));

        click(root(a), R.id.btn_cash_out);   // no amount chosen
        assertEquals("请选择提现方式和金额", toast());
        // Choosing the first common amount removes the first refusal, so the next click reaches
        // the WeChat binding check.
        tapRow(root(a), R.id.gv_common_cash_way, 0);
        click(root(a), R.id.btn_cash_out);
        // The tip lives in the dialog's own window, so it is read from that decor view rather than
        // from the activity.
        assertEquals("您还未绑定微信账号", text(dialogWith(R.id.tv_tips).getWindow().getDecorView(), R.id.tv_tips));
        // and the payout itself: 1 yuan is 100 points, more than the balance
        Throwable refused = new CashDataSource(RuntimeEnvironment.getApplication()).cashOut(1, "C1", 2).materialize().blockingFirst().getError();
        // A 1 yuan payout needs 100 points against a balance of 10, so the error must name
        // insufficient balance. The assertion message prints the error.
        assertTrue(String.valueOf(refused), refused != null && refused.getMessage().contains("余额不足"));
    }

    @Test
    public void theHistoryShowsBothListsEmpty() throws InterruptedException {
        signIn("13800000313");
        CashOutActivity a = open(CashOutActivity.class);
        View entry = a.findViewById(R.id.tv_cash_history);
        // The entry must be on screen with a real height, not merely present in the layout.
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        click(root(a), R.id.tv_cash_history);
        WithdrawalsRecordActivity history = follow(a, WithdrawalsRecordActivity.class);
        for (String type : new String[]{"1", "0"}) {   // its tabs: the cash-outs, the income
            AdTestViews.withText(root(history), "1".equals(type) ? "提现记录" : "收入记录").performClick();
            // the tab's list as the server answers it (the screen shows its empty view the same while it waits)
            Task<WithdrawalsListBean> answer = MerchantApp.getInstance().getApiService().txDetailList("13800000313", type);
            // Waits up to 8 seconds for the same query the tab makes, then idles so the screen can
            // apply its own answer.
            answer.waitForCompletion(8, TimeUnit.SECONDS);
            idle();
            // The server's answer must succeed and be empty; if it is not, the error is printed.
            assertTrue(String.valueOf(answer.getError()), !answer.isFaulted() && answer.getResult().ok() && answer.getResult().getData().isEmpty());
            assertEquals(View.VISIBLE, root(history).findViewById(R.id.not_withdrawals_layout).getVisibility());
            assertEquals("暂无数据", text(root(history), R.id.tv_nodata_tips));
        }
        assertEquals("", toast());
    }

    @Test
    public void theHistoryOutlivesARotation() {
        signIn("13800000314");
        ActivityController<WithdrawalsRecordActivity> history = Robolectric.buildActivity(WithdrawalsRecordActivity.class).setup();
        history.recreate();   // a rotation
        idle();
        // After recreation the manager must hold exactly one fragment, not a restored one plus a
        // newly added one, and its view must be shown.
        assertEquals(1, history.get().getSupportFragmentManager().getFragments().size());
        assertTrue(history.get().getSupportFragmentManager().getFragments().get(0).getView().isShown());
    }

    @Test
    public void aReusedRecordRowShowsItsOwnMethodsLogo() {
        WithdrawalsListBean list = new WithdrawalsListBean();
        // Inner-class beans are created through the outer list instance. Method 2 is the record
        // that later shows as Alipay.
        WithdrawalsListBean.WithdrawalsInfo wechat = list.new WithdrawalsInfo(), alipay = list.new WithdrawalsInfo();
        wechat.setTxMethod(1);
        alipay.setTxMethod(2);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CashInAdapter cashIn = new CashInAdapter(RuntimeEnvironment.getApplication());
        cashIn.setItems(Arrays.asList(wechat, alipay));
        WithdrawalsAdapter withdrawals = new WithdrawalsAdapter(RuntimeEnvironment.getApplication());
        withdrawals.setItems(Arrays.asList(wechat, alipay));
        for (BaseAdapter adapter : new BaseAdapter[]{cashIn, withdrawals}) {
            // A null convertView makes the adapter inflate a fresh row for the first record, whose
            // logo resource is noted.
            View row = adapter.getView(0, null, parent);
            int wechatLogo = shadowOf(((ImageView) row.findViewById(R.id.iv_logo)).getDrawable()).getCreatedFromResId();
            row = adapter.getView(1, row, parent);   // the list scrolled: the row now shows the Alipay record
            assertEquals("支付宝提现", text(row, R.id.cash_in_type));
            ImageView logo = row.findViewById(R.id.iv_logo);
            // The reused row must show a drawable from a different resource than the first
            // record's logo.
            assertTrue(logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != wechatLogo);
        }
    }
}
