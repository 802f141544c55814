/*
 * Shows one mall order message: it takes the order id from the "_id" extra, has the presenter load
 * it and marks it read through ActionRouter, then showOrder writes the push time and message text
 * into the views.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.mall.OrderContract;
import com.galnovo.tygsmart.presenter.mall.OrderPresenter;
import com.galnovo.tygsmart.datasource.OrderDataSource;
import com.galnovo.tygsmart.model.bean.XMPPMallOrder;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.util.ActionRouter;

public class MallOrderDetailActivity extends AbstractHoriActivity implements OrderContract.OrderView {

    private TextView contentText;
    private TextView dateText;
    private TextView moreText;
    private ImageView iconView;
    private OrderPresenter presenter;
    private String orderId;

    /**
     * Callers pass the order id, stored under "_id" for initData.
     */
    public static void launch(Context context, String orderId) {
        Intent it = new Intent(context, MallOrderDetailActivity.class);
        it.putExtra("_id", orderId);
        context.startActivity(it);
    }
    private final String className = this.getClass().getSimpleName();
    @Override
    protected void initContentViews() {
        contentText = (TextView) findViewById(R.id.content);
        dateText = (TextView) findViewById(R.id.date);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        // Icon and "more" text are hidden; only the date and message text are used.
        iconView.setVisibility(View.GONE);
        moreText = (TextView) findViewById(R.id.more);
        moreText.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getExtras().getString("_id");
        // presenter is assigned only in createPresenter, so that method must have run before this
        // one.
        presenter.loadOrder(orderId);

        ActionRouter.markRead(this, orderId);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Kept in a field for initData and also returned to the base class.
        presenter = new OrderPresenter(this, new OrderDataSource(this, this));
        return presenter;
    }

    @Override
    public void showOrder(XMPPMallOrder xmppMallOrder) {
        // Nothing is written when the order is null or its message mark is empty.
        if (xmppMallOrder == null || TextUtils.isEmpty(xmppMallOrder.getMsgMark())){
            return;
        }

        // The date line shows the message's push time.
        dateText.setText(xmppMallOrder.getPushTime());
        contentText.setText(xmppMallOrder.getMsgMark().trim());
    }

    @Override
    protected int getContentLayoutRes() {
        // Shares its layout and title with the commodity detail screen.
        return R.layout.activity_logistics_msg_detail;
    }

    @Override
    public String getTitleText() {
        return "交易物流";
    }


}
