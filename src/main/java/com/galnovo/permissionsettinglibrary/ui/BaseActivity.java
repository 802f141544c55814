/*
 * Base screen for the permission setting pages. onCreate builds the guide strategy, keeps the
 * context and inflates a title bar layout whose inner container later holds the subclass's own
 * layout. A subclass calls super.onCreate and then setContentView with a layout id. That override
 * nests the layout, makes the whole bar the window content, sets the default title and instruction
 * link, and then calls initViews and bindListeners. Because those hooks run after the link is
 * added, a subclass can remove the link there with clearTitleLinks.
 */
package com.galnovo.permissionsettinglibrary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.permissionsettinglibrary.R;
import com.galnovo.permissionsettinglibrary.strategy.PermissionGuideStrategy;
import com.galnovo.permissionsettinglibrary.strategy.StrategyFactory;

public abstract class BaseActivity extends FragmentActivity {

    protected String simpleClassName = this.getClass().getSimpleName();
    /**
     * Stays null until onCreate. Subclasses read it from initViews and from click handlers, and
     * both run after onCreate.
     */
    protected PermissionGuideStrategy strategy = null;
    protected Context context;

    protected LinearLayout customTitleContainer;
    protected RelativeLayout titleContainer;
    protected ImageButton backButton;

    protected LinearLayout headContainer;
    protected TextView titleView;
    protected View backView;
    protected View titleLine;
    protected LinearLayout contentContainer;

    private LinearLayout titleBar;

    /**
     * Handles initializing ui element references
     */
    protected abstract void initViews();

    /**
     * Handles binding listeners to ui elements
     */
    protected abstract void bindListeners();

    /**
     * Handles opening the instruction page
     */
    protected abstract void openInstructions();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setContentView, so strategy is already set when a subclass's initViews
        // reads from it.
        strategy = StrategyFactory.create(this);
        // Must be set here because addInstructionLink creates its TextView from context during
        // setContentView.
        context = this;
        // Must run before setContentView, which adds into the contentContainer found here; without
        // it contentContainer is null.
        initTitleBar();
    }

    private void initTitleBar() {
        // Inflated with no parent, so the bar is a detached tree until setContentView gives it to
        // the window.
        titleBar = (LinearLayout) View.inflate(this, R.layout.title_bar, null);
        customTitleContainer = (LinearLayout) titleBar.findViewById(R.id.title_custom);
        titleContainer = (RelativeLayout) titleBar.findViewById(R.id.title_container);
        titleLine = titleBar.findViewById(R.id.title_bar_line);
        contentContainer = (LinearLayout) titleBar.findViewById(R.id.container);
        headContainer = (LinearLayout) titleBar.findViewById(R.id.ll_head);
        backView = titleBar.findViewById(R.id.title_back);
        backButton = (ImageButton) titleBar.findViewById(R.id.back_btn);
        backView.setVisibility(View.VISIBLE);//会有左边类似回退的图标，点击可以退出当前的页面
        titleView = (TextView) titleBar.findViewById(R.id.title);


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back view and the back button both end the page with finish.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void setContentView(int layoutResID) {

        // Only this int overload is overridden, so the other setContentView overloads skip the
        // wrapping.
        View layout = View.inflate(this, layoutResID, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(layout); // 加载我具体的布局文件
        super.setContentView(titleBar); // 带有标题栏的总布局
        // The defaults are set before initViews, so a title change or clearTitleLinks made inside
        // initViews takes effect.
        this.setTitleResource(R.string.title_permissionsetting);
        this.addInstructionLink(getResources().getString(R.string.title_instruction));
        // findViewById in these hooks reaches the nested layout because the title bar is already
        // the content view. Calling setContentView again appends another layout and another link.
        this.initViews();
        this.bindListeners();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleResource(int textId) {
        titleView.setText(textId);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call appends one more link. Tapping any link calls the subclass's openInstructions.
     */
    public void addInstructionLink(String text) {
        // Add link text
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openInstructions();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Add a margin between links
        params.rightMargin = (int) getResources().getDimension(R.dimen.MiddlePadding);
        customTitleContainer.addView(textView, params);
    }

    /**
     * Removes every child of customTitleContainer, including the default instruction link.
     */
    public void clearTitleLinks() {
        customTitleContainer.removeAllViews();
    }
}
