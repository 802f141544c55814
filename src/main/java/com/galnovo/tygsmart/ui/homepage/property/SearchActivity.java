/*
 * Runs the commodity search screen: a panel of recent or server-supplied keywords, a search box in
 * the title bar, and a paged result list. initViews builds the title bar, the list and the input
 * listeners. It then fills the panel from the saved per-account history and the server keyword
 * list, or leaves it empty for guests. A search, from the keyboard's search action or a tapped
 * keyword, first resets paging state through resetSearch and then calls searchCommodities. The
 * reply saves the keyword to history and appends to the commodities list behind the adapter.
 * History is stored as one separator-joined string per account inside a JSON object in
 * preferences, and historyText, historyKeywords and historyList mirror it in memory.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import com.galnovo.tygsmart.constant.Global;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.HistoryKeyWords;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.CommonListAdapter;
import com.galnovo.tygsmart.ui.adapter.ItemViewHolder;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.DensityUtil;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.KeyboardUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.CommodityResponse;
import com.galnovo.tygsmart.uums.response.KeyWordsBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 *   功能：搜索页面
 */

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, XListView.LoadMoreListener {

    /**
     * Preference key under which the JSON holding every account's keyword history is stored;
     * readHistory, saveHistoryKeyword and clearHistory all use it.
     */
    private final String historyKey = "key_history";  // 历史记录的标记
    /**
     * Each keyword in historyText is followed by this separator, e.g. "a;b;", and String.split
     * drops the trailing empty piece, giving two keywords.
     */
    private final String separator = ";";  // 历史记录的分隔符
    /**
     * Page number sent when asking the server for its keyword list.
     */
    private final int firstPage = 1;  // 分页显示的第一页

    private final String tag = getClass().getSimpleName();  // 日志用
    @ViewById
    LinearLayout historyLayout;
    @ViewById
    ViewGroup keywordContainer;
    @ViewById
    ImageButton deleteButton;
    @ViewById
    PullListView resultList;
    // 历史记录中包含的关键词,程序启动时读取
    private String[] historyKeywords;
    /**
     * padding and marginRight start in dp and textSize in sp; initViews converts them to pixels,
     * so they hold pixel values only after it has run.
     */
    private int padding = 5;
    private int marginRight = 12;
    private int textSize = 14;
    ImageView clearButton;
    View cancelButton;
    EditText searchEditText;
    /**
     * Results requested per page.
     */
    private int pageSize = 10;
    /**
     * 1-based page of the current search; resetSearch sets it back to 1 and onLoadMore raises it.
     */
    private int currentPage = 1;
    @SuppressWarnings("rawtypes")
    private CommonListAdapter adapter;
    /**
     * Total pages reported by the last search reply, compared with currentPage to decide whether
     * more pages can be loaded.
     */
    private int pageCount = 0;
    UUMS uumsClient = MerchantApp.getInstance().getUums();
    private String historyText = "";  // 历史记录文本： 以;分隔的多个关键词。
    /**
     * The adapter is built over this list, so pages appended here show after notifyDataSetChanged,
     * and resetSearch clears it for a new search.
     */
    private List<CommodityResponse.CommodityBean> commodities = new ArrayList<>();
    private String keyword = "";
    /**
     * Keyword of the current paged search; onLoadMore searches with it, and resetSearch compares
     * against it to decide whether the adapter must be rebuilt.
     */
    private String lastKeyword = "";  // 上一次搜索的内容
    /**
     * Every account's history entry as read from preferences; only the entry whose account matches
     * the signed-in user is read or changed.
     */
    private List<HistoryKeyWords.HistoryKeyWord> historyList = new ArrayList<>();

    @AfterViews
    void initViews() {
        // The default title bar is replaced by the search bar layout, which is why the cancel,
        // clear and input views are looked up in titleContainer afterwards.
        titleContainer.removeAllViews();
        View titleLayout = View.inflate(mContext, R.layout.title_bar_search, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        titleContainer.addView(titleLayout, lp);

        cancelButton = titleContainer.findViewById(R.id.tv_cancel);
        clearButton = (ImageView) titleContainer.findViewById(R.id.imgView_clear);
        searchEditText = (EditText) titleContainer.findViewById(R.id.edtTxt_input);
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        clearButton.setOnClickListener(view -> onClearClicked(view));

        setupListView();
        // Converts the dp and sp defaults to pixels; showKeywords relies on the converted padding
        // and marginRight.
        padding = DensityUtil.dp2px(this, padding);
        marginRight = DensityUtil.dp2px(this, marginRight);
        textSize = ScreenUtil.sp2px(this, textSize);


        // 软件键盘输入关键词侦听器
        bindSearchInput();

        // Guests get no stored or server keywords; showKeywords then finds historyKeywords null
        // and shows the empty-history text.
        if (!UserSession.isGuest()) {
            loadHistory();
            // loadHistory shows the local history at once, and fetchKeywords may replace it when
            // the server reply arrives.
            fetchKeywords();
        } else {
            showKeywords();
        }
    }

    private void onCancelClicked(View view) {
        KeyboardUtil.hideKeyboard(this);
        finish();
    }

    private void onClearClicked(View view) {
        searchEditText.setText("");
    }

    // 读取历史记录，
    private void loadHistory() {
        // readHistory returns null when nothing parsable is stored, and then the panel is left as
        // it is.
        historyList = readHistory();
        if (null != historyList && historyList.size() > 0) {
            for (HistoryKeyWords.HistoryKeyWord historyKeyWord : historyList) {
                // Takes the keyword string of the first entry whose account matches the signed-in
                // user; if none matches, historyText keeps its earlier value.
                if (null != historyKeyWord.getAccount() && historyKeyWord.getAccount().equals(UserSession.currentUser.getAccount())) {
                    historyText = historyKeyWord.getKeywords();
                    break;
                }
            }
            // Text without the separator leaves historyKeywords unchanged; otherwise anything
            // beyond 10 keywords is cut to the first 10.
            if (historyText.contains(separator)) {
                historyKeywords = historyText.split(separator);
                String[] authKeywords = new String[10];
                if (historyKeywords.length > 10) {
                    System.arraycopy(historyKeywords, 0, authKeywords, 0, 10);
                    historyKeywords = authKeywords;
                }
            }
            showKeywords();
        }
    }

    /**
     * 搜索文本输入框的构造
     */
    private void bindSearchInput() {
        // The keyboard's search action reaches onEditorAction through this listener.
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box hides the clear button and reloads the history, which also
                // brings the keyword panel back in place of the results.
                if (s.length() > 0)
                    clearButton.setVisibility(View.VISIBLE);
                else {
                    clearButton.setVisibility(View.GONE);
                    loadHistory();
                }
            }
        });
    }

    /**
     * 构造查询结果ListView
     */
    private void setupListView() {
        // Only loading more at the bottom is enabled, with automatic loading, and list row clicks
        // go to onItemClick.
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(true);
        resultList.setAutoLoadEnable(true);
        resultList.setLoadMoreListener(this);
        resultList.setFooterEnabled(false);
        resultList.setOnItemClickListener(this);
    }

    /**
     * 获取关键词
     */
    private void fetchKeywords() {
        // The first continuation runs on the UI thread and only on success; the second
        // continueWith runs whatever the outcome, so the panel is always shown.
        uumsClient.getKeyWords(firstPage)
                .onSuccess(new Continuation<KeyWordsBean, Void>() {
            @Override
            public Void then(Task<KeyWordsBean> requestTask) throws Exception {
                KeyWordsBean result = requestTask.getResult();
                // A successful non-empty list replaces historyText with the server keywords, each
                // followed by the separator, e.g. ["tea", "rice"] gives "tea;rice;".
                if (result.ok()) {
                    List<String> keywords = result.getList();
                    if (null != keywords && keywords.size() > 0) {
                        StringBuilder keywordBuilder = new StringBuilder();
                        for (String keyword : keywords) {
                            keywordBuilder.append(keyword).append(separator);
                        }
                        historyText = keywordBuilder.toString();
                    }
                }

                // 解析历史记录的关键词文本
                if (historyText.contains(separator)) {
                    // Unlike loadHistory, this split does not cap the count at 10.
                    historyKeywords = historyText.split(separator);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        showKeywords(); // 显示关键词
                        return null;
                    }
                });
    }

    // 显示关键词
    private void showKeywords() {
        // Rebuilds the panel from historyKeywords each time, and hides the result list so the
        // panel takes its place.
        keywordContainer.removeAllViews();
        resultList.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        // Each keyword becomes a grey chip of fixed 30dp height whose tap searches for its text;
        // the delete button is shown only when there are keywords.
        if (null != historyKeywords && historyKeywords.length > 0) {
            deleteButton.setVisibility(View.VISIBLE);
            for (String keyword : historyKeywords) {
                TextView tv = new TextView(this);
                tv.setText(keyword);
                tv.setTextColor(this.getResources().getColor(R.color.hint_text_color));
                tv.setBackgroundResource(R.drawable.bg_solid_grey);
                tv.setPadding(padding * 3, padding, padding * 3, padding);
                tv.setOnClickListener(new KeywordClickListener(tv));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(this, 30.0f));
                layoutParams.rightMargin = marginRight;
                keywordContainer.addView(tv, layoutParams);
            }
        } else {
            deleteButton.setVisibility(View.GONE);
            TextView tv = new TextView(this);
            tv.setText("无搜索历史");
            tv.setPadding(0, 0, 0, 0);
            tv.setTextColor(this.getResources().getColor(R.color.hint_text_color));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            keywordContainer.addView(tv, layoutParams);
        }
    }

    // 清空历史记录
    @Click({R.id.imgBtn_delete, R.id.tv_cancel, R.id.imgView_clear})
    void onDeleteClicked(View view) {
        // The same handler is bound to the delete, cancel and clear ids, but only the delete id
        // clears the history; the other two do nothing here.
        if (view.getId() == R.id.imgBtn_delete) {
            clearHistory();
        }
    }


    /**
     * 键盘搜索输入事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a search; returning false leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            historyLayout.setVisibility(View.GONE);
            // The box text is taken as is, so even an empty search is sent; saveHistoryKeyword
            // later refuses to store a blank keyword.
            keyword = searchEditText.getText().toString();
            resetSearch();
            searchCommodities();
        }
        return false;
    }

    // 新搜索复位数据
    private void resetSearch() {
        // Clearing and notifying first keeps the old results off screen while the new page loads.
        commodities.clear();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        resultList.resetLoadMore();
        // With the same keyword the adapter is kept and only notified; with a new one it is
        // dropped so setupAdapter rebuilds it and re-checks whether more pages exist.
        if (!lastKeyword.equals(keyword)) {
            adapter = null;
            lastKeyword = keyword;
        }
    }

    private void searchCommodities() {
        // Removes the empty view while loading so the placeholder is not shown before the reply
        // arrives.
        resultList.setEmptyView(null);
        showProgress("加载中......");
        uumsClient.searchCommodity(keyword, pageSize, currentPage, Global.getCurrentOrganSeqMaybeEmpty())
                .onSuccess(new Continuation<CommodityResponse, Void>() {
                    @Override
                    public Void then(Task<CommodityResponse> task) throws Exception {
                        CommodityResponse response = task.getResult();
                        resultList.setVisibility(View.VISIBLE);
                        // A not-ok reply becomes a task error, so the remaining success steps are
                        // skipped and REQUEST_FAILED_CONTINUATION receives the faulted task.
                        if (!response.ok()) throw new AppEvents.ErrorEvent(response.getReason());

                        // The keyword returned by the server replaces the local one before saving,
                        // so history stores what the server reports.
                        keyword = response.getKeyWord();
                        saveHistoryKeyword();
                        pageCount = response.getPageCount();

                        List<CommodityResponse.CommodityBean> beanList = response.getList();
                        if (beanList != null && beanList.size() > 0) {
                            commodities.addAll(beanList);

                            LogUtil.debug(tag, "keyword : " + keyword + ", pageCount : " + pageCount
                                    + ", commodities.size() : " + beanList.size() + ", mCommodityBeanList.size() : " + commodities.size());
                            // The first reply after a keyword change builds the adapter; later
                            // pages only notify it.
                            if (null == adapter) {
                                setupAdapter();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            KeyboardUtil.hideKeyboard(SearchActivity.this);
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // continueWith runs after the success and failure paths alike: it hides
                        // the progress, stops the load-more footer and sets the empty-list
                        // placeholder.
                        hidProgress();
                        resultList.stopLoadMore();
                        resultList.showEmptyViewWithImage("暂无商品");
                        return null;
                    }
                });
    }

    private void saveHistoryKeyword() {
        // Blank keywords and keywords over 15 characters are never stored.
        if (keyword.trim().isEmpty() || keyword.length() > 15) return;
        boolean containsKeyword = containsKeyword();

        if (!containsKeyword) {
            // When 9 or more keywords are known, the oldest keyword is cut off before the new
            // keyword is prepended.
            if (null != historyKeywords && historyKeywords.length >= 9) {
                // Traced with short text: for "a;b;c;" the search for the last separator starts at
                // the second-to-last character, finds the one after b at index 3, keeps "a;b;" and
                // drops c.
                historyText = keyword + separator +
                        historyText.substring(0, historyText.lastIndexOf(separator, historyText.length() - 2) + 1);
            } else {
                historyText = keyword + separator + historyText;
            }
        } else if (null != historyKeywords) {
            // A keyword already present is moved to the front; wrapping with separators makes the
            // replace match whole keywords only, so "a;b;c;" with b becomes ";a;c;", then "a;c;",
            // then "b;a;c;".
            if (!historyText.endsWith(separator))
                historyText = historyText + separator;
            historyText = (separator + historyText).replace(separator + keyword + separator, separator).substring(1);
            historyText = keyword + separator + historyText;
        }
        // historyKeywords is re-split from the new text; the matching account's entry in freshly
        // read preferences is then updated, or a new entry is added for an account seen for the
        // first time.
        historyKeywords = historyText.split(separator);
        historyList = readHistory();
        if(null == historyList){
            historyList = new ArrayList<>();
        }
        boolean hasAccountKeyword = false;
        for (HistoryKeyWords.HistoryKeyWord historyKeyword : historyList) {
            if (null != historyKeyword.getAccount() && historyKeyword.getAccount().equals(UserSession.currentUser.getAccount())) {
                historyKeyword.setKeywords(historyText);
                hasAccountKeyword = true;
                break;
            }
        }
        if (!hasAccountKeyword) {
            HistoryKeyWords.HistoryKeyWord keywordsBean = new HistoryKeyWords.HistoryKeyWord();
            keywordsBean.setAccount(UserSession.currentUser.getAccount());
            keywordsBean.setKeywords(historyText);
            historyList.add(keywordsBean);
        }
        HistoryKeyWords historyKeyWords = new HistoryKeyWords();
        historyKeyWords.setMapList(historyList);
        // The list for every account is written back as one JSON string under historyKey,
        // replacing the previous value.
        String jsonKeywords = JsonUtil.toJson(historyKeyWords);
        LogUtil.debug(tag, "jsonKeyWords = " + jsonKeywords);
        PreferenceUtil.putString(this, historyKey, jsonKeywords);
    }

    /**
     * Exact, case-sensitive match against the in-memory keywords; false when none are loaded.
     */
    private boolean containsKeyword() {
        if (null != historyKeywords) {
            for (String keyword : historyKeywords) {
                if (keyword.equals(this.keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    //清除历史记录
    private void clearHistory() {
        // 清空缓存中历史记录
        historyList = readHistory();
        // When nothing parsable is stored the method returns at once, before the in-memory
        // keywords and the panel are touched.
        if(null == historyList) return;
        for (HistoryKeyWords.HistoryKeyWord historyKeyWord : historyList) {
            if (null != historyKeyWord.getAccount() && historyKeyWord.getAccount().equals(UserSession.currentUser.getAccount())) {
                // Only the current account's keyword string is emptied; other accounts' entries
                // are written back unchanged.
                historyKeyWord.setKeywords("");
                break;
            }
        }
        HistoryKeyWords historyKeyWords = new HistoryKeyWords();
        historyKeyWords.setMapList(historyList);
        String jsonKeywords = JsonUtil.toJson(historyKeyWords);
        LogUtil.debug(tag, "jsonKeyWords = " + jsonKeywords);
        PreferenceUtil.putString(this, historyKey, jsonKeywords);

        // 清空页面显示中的关键词
        historyKeywords = null;
        // Both in-memory forms are emptied so showKeywords shows the empty-history text.
        historyText = "";
        showKeywords();
    }

    private List<HistoryKeyWords.HistoryKeyWord> readHistory() {
        String oldData = PreferenceUtil.getString(this, historyKey, "");
        // A null parse result gives a null list, which each caller checks.
        HistoryKeyWords keyWords = JsonUtil.fromJson(oldData, HistoryKeyWords.class);
        if (null != keyWords) {
            return keyWords.getMapList();
        }
        return null;
    }


    // 设置商品列表Adapter
    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        // Each row binds the logo, name, SKU and price of one commodity, the price prefixed with a
        // yuan sign.
        adapter = new CommonListAdapter<CommodityResponse.CommodityBean>(this, commodities, R.layout.item_commodity_layout) {
            @Override
            protected void bindItem(ItemViewHolder holder, CommodityResponse.CommodityBean commodity) {
                holder.setImage(SearchActivity.this, R.id.imgView_logo, commodity.getLogo());  // 设置商品展示图片
                holder.setText(R.id.tv_commodity_name, commodity.getName());  // 设置商品名称
                holder.setText(R.id.tv_standard, commodity.getSku());  // 设置商品规格
                holder.setText(R.id.tv_price, "￥" + commodity.getPrice());  // 设置商品价格
            }
        };
        resultList.setAdapter(adapter);
        // With pageCount 1 and currentPage 1 the footer shows no-more-data at once; otherwise
        // load-more stays armed.
        if (pageCount == currentPage) {
            resultList.setNoMoreData();
        } else {
            resultList.resetLoadMore();
        }
    }

    /**
     * Part of the listener interface; pull-to-refresh is disabled in setupListView, so nothing is
     * needed here.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 拉动加载更多
     */
    @Override
    public void onLoadMore() {
        // Asks for the next page only while pages remain. The keyword of the current search is
        // used.
        if (pageCount > currentPage) {
            // For example with pageCount 3 and currentPage 1 this asks for page 2; once
            // currentPage reaches 3 the else branch marks the end.
            currentPage += 1;
            keyword = lastKeyword;
            searchCommodities();
            resultList.resetLoadMore();
        } else {
            resultList.stopLoadMore();
            resultList.setNoMoreData();
        }
    }

    //搜索结果商品列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i is read as commodities[i - 1], so the first commodity sits at position 1.
        CommodityResponse.CommodityBean commodityBean = commodities.get(i - 1);
        String urlSuffix = commodityBean.getDetailLink();
        String urlPrefix = UrlUtil.getFullUrl(mContext, urlSuffix);
        Intent intent = new Intent(this, WebActivity2_.class);
        String goodsUrl = "";
        // An empty full URL leaves goodsUrl empty and the web page still opens with it; otherwise
        // the commodity id is appended as a query parameter.
        if (!"".equals(urlPrefix)) {
            goodsUrl = urlPrefix + "?commodityId=" + commodityBean.getId();
        }
        intent.putExtra("url", goodsUrl);
        startActivity(intent);
    }

    /**
     * Each keyword chip gets its own listener holding that chip's view, so a tap reads the text
     * shown on it.
     */
    class KeywordClickListener implements View.OnClickListener {

        TextView keywordView;

        public KeywordClickListener(TextView keywordView) {
            this.keywordView = keywordView;
        }

        @Override
        public void onClick(View view) {
            keyword = keywordView.getText() + "";
            // setText also fires afterTextChanged, which shows the clear button; the cursor is
            // then placed after the last character.
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            historyLayout.setVisibility(View.GONE);
            resetSearch();
            searchCommodities();
        }
    }

}
