/*
 * Lets the user search areas by name near a location passed in the launching intent, list the
 * results and open an area dialog when a row is tapped. The location extras are read in onCreate.
 * initViews then builds the search title bar, the list and its empty view. Pressing search or
 * enter sends the typed text to findAreaInfos. The success step refills areaList on the UI thread
 * and marks areas whose organizationSeq matches one in Global.communityList as bound. Phone and
 * scan results coming back are forwarded to ActivityResultController.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import com.galnovo.tygsmart.constant.Global;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.CommunityListAdapter;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.FindAreaInfosUnit;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_area)
public class SearchAreaActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private final String tag = this.getClass().getSimpleName();

    public static final int REQUEST_CODE_SEARCH_AREA = 101;   // 搜索小区的 requestCode
    /**
     * Both location extras are read as strings and passed unchanged to findAreaInfos; if the
     * launcher omits them, lng and lat stay null.
     */
    public static final String LNG_EXTRA = "SearchAreaActivity_lng";
    public static final String LAT_EXTRA = "SearchAreaActivity_lat";

    /**
     * Holds the dialog opened by the latest row tap so that onStop can dismiss it; each tap
     * overwrites it.
     */
    private CustomDialog customDialog = null;

    TextView cancelText;
    ImageView clearImage;
    EditText searchInput;
    TextView emptyText;

    CommunityListAdapter adapter;

    @ViewById(R.id.listView)
    ListView listView;

    String lng;
    String lat;

    UUMS uums = MerchantApp.getInstance().getUums();

    /**
     * Created in initViews and handed to the adapter; searchAreas clears and refills this same
     * object instead of replacing it.
     */
    private List<FindAreaInfosUnit.FindAreaInfosBean> areaList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //标志当前activity不需要进行登录校验
        this.setLoginCheck(false);

        // The login check is switched off and the extras are read before super.onCreate, so both
        // are in place when the base class's onCreate runs and before initViews.
        Intent intent = getIntent();
        lat = intent.getStringExtra(LAT_EXTRA);     // 纬度
        lng = intent.getStringExtra(LNG_EXTRA);     // 经度

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void initViews() {
        // Replaces whatever the title container holds with the search bar layout; the cancel,
        // clear and input views are then looked up inside that container.
        titleContainer.removeAllViews();
        View titleView = View.inflate(mContext, R.layout.title_bar_search, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleContainer.addView(titleView, params);

        cancelText = (TextView) titleContainer.findViewById(R.id.tv_cancel);
        clearImage = (ImageView) titleContainer.findViewById(R.id.imgView_clear);
        searchInput = (EditText) titleContainer.findViewById(R.id.edtTxt_input);

        cancelText.setOnClickListener(view -> onCancelClick(view));
        clearImage.setOnClickListener(view -> onClearClick(view));

        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // The soft keyboard is requested 200 ms later from the Timer's own thread, after focus has
        // been requested on the input.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 弹出键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, 0);
            }
        }, 200);

        areaList = new ArrayList<>();
        adapter = new CommunityListAdapter(SearchAreaActivity.this, areaList, R.layout.item_select_community);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        showEmptyView("无搜索小区");

        setupSearchListeners();
    }


    /**
     * 取消按钮点击的处理
     *
     * @param view
     */
    private void onCancelClick(View view) {
        finish();
    }


    /***
     * 删除按钮点击的处理，清除输入框内容
     *
     * @param view
     */
    private void onClearClick(View view) {
        // Emptying the text fires afterTextChanged, which hides this clear icon again.
        searchInput.setText("");
    }


    /***
     * 页面上小区列表的emptyView
     *
     * @param str
     */
    private void showEmptyView(String str) {
        // The empty view is added to the list's parent before setEmptyView, because the list only
        // toggles its visibility and does not place it in the layout.
        View view = View.inflate(this, R.layout.listview_empty_view, null);
        emptyText = (TextView) view.findViewById(R.id.message);
        emptyText.setText(str);
        // Hidden at first; the last step of searchAreas makes it visible, so the empty message
        // appears only after a search has returned.
        emptyText.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(view);
        listView.setEmptyView(view);
    }


    private void setupSearchListeners() {
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, the clear icon shows after one letter is typed and hides again once
                // that letter is deleted.
                if (s.length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Searches on the keyboard's search action or on IME_NULL, which an enter key press reports;
     * the current text is sent as is, even when empty.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //搜索,键盘

        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {

            // 进行网络查询搜索
            searchAreas(searchInput.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after the search starts.
        return false;
    }


    /**
     * 网络查询搜索小区
     *
     * @param areaName
     */
    private void searchAreas(String areaName) {

        // The result passes through three steps: the success handler on the UI thread,
        // UUMS.REQUEST_FAILED_CONTINUATION, and a final UI-thread step that runs whatever the
        // outcome.
        uums.findAreaInfos(areaName, lng, lat).onSuccess(new Continuation<FindAreaInfosUnit, Void>() {
            @Override
            public Void then(Task<FindAreaInfosUnit> task) throws Exception {

                FindAreaInfosUnit findAreaInfos = task.getResult();
                // A response that is not ok becomes a ResponseException, which skips the list
                // update and leaves a faulted task for the continuations that follow.
                if (!findAreaInfos.ok()) {
                    throw new ResponseException(findAreaInfos.getReason());
                }
                // Old results are removed first, so a search with no cooperation areas leaves the
                // list empty and the empty view shows.
                if (areaList != null && !areaList.isEmpty()) {
                    areaList.clear();
                }
                List<FindAreaInfosUnit.FindAreaInfosBean> cooperationAreas = findAreaInfos.getCooperationAreas();
                if (cooperationAreas != null && !cooperationAreas.isEmpty()) {
                    for (FindAreaInfosUnit.FindAreaInfosBean areaInfosBean : cooperationAreas) {
                        String organizationSeq = areaInfosBean.getOrganizationSeq();
                        areaInfosBean.setHaveDivider(true);
                        // An area is marked bound only when the user is logged in and its
                        // organizationSeq equals that of some entry in Global.communityList. For
                        // example, sequence S1 against a bound list holding S1 and S2 gets
                        // setBind(true), while S3 does not.
                        if (UserSession.isLoggedIn() && Global.communityList != null && !Global.communityList.isEmpty()) {
                            for (QueryBindAddress.QueryBindAddressInfoListUnit queryBindAddress : Global.communityList) {
                                if (organizationSeq.equals(queryBindAddress.getOrganizationSeq())) {
                                    areaInfosBean.setBind(true);
                                }
                            }
                        }
                    }
                    areaList.addAll(cooperationAreas);
                }
                adapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {

                hidProgress();

                emptyText.setVisibility(View.VISIBLE);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        // Shown after the request starts but still before the final step hides it, because that
        // step is posted to the UI thread and cannot run until this method returns.
        showProgress("请稍等…");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is read from the row view's tag, which must hold an Integer, not from the
        // position argument.
        int pos = (int) view.getTag(); // 列表中的位置
        FindAreaInfosUnit.FindAreaInfosBean selectAreaInfoBean = (FindAreaInfosUnit.FindAreaInfosBean) adapter.getItem(pos);

        // The chosen area, the adapter and areaList are passed along; the returned dialog is kept
        // for onStop to dismiss.
        customDialog = ActivityResultController.showAreaDialog(this, selectAreaInfoBean, adapter, areaList);
    }


    @Override
    protected void onStop() {
        super.onStop();
        super.dismissCustomDialog(customDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the phone and scan request codes are forwarded, with false as the last argument;
        // any other request code is ignored here.
        switch (requestCode) {
            case ActivityResultController.REQUEST_PHONE:
            case ActivityResultController.REQUEST_SCAN:
                ActivityResultController.handleActivityResult(this, requestCode, resultCode, data, false);

                break;
            default:
                break;
        }
    }
}
