/*
 * Runs an article search screen. The user types a query and presses the keyboard's search or enter
 * action. That resets the presenter and asks it to search, and the presenter reports back through
 * the ArticleView callbacks: showArticles fills a multi-binder adapter, and showEmptyView or
 * showResultList picks which panel is visible. createPresenter must run before initContentViews
 * and initData, because both rely on the presenter field it assigns. Views are looked up in
 * initContentViews, and initData fills the empty panel and then asks the presenter for its first
 * data.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.article.ArticleListContract;
import com.galnovo.tygsmart.contract.base.BasePresenter;
import com.galnovo.tygsmart.presenter.article.SearchPresenter;
import com.galnovo.tygsmart.datasource.SearchDataSource;
import com.galnovo.tygsmart.model.bean.MZakerArticle;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderOne;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderTwo;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderThree;
import com.galnovo.tygsmart.ui.adapter.special.ArticleBinderFour;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.List;

/**
 * Implements the presenter's view contract, so the presenter drives the list and empty panel
 * through the overridden show and start methods below.
 */
public class SearchNewsActivity extends AbstractHoriActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, ArticleListContract.ArticleView, XListView.LoadMoreListener {

    RelativeLayout searchBar;

    TextView cancelButton;

    ImageView clearButton;

    EditText inputField;

    PullListView resultList;

    ImageView emptyIcon;

    TextView emptyMessage;

    LinearLayout emptyLayout;


    /**
     * Holds four article binders, added in the order Four, Two, Three, One.
     */
    SuperCoreAdapter adapter;

    /**
     * Set only in createPresenter; it stays null until that call.
     */
    private SearchPresenter presenter;

    final String tag = getClass().getSimpleName();

    public static void start(Context context) {
        // The intent carries no extras, so every search starts with an empty input field.
        Intent starter = new Intent(context, SearchNewsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets this activity as its view and a data source built on this context.
        presenter = new SearchPresenter(this, new SearchDataSource(this));
        return presenter;
    }


    @Override
    protected void initContentViews() {
        hideTitleBar();
        searchBar = (RelativeLayout) findViewById(R.id.rl_search_bar);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        clearButton = (ImageView) findViewById(R.id.imgView_clear);
        emptyLayout = (LinearLayout) findViewById(R.id.view_empty);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        inputField = (EditText) findViewById(R.id.edtTxt_input);
        resultList = (PullListView) findViewById(R.id.pullListView);
        emptyIcon = (ImageView) findViewById(R.id.imgView_empty);
        emptyMessage = (TextView) findViewById(R.id.message);

        // Pull-to-refresh and load-more both start disabled, and nothing in this class enables
        // load-more, so onLoadMore fires only if something else turns it on.
        resultList.setLoadMoreEnabled(false);
        resultList.setRefreshEnabled(false);
        resultList.setFooterVisible(true);
        resultList.setRefreshTime(System.currentTimeMillis());
        resultList.setLoadMoreListener(this);

        adapter = new SuperCoreAdapter(activityContext);
        adapter.getBinders()
                .addBinder(new ArticleBinderFour())
                .addBinder(new ArticleBinderTwo())
                .addBinder(new ArticleBinderThree())
                .addBinder(new ArticleBinderOne());
        resultList.setAdapter(adapter);

        // Focus and the soft keyboard are requested on the main thread 200 ms after the views are
        // set up, not straight away in this method.
        scheduleKeyboardFocus();
        setupListeners();
    }

    private void scheduleKeyboardFocus() {
        // postDelayed queues the runnable on the view's handler, so it runs on the main thread.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focusability is forced on both ways first, because requestFocus does nothing on
                // a view that cannot take focus.
                inputField.setFocusable(true);
                inputField.setFocusableInTouchMode(true);
                inputField.requestFocus();
                // The keyboard is asked for only after inputField holds focus, since showSoftInput
                // targets the focused view.
                toggleKeyboard(true);
            }
        }, 200);
    }

    private void setupListeners() {
        inputField.setOnEditorActionListener(this);

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text. Clearing the field through
                // onClick calls setText(""), which reaches here with length 0 and hides the
                // button.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The cursor is hidden after each search, so a new tap brings it back.
                    // Returning false leaves the EditText's own touch handling, such as focus and
                    // cursor placement, in place.
                    inputField.setCursorVisible(true);// 再次点击显示光标
                }
                return false;
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED is also accepted, so an enter key that reports no specific action
        // still starts a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            String query = inputField.getText().toString();
            // An empty query is only logged; the event is still consumed, and no search starts.
            if (TextUtils.isEmpty(query)) {
                LogUtil.debug(tag, "输入为空");
                return true;
            }
            // reset comes before search, so each new query starts from the presenter's reset state
            // rather than continuing the previous one.
            presenter.reset();
            presenter.search(query);
            toggleKeyboard(false);
            inputField.setCursorVisible(false);
        }
        // Every action is consumed, whether or not it started a search.
        return true;
    }


    private void toggleKeyboard(boolean visible) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(inputField, 0);
        } else {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }


    @Override
    public String getTitleText() {
        // No title is supplied, because initContentViews hides the title bar.
        return null;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_search_news;
    }

    @Override
    protected void initData() {
        // The empty panel's icon and text are set before loadData, so they are ready if the
        // presenter answers with showEmptyView.
        emptyIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_wushousuo));
        emptyMessage.setText("抱歉，没找到相关文章");
        presenter.loadData();
    }

    @Override
    public void startRefresh() {
        resultList.startRefresh();
    }

    @Override
    public void startSilentRefresh() {
        resultList.startSilentRefresh();
    }

    @Override
    public void showEmptyView() {
        // Exactly one of the result list and the empty panel is visible after either of these two
        // calls.
        resultList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResultList() {
        resultList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Fetching the next page is left to the presenter; its answer comes back through
        // showArticles.
        presenter.loadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.imgView_clear:
                // Clearing the text hides the clear button through the TextWatcher, and the
                // presenter is reset. The adapter keeps its current items until the next
                // showArticles.
                inputField.setText("");
                presenter.reset();
                resultList.setRefreshEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showArticles(List<MZakerArticle> datas) {
        // datas must not be null, because its size is read for this log before the adapter sees
        // it.
        LogUtil.debug(tag, "-- updataView() --" + datas.size());
        // setItems gets the list that was passed in, and stopLoadMore then ends any loading state
        // in the footer.
        adapter.setItems(datas);
        resultList.stopLoadMore();
    }

    @Override
    public void showToast(String msg) {
        // A null or empty message falls back to a fixed connection-error text.
        if (TextUtils.isEmpty(msg)) {
            msg = "连接服务器错误";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        // The keyboard is hidden whenever the page pauses, so it does not stay open over the next
        // screen.
        toggleKeyboard(false);
    }

}
