/*
 * Base activity for pages with a toolbar title bar. It sets a shared frame layout and fills its
 * content area from either a subclass layout or a content fragment. Overridable hooks configure
 * the toolbar, title line, status bar, swipe-back and one text menu item. Its final onCreate runs
 * AbstractActivity's presenter setup, then swipe-back, content, title bar, initContentViews,
 * initData and finally onPageCreate. The other Android callbacks forward to the onPage* hooks.
 */
package com.galnovo.tygsmart.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.systembar.ScrollImageHelper;

/**
 * The lifecycle callbacks below are final. Subclasses hook in through onPageStart, onPageResume,
 * onPagePause and onPageDestroy (onPageCreate after the content is set up).
 */
public abstract class AbstractHoriActivity extends AbstractActivity {


    private Toolbar toolbar;
    private TextView titleView;
    private View titleLine;

    private ScrollImageHelper statusBarHelper;

    private MenuItem justTextMenuItem;

    /**
     * 内容fragment的tag
     */
    public static final String CONTENT_FRAGMENT_TAG = "real_content";

    /**
     * 获取Activity对应的布局资源
     * 由具体实现的子类实现
     *
     * @return 布局资源
     */
    protected abstract int getContentLayoutRes();

    protected abstract void initContentViews();

    protected abstract void initData();

    public abstract String getTitleText();


    @CallSuper
    protected void onPageResume() {

    }

    @CallSuper
    protected void onPagePause() {

    }

    @CallSuper
    protected void onPageDestroy() {

    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    @CallSuper
    protected void onPageStart() {

    }

    private void initSwipeBack() {
        // Attaches a left-edge swipe gesture with a black scrim whose alpha fades from 0.8 to 0 as
        // the page slides.
        Slidr.attach(this, new SlidrConfig.Builder()
                .edge(true)
                .scrimColor(0xFF000000)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0.0f)
                .build());
    }

    protected void hideTitleBar() {
        // toolbar and titleLine stay null until initTitleBar has run inside onCreate, so call this
        // from initContentViews, initData or later.
        toolbar.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    protected void hideTitleLine() {
        titleLine.setVisibility(View.GONE);
    }


    /**
     * onStart方法设置为final 使具体实现的子类限定在{@link #onPageStart()}
     */
    @Override
    protected final void onStart() {
        super.onStart();

        onPageStart();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // AbstractActivity.onCreate runs first, so the orientation and presenter are set before
        // any view exists.
        super.onCreate(savedInstanceState);
        if (isSwipeBackEnabled()) {
            initSwipeBack();
        }
        initContent(savedInstanceState);
        onPageCreate(savedInstanceState);
    }

    @CallSuper
    public void onPageCreate(@Nullable Bundle savedInstanceState) {
    }

    @CallSuper
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(getLayoutRes());
        initTitleBar();
        // A positive layout id is inflated straight into the fl_content_root frame. Zero or a
        // negative id falls back to createContentFragment, and a null fragment leaves the frame
        // empty.
        if (getContentLayoutRes() > 0) {
            ViewGroup vgContentRoot = (ViewGroup) findViewById(R.id.fl_content_root);
            getLayoutInflater().inflate(getContentLayoutRes(), vgContentRoot, true);
        } else {
            Fragment f = createContentFragment();
            if (f != null) {
                // commit() only schedules the transaction, so the fragment's own views do not
                // exist yet when initContentViews and initData run below.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content_root, f, CONTENT_FRAGMENT_TAG).commit();
            }
        }

        initContentViews();
        initData();
    }

    private void initTitleBar() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_left_nav);
        // The layout must contain iv_left_nav, tv_title, toolbar and v_title_line. A click on the
        // nav icon goes through goBack2.
        imageView.setOnClickListener(this::onNavClick);
        imageView.setImageResource(getNavIconRes());
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getTitleText());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleLine = findViewById(R.id.v_title_line);

        // Only a positive value is used as a background resource; the default 0 keeps the layout's
        // toolbar background.
        if (getToolbarBackgroundRes() > 0) {
            toolbar.setBackgroundResource(getToolbarBackgroundRes());
        }

        // This value goes to setBackgroundColor as a color, not a resource id. Zero keeps
        // the layout's line color.
        if (getTitleLineColor() != 0) {
            titleLine.setBackgroundColor(getTitleLineColor());
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (isStatusBarEnabled()) {
            // Styling runs only when it is enabled and on API 21 or newer. A getStatusBarColor
            // result of -1 skips the colors and the dark font, but init still runs. The default,
            // android.R.color.white, is not -1, so by default all three settings are applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarHelper = ScrollImageHelper.with(this);
                statusBarHelper.setTitleBar(toolbar);
                if (getStatusBarColor() != -1) {
                    statusBarHelper.setStatusBarColor(getStatusBarColor());
                    statusBarHelper.setStatusBarDarkFont(isStatusBarDark(), 0.2f);
                    statusBarHelper.setNavigationBarColor(R.color.white);
                }
                //初始化状态栏
                statusBarHelper.init();
            }

        }
    }

    private void onNavClick(View v) {
        // goBack2 is protected, so subclasses can change what the nav icon does without touching
        // the contract's goBack.
        goBack2();

    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void goBack2() {
        onBackPressed();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Subclass resume work runs after super.onResume and before the app monitor is notified.
        onPageResume();
        MerchantApp.appMonitor.onResume();
    }

    @Override
    protected final void onPause() {
        onPagePause();
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        // Order: subclass cleanup, then status bar teardown, then super.onDestroy, which detaches
        // the presenter, emits DESTROY and dismisses the dialog.
        onPageDestroy();
        if (statusBarHelper != null)
            statusBarHelper.destroy();
        super.onDestroy();
    }

    /**
     * @return 返回一个内容fragment  仅在getContentLayoutRes不大于0时才使用
     */
    public Fragment createContentFragment() {
        return null;
    }


    protected int getToolbarBackgroundRes() {
        return 0;
    }

    protected int getTitleLineColor() {
        return 0;
    }

    protected int getNavIconRes() {
        return R.drawable.back_btn_normal;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        int menuRes = getMenuRes();
        // A positive menu resource is inflated and the menu is shown. A value of zero or less
        // falls back to the default handling.
        if (menuRes > 0) {
            getMenuInflater().inflate(menuRes, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // Runs each time the menu is prepared. It refreshes the item's title and icon from the two
        // hooks and caches the item, so getJustTextMenuItem returns null until this has run.
        MenuItem item = menu.findItem(R.id.hori_menu_just_text);
        if (item != null) {
            justTextMenuItem = item;
            item.setTitle(getJustTextTitle());
            item.setIcon(getJustTextIcon());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public MenuItem getJustTextMenuItem() {
        return justTextMenuItem == null ? null : justTextMenuItem;
    }


    /**
     * 返回一个menu 子类可重写
     *
     * @return 菜单资源
     */
    protected int getMenuRes() {
        return R.menu.hori_menu_just_text;
    }


    /**
     * 获取默认文字按钮标题子类可重写
     *
     * @return 标题
     */

    protected String getJustTextTitle() {
        return "";
    }


    /**
     * 获取默认文字图标按钮图标 子类可选择重写
     *
     * @return 图标
     */
    protected int getJustTextIcon() {
        return 0;
    }

    private int getLayoutRes() {
        return R.layout.activity_hori_mvp_back;
    }


    protected int getStatusBarColor() {
        return android.R.color.white;
    }

    protected boolean isStatusBarDark() {
        return true;
    }
}
