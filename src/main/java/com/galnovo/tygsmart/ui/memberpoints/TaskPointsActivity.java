/*
 * Task center screen; it acts as the presenter's view and as the target for taps on task rows.
 * createPresenter builds the presenter, and every onPageResume asks it to load data. The presenter
 * then calls back into the show methods to fill the points total, today's progress, the sign-in
 * strip and the two task tabs. Tab updates are forwarded to the pager adapter. A tapped row's
 * action code goes to presenter.handleAction. The other callbacks open pages or jump to a
 * main-screen tab. The toolbar text item and the floating drag button each send a request to the
 * presenter.
 */
package com.galnovo.tygsmart.ui.memberpoints;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.memberpoints.TaskPointsContract;
import com.galnovo.tygsmart.listener.ViewClickListener;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.datasource.PointsDataSource;
import com.galnovo.tygsmart.datasource.model.DailyTask;
import com.galnovo.tygsmart.datasource.model.NewMemberTask;
import com.galnovo.tygsmart.presenter.memberpoints.TaskPointsPresenter;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2;
import com.galnovo.tygsmart.ui.message.MyCircleActivity_;
import com.galnovo.tygsmart.ui.me.set_up.PersonalDataActivity;
import com.galnovo.tygsmart.ui.me.service.CloudIntercomActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.TabLayoutUtils;
import com.galnovo.tygsmart.util.ImageLoaderHelper;
import com.galnovo.tygsmart.widget.DailySignInView;
import com.galnovo.tygsmart.widget.DragViewButton;

import java.util.List;

/**
 * 任务中心页面
 */
