/*
 * Full-screen search overlay made of a text field, a hot-search list filled by the hosting
 * activity, and tag chips of past keywords kept in preferences as one "&"-joined string. Each path
 * that ends a keyword search (IME search action, picking a hot keyword, tapping a history tag, or
 * cancel) goes through search(), which saves the history, hides the overlay and keyboard, clears
 * the field and reports the keyword to the SearchListener. Picking a hot-search id skips search()
 * and calls onHotSearchSelected directly. addHistory keeps keywords unique and most recent first,
 * and after an add the list is trimmed to 10.
 */
package com.galnovo.tygsmart.ui.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.coupon.bean.HotSearchBean;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.widget.TagView.TagContainerLayout;
import com.galnovo.tygsmart.widget.TagView.TagEventListener;

import java.util.ArrayList;
import java.util.List;

public class CouponSearchView extends FrameLayout {
    private View rootView;
    private RecyclerView hotSearchList;
    private Gson gson;
    private LinearLayoutManager layoutManager;
    private HotSearchAdapter adapter;
    private EditText keywordInput;
    private TextView cancelView;
    private ImageView deleteHistory;
    private TextView hotSearchTitle;
    private TagContainerLayout tagContainer;
    /**
     * Null until history is read from preferences or a first keyword is added; index 0 is the most
     * recent keyword.
     */
    private List<String> historyList;
    /**
     * Set by the hosting activity; search() checks it for null before calling.
     */
    private SearchListener listener;
    public CouponSearchView(@NonNull Context context) {
        this(context, null);
    }

    public CouponSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CouponSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching and then added, so rootView is the single child of this
        // layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_couponsearch, this, false);
        addView(rootView);
        gson = new Gson();
        tagContainer = rootView.findViewById(R.id.tagview);
        hotSearchList = rootView.findViewById(R.id.hotsearch);
        layoutManager = new LinearLayoutManager(getContext());
        hotSearchList.setLayoutManager(layoutManager);
        adapter = new HotSearchAdapter();
        adapter.setOnItemSelectedListener(new HotSearchAdapter.OnItemSelectedListener() {
            @Override
            public void onIdSelected(String keyword) {
                hideKeyboard(keywordInput);
                CouponSearchView.this.setVisibility(View.GONE);
                // An id pick leaves history and the input field untouched, because it does not go
                // through search().
                listener.onHotSearchSelected(keyword);
            }

            @Override
            public void onKeywordSelected(String keyword) {
                hideKeyboard(keywordInput);
                CouponSearchView.this.setVisibility(View.GONE);
                if (historyList == null) {
                    historyList = new ArrayList<>();
                }
                addHistory(keyword);
                // When adding takes the list past 10 entries, the oldest (last) is dropped, so
                // history never grows past 10 here.
                if (historyList.size() > 10) {
                    historyList.remove(historyList.size() - 1);
                }
                search(keyword);
            }
        });
        hotSearchList.setAdapter(adapter);
        keywordInput = rootView.findViewById(R.id.keyword);
        cancelView = rootView.findViewById(R.id.cancel);
        hotSearchTitle = rootView.findViewById(R.id.hotsearchtext);
        deleteHistory = rootView.findViewById(R.id.deletehistroy);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sentinel goes straight to search(), so it is never added to history; history
                // is still saved and the overlay hidden.
                search("cLoSeThEpAge");
            }
        });
        String value = PreferenceUtil.getString(getContext(), "coupon_search_history", "");
        if (!TextUtils.isEmpty(value)) {
            // Stored entries are split back in their saved order, so the most recent keyword stays
            // first.
            String[] historyArray = value.split("&");
            if (historyArray.length > 0) {
                historyList = new ArrayList<>();
                // Stored entries are read back in order: "a&b&c" becomes [a, b, c].
                for (int i = 0; i < historyArray.length; i++) {
                    historyList.add(historyArray[i]);
                }
                tagContainer.setTags(historyList);
            }
        }
        deleteHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list, the stored string and the chips together; does nothing when
                // there is no history.
                if (historyList != null && historyList.size() > 0) {
                    historyList.clear();
                    PreferenceUtil.putString(v.getContext(), "coupon_search_history", "");
                    tagContainer.removeAllTags();
                }
            }
        });
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; an empty keyword is still passed to search()
                // but is not added to history.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (historyList == null) {
                        historyList = new ArrayList<>();
                    }
                    String keyword = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        addHistory(keyword);
                        if (historyList.size() > 10) {
                            historyList.remove(historyList.size() - 1);
                        }
                    }
                    search(keyword);
                    return true;
                } else {
                    return false;
                }
            }
        });
        tagContainer.setTagActionListener(new TagEventListener.TagActionListener() {
            @Override
            public void onTagCrossClick(int index) {

            }

            @Override
            public void onTagClick(int index, String tagContent) {
                // The tapped tag moves to the front; the index matches the list because the chips
                // are always set from historyList in the same order.
                historyList.remove(index);
                historyList.add(0, tagContent);
                search(tagContent);
            }

            @Override
            public void onTagLongClick(int index, String tagContent) {

            }

            @Override
            public void onSelectedTagDrag(int index, String tagContent) {

            }
        });
    }

    /**
     * The hot-search title and list stay hidden until this is first called.
     */
    public void showHotSearch(List<HotSearchBean.ListBean> list) {
        adapter.setData(list);
        hotSearchTitle.setVisibility(View.VISIBLE);
        hotSearchList.setVisibility(View.VISIBLE);
    }

    /**
     * Requires historyList to be non-null. An equal entry is removed first, so a keyword appears
     * only once, then it goes to the front.
     */
    private void addHistory(String keyword) {
        // Example: with [a, b, c], adding b removes it at index 1 and puts it in front, giving [b,
        // a, c].
        for (int i = 0;i<historyList.size();i++) {
            if (historyList.get(i).equals(keyword)) {
                historyList.remove(i);
                break;
            }

        }
        historyList.add(0, keyword);
    }

    /**
     * Joins history with "&" and drops the trailing separator, so [b, a, c] is saved as "b&a&c";
     * nothing is saved when history is null or empty, then the chips are rebuilt from the list.
     */
    private void search(String keyword) {
        if (historyList != null && historyList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < historyList.size(); i++) {
                stringBuffer.append(historyList.get(i));
                stringBuffer.append("&");
            }
            if (historyList.size() > 0) {
                PreferenceUtil.putString(getContext(), "coupon_search_history", stringBuffer.substring(0, stringBuffer.length() - 1));
            }
            tagContainer.removeAllTags();
            tagContainer.setTags(historyList);
        }
        setVisibility(View.GONE);
        // The overlay is hidden and the field cleared before the listener runs, so the listener
        // may show the overlay again.
        hideKeyboard(keywordInput);
        keywordInput.setText("");
        if (listener != null) {
            listener.onKeywordSearched(keyword);
        }
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the cursor after the text so typing continues at the end.
     */
    public void setKeyword(String keyword) {
        if (keywordInput != null) {
            keywordInput.setText(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                keywordInput.setSelection(keyword.length());
            }
        }
    }

    public void focusKeyword() {
        showKeyboard(keywordInput);
    }

    /**
     * Uses the window token of the given view, so the view must be attached for the keyboard to
     * close.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Focus is requested first because the keyboard is shown for the focused view.
     */
    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    interface SearchListener {
        void onHotSearchSelected(String keyword);
        void onKeywordSearched(String keyword);
    }
}
