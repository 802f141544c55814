/*
 * Shows one logistics message. initData reads the message id, asks the presenter to load its
 * detail and marks it read. The presenter answers through showContent, which fills in the date,
 * text, cover image and action label. Tapping that label goes back to the presenter, which may
 * open a web page titled with the label's text. The detail is reloaded on every resume and
 * whenever a blog update event arrives while the page is registered.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.logistics.LogisticsContract;
import com.galnovo.tygsmart.presenter.logistics.LogisticsPresenter;
import com.galnovo.tygsmart.datasource.LogisticsDataSource;
import com.galnovo.tygsmart.model.bean.XMPPLogisticsContent;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.ImageLoaderHelper;

import de.greenrobot.event.EventBus;

public class LogisticsMsgDetailActivity extends AbstractHoriActivity implements
		View.OnClickListener,LogisticsContract.View2 {

	private XMPPLogisticsContent content;
	private TextView contentView;
	private TextView moreView;
	private TextView dateView;
	private ImageView iconView;
	@Override
	public void disposeAll() {
	}

	@Override
	public void initTitleBar() {

	}

	@Override
	public void getLayoutRes() {

	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_logistics_msg_detail;
	}

	@Override
	protected void initContentViews() {
		contentView = (TextView) findViewById(R.id.content);
		moreView = (TextView) findViewById(R.id.more);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		dateView = (TextView) findViewById(R.id.date);
		moreView.setOnClickListener(this);
	}

	private final String simpleName = getClass().getSimpleName();

	@Override
	protected void initData() {
		// Expects the "_id" extra that start puts; if the screen is launched with no extras at
		// all, getExtras returns null here. The stored id is reused on each resume.
		id = getIntent().getExtras().getString("_id");
		presenter.loadDetail(id);
		ActionRouter.markMessageRead(this, id);
	}

	@Override
	public String getTitleText() {
		return "交易物流";
	}

	public static void start(Context context, String topicId) {
		Intent intent = new Intent(context, LogisticsMsgDetailActivity.class);
		intent.putExtra("_id", topicId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more) {
			// content stays null until showContent accepts a result, and that is the value the
			// presenter receives.
			presenter.onMoreClick(content);
		}
	}

	private LogisticsPresenter presenter;
	private String id;

	@Override
	protected BaseContract.BasePresenter createPresenter() {
		// The presenter is kept in a field as well as returned, because initData, onClick and the
		// event handlers call it directly.
		return presenter = new LogisticsPresenter(this, new LogisticsDataSource(this, this));
	}

	@Override
	public void showContent(XMPPLogisticsContent result) {
		// A null result or one with no type is ignored, so the previously shown content and views
		// stay as they were.
		if (result==null||TextUtils.isEmpty(result.getYyType())){
			return;
		}
		this.content = result;
		dateView.setText(content.getYyTime());
		contentView.setText(content.getYyContent().trim());
		ImageLoaderHelper.with(activityContext)
				.display(iconView, content.getYyCoverPic());
		// Type "3" hides the action label. Other types set it by chooseType: -1 asks for an
		// address and 1 shows details, while any other chooseType keeps the current text.
		if (!TextUtils.equals("3", result.getYyType())){
			if (content.getChooseType()==-1){
				moreView.setText("填写地址");
			}else if (content.getChooseType()==1){
				moreView.setText("查看详情");
			}
		} else {
			moreView.setVisibility(View.GONE);
		}


	}

	@Override
	public void openWebPage(String uri) {
		// The page title is the label's current text, so it reflects whatever showContent last
		// set.
		WebActivity2.skipToWebActivity2(activityContext, moreView.getText().toString(),
				uri, 0, "", 0);
	}

	@Override
	public void openWebPageWithData(String uri) {
		WebActivity2.skipToWebActivity2(activityContext, moreView.getText().toString(),
				uri, 0, "data", 0);
	}

	/**
	 * EventBus calls this on the main thread for each blog update event while the page is
	 * registered; it reloads using the event's id, not the stored one.
	 */
	public void onEventMainThread(AppEvents.BlogUpdateEvent blogUpdateEvent) {
		presenter.loadDetail(blogUpdateEvent.id);
	}

	@Override
	public void onPageCreate(@Nullable Bundle savedInstanceState) {
		// Registration here pairs with the unregister in onPageDestroy, so events reach only a
		// live page.
		EventBus.getDefault().register(this);
		super.onPageCreate(savedInstanceState);
	}

	@Override
	protected void onPageDestroy() {
		EventBus.getDefault().unregister(this);
		super.onPageDestroy();
	}

	@Override
	protected void onPageResume() {
		presenter.loadDetail(id);
		super.onPageResume();
	}
}