public class TaskPointsActivity extends AbstractHoriActivity
                        implements TaskPointsContract.View,TaskInfoViewPagerAdapter.OnActionClickListener{

    /**
     * Passed to startActivityForResult in start, so the calling activity can recognise the result
     * of this screen.
     */
    public static final int REQUEST_CODE = 74;
    /**
     * Set to true on every intent that navigateToMainTab sends to the main screen.
     */
    public static final String ROUTER_EXTRA_KEY = "task_points_router";
    private static final String TASK_CENTER_TITLE = "任务中心";
    private static final String POINTS_DETAIL_TITLE = "积分明细";

    private static final String ACTION_CODE_KEY = "task_action_code";

    private DailySignInView signInView;
    private TaskInfoViewPagerAdapter pagerAdapter;

    private TextView totalPointsView;
    private TextView todayScoreView;
    private TextView totalTodayView;
    private ProgressBar progressBar;
    private DragViewButton dragButton;

    private TaskPointsContract.Presenter presenter;

    /**
     * Starts this screen for a result under REQUEST_CODE rather than with a plain start.
     */
    public static void start(Activity activity){
        activity.startActivityForResult(new Intent(activity,TaskPointsActivity.class),REQUEST_CODE);
    }

    @Override
    protected void initContentViews() {
        signInView = findViewById(R.id.dsi);
        totalPointsView = findViewById(R.id.tv_member_points_total);
        todayScoreView = findViewById(R.id.tv_today_get_score);
        totalTodayView = findViewById(R.id.tv_total_today);
        progressBar = findViewById(R.id.pb_points);
        dragButton = findViewById(R.id.iv_drag);

        TabLayout tabLayout = findViewById(R.id.tl_task_title);
        ViewPager viewPager = findViewById(R.id.vp_task);
        // The tab fragments inside get this activity as their click listener in onAttach, because
        // this class implements the adapter's listener interface.
        pagerAdapter = new TaskInfoViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        //设置tab之间的间距
        TabLayoutUtils.adjustTabMargins(tabLayout,90,0);

        //签到规则点击
        findViewById(R.id.rl_rule).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the same rule dialog that the presenter can ask for through
                // showSignInRule.
                showSignInRule();
            }
        });

        // The drag button becomes visible only in showLotteryEntrance, after its image has loaded.
        dragButton.setOnClickListener(view -> onNavClick(view));
    }

    private void onNavClick(View view) {
        // The presenter handles the lottery request; the statistics event id and its description
        // are passed as-is.
        presenter.requestLottery();
        StatisticsController.getInstance().onClickEvent("2.0-click88", "【任务中心】抽奖专区入口按钮点击次数");
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Reloads on every resume, so points and tasks are fetched again when the user returns
        // from a task's target page.
        presenter.loadData();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Kept in a field typed to the contract so this class can call methods such as loadData
        // and handleAction; the base class receives the same object as a plain presenter.
        presenter = new TaskPointsPresenter(this,new PointsDataSource(this));
        return presenter;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActionClick(String actionCode) {
        // The code is the tag that the task row set on its button.
        presenter.handleAction(actionCode);
    }

    @Override
    public void showTodayScore(int todayScore, int totalToday) {
        progressBar.setProgress(todayScore);
        progressBar.setMax(totalToday);
        // For a todayScore of 20 the text reads "你今日已经获得20积分".
        todayScoreView.setText(String.format("你今日已经获得%s积分",todayScore));
        totalTodayView.setText(String.format("%s积分", totalToday));

    }

    @Override
    public void showTotalPoints(int totalPoints) {
        totalPointsView.setText(String.valueOf(totalPoints));
    }

    @Override
    public void showSignIn(int signInCount,List<Integer> dayList) {
        // The day list is given to the view before the sign-in count.
        signInView.setDayList(dayList);
        signInView.setSignInCount(signInCount);
    }

    @Override
    public void showSignInRule() {
        // Shows a new dialog instance on each call, tagged with the class's simple name.
        new SignInRuleDialogFragment().show(getSupportFragmentManager(),SignInRuleDialogFragment.class.getSimpleName());
    }

    @Override
    public void openPointsDetail(String url) {
        // Records the click event first, then opens the URL in the in-app web page with this
        // title; the remaining arguments include a second event id and its description for that
        // page.
        StatisticsController.getInstance().onClickEvent("2.0-click76", "【任务中心】积分明细点击次数");
        WebActivity2.skipToWebActivity2(this,POINTS_DETAIL_TITLE,url,WebActivity2.SHOW_MSG,null,WebActivity2.SKIP_H5_URL,"2.0-click77","【积分明细】积分说明点击次数");
    }



    @Override
    public void showDailyTasks(DailyTask task) {
        pagerAdapter.updateDailyTasks(task);
    }

    @Override
    public void showNewMemberTasks(NewMemberTask task) {
        pagerAdapter.updateNewMemberTasks(task);
    }

    @Override
    public void goToAction020001() {
        // Each goTo method maps one action code to a main-screen tab: 020001 and 020004 open tab
        // 1, and 020007 opens tab 0.
        navigateToMainTab("020001",1);
    }
    @Override
    public void openPersonalInformation() {
        startActivity(new Intent(this, PersonalDataActivity.class));
    }

    @Override
    public void openMyCircle() {
        startActivity(new Intent(this, MyCircleActivity_.class));
    }

    @Override
    public void goToAction020007() {
        navigateToMainTab("020007",0);
    }

    @Override
    public void openSourcePage() {
        SourceClickHandler.handle(this,"","1");
    }

    @Override
    public void goToAction020004() {
        navigateToMainTab("020004",1);
    }

    @Override
    public void openCloudIntercom() {
        startActivity(new Intent(this, CloudIntercomActivity.class));
    }

    @Override
    public void showSignInPoints(Integer jiFen) {
        // The points are shown with a plus sign, so 5 becomes "+5".
        TipsToast.showPoints(getApplication(), "签到成功", "+" + jiFen, 0, 16);
    }

    @Override
    public void showLotteryEntrance(String url) {
        //1.加载图片，2. 显示到界面上
        ImageLoaderHelper.getInstance(this).displayImage(dragButton, url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The button is shown only on success; if loading fails or is cancelled, its
                // visibility stays as it was.
                dragButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void openWebPage(String url, String title) {
        WebActivity2.skipToWebActivity2(this, title, url);
    }

    /**
     * @param actionCode    跳转的页面
     * @param selectedTab   选中是第几个tab
     */
    private void navigateToMainTab(String actionCode,int selectedTab) {
        // Sends the tab index, the action code and the router flag to the main screen, then
        // finishes, so Back does not return to the task center.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("selected_tab",selectedTab);
        intent.putExtra(ACTION_CODE_KEY,actionCode);
        intent.putExtra(ROUTER_EXTRA_KEY,true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The text item asks the presenter for the points-detail page; super is still called for
        // any handling the base class does.
        if(item.getItemId() == com.galnovo.tygsmart.R.id.hori_menu_just_text){
            presenter.requestPointsDetail();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getJustTextTitle() {
        // Label of the toolbar text item that opens the points detail.
        return POINTS_DETAIL_TITLE;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_task_points;
    }

    @Override
    public String getTitleText() {
        return TASK_CENTER_TITLE;
    }

    /**
     * Static nested class, so the framework can recreate the dialog without an instance of the
     * activity.
     */
    @SuppressLint("ValidFragment")
    public static class SignInRuleDialogFragment extends DialogFragment {

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Drops the dialog title and applies the sign-in dialog theme before the dialog is
            // built.
            setStyle(STYLE_NO_TITLE,R.style.SignInDialog);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // Gives the dialog window a fully transparent background and blocks dismissal by
            // touching outside, so by touch it closes only through its close icon. Each step runs
            // only if the dialog and its window exist.
            if(getDialog() != null && getDialog().getWindow() != null){
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.parseColor("#00000000"));
                getDialog().getWindow().setBackgroundDrawable(shape);
                getDialog().setCanceledOnTouchOutside(false);

            }

            View view = inflater.inflate(R.layout.fragment_dialog_sign_in_rule,container,false);
            // Tapping the close icon dismisses the dialog.
            view.findViewById(R.id.iv_close_rule).setOnClickListener(v -> onCloseClick(v));
            return view;
        }

        private void onCloseClick(View view) {
            dismiss();
        }
    }

}
