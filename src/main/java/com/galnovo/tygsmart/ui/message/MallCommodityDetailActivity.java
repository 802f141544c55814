/*
 * Shows one mall commodity message. It reads the id from the "_id" extra, asks a presenter to load
 * it and marks it read through ActionRouter; the presenter calls back with showCommodity, which
 * fills the date and text views.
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
import com.galnovo.tygsmart.contract.mall.CommodityContract;
import com.galnovo.tygsmart.presenter.mall.CommodityPresenter;
import com.galnovo.tygsmart.datasource.CommodityDataSource;
import com.galnovo.tygsmart.model.bean.XMPPMallCommodity;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.util.ActionRouter;

public class MallCommodityDetailActivity extends AbstractHoriActivity implements CommodityContract.CommodityView {

    private TextView contentText;
    private TextView dateText;
    private TextView moreText;
    private ImageView iconView;
    private CommodityPresenter presenter;
    private String commodityId;

    /**
     * The id is stored under "_id", the key initData reads back.
     */
    public static void launch(Context context, String commodityId) {
        Intent it = new Intent(context, MallCommodityDetailActivity.class);
        it.putExtra("_id", commodityId);
        context.startActivity(it);
    }
    private final String className = this.getClass().getSimpleName();

    @Override
    protected void initContentViews() {
        contentText = (TextView) findViewById(R.id.content);
        dateText = (TextView) findViewById(R.id.date);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        // The icon and the "more" text are hidden; only a date and the message text are shown.
        iconView.setVisibility(View.GONE);
        moreText = (TextView) findViewById(R.id.more);
        moreText.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        commodityId = getIntent().getExtras().getString("_id");
        // Relies on createPresenter having run first, since that method is the only place
        // presenter is assigned.
        presenter.loadCommodity(commodityId);
        ActionRouter.markRead(this, commodityId);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // The data source gets this activity as both context and view; the same presenter is
        // returned to the base class.
        presenter = new CommodityPresenter(this, new CommodityDataSource(this, this));
        return presenter;
    }

    @Override
    public void showCommodity(XMPPMallCommodity mallCommodity) {
        // A null commodity or an empty message mark leaves the views unchanged, so no date is
        // shown either.
        if (mallCommodity == null || TextUtils.isEmpty(mallCommodity.getMsgMark())){
            return;
        }

        dateText.setText(mallCommodity.getPublishTime());
        // Surrounding whitespace is trimmed before display.
        contentText.setText(mallCommodity.getMsgMark().trim());
    }

    @Override
    protected int getContentLayoutRes() {
        // Same layout and title as the order detail screen.
        return R.layout.activity_logistics_msg_detail;
    }

    @Override
    public String getTitleText() {
        return "交易物流";
    }
}
