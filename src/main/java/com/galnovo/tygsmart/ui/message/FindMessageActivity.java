/*
 * Runs a search screen in one of two modes picked from the launch intent. Circle search pages
 * through results and appends each page, while neighbour search replaces its list on each reply.
 * initViews swaps the title bar for a search bar and wires its cancel button, clear button and
 * keyboard search action; that action resets pageIndex and calls searchCircles or searchFriends.
 * Replies arrive through Bolts tasks on the UI thread and fill circles or neighbours, the same
 * lists the adapter shows. Adapter callbacks and EventBus events act on those lists too, so the
 * register in onCreate and the unregister in onDestroy must stay paired.
 */
package com.galnovo.tygsmart.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.model.bean.FindNeighbourModel;
import com.galnovo.tygsmart.model.bean.SearchNewCircleModel;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.MessageListAdapter;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.FriendRequestHelper;
import com.galnovo.tygsmart.util.TestDataFactory;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.SearchCommunityByNameRsp;
import com.galnovo.tygsmart.uums.response.SearchNewFriendsRsp;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索(搜索圈子 / 附近的人)
 */
@EActivity(R.layout.activity_msg_find)
public class FindMessageActivity extends XmppBaseActivity implements AdapterView.OnItemClickListener, MessageListAdapter.CircleActionListener, XListView.LoadMoreListener {
    /**
     * Intent extra holding TYPE_CIRCLE or TYPE_NEIGHBOUR; onCreate falls back to TYPE_CIRCLE when
     * it is absent.
     */
    public static final String EXTRA_TYPE_KEY = "TYPE_KEY";
    /**
     * These three are not injected. initViews looks them up from the inflated title bar,
     * so they are null until it runs.
     */
    TextView cancelView;
    ImageView clearView;
    EditText inputEdit;
    /**
     * listView, noDataLayout and noDataInfo are assigned by the subclass's onViewChanged just
     * before it calls initViews.
     */
    @ViewById(R.id.listview)
    PullListView listView;
    @ViewById(R.id.rl_no_data_layout)
    RelativeLayout noDataLayout;
    @ViewById(R.id.tv_no_data_info)
    TextView noDataInfo;
    /**
     * 搜索类型 --> 圈子
     */
    public static final int TYPE_CIRCLE = 1;
    /**
     * 搜索类型 --> 附近的人
     */
    public static final int TYPE_NEIGHBOUR = 2;
    /**
     * Mode read in onCreate; initViews, the search action, paging, item clicks and both event
     * handlers branch on it.
     */
    private int type;
    /**
     * Built in initViews over circles or neighbours, so updates are made to those lists and then
     * announced with notifyDataSetChanged.
     */
    private MessageListAdapter adapter;
    /**
     * Text of the last submitted search; null until the first search, then reused by onLoadMore
     * and the login event to repeat the query.
     */
    private String keyword;

    /**
     * Both lists are handed to the adapter by reference and only changed in place, never
     * reassigned, so the adapter keeps seeing them.
     */
    private List<SearchNewCircleModel> circles = new ArrayList<>();
    private List<FindNeighbourModel> neighbours = new ArrayList<>();

    /**
     * One-based page of circle results: the search action and the login event set it to 1,
     * onLoadMore raises it, and showCircleResult reads it to tell a first page from a later one.
     */
    private int pageIndex = 1;
    /**
     * Sent with each circle request and used by showCircleResult as the full-page size; with 10, a
     * page of 10 rows means more may follow.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the layout is applied, because initViews branches on it.
        type = getIntent().getIntExtra(EXTRA_TYPE_KEY, TYPE_CIRCLE);
        // Needed for the two onEventMainThread handlers below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    public void initViews() {
        // Empties the base title bar so the search bar inflated next is its only content.
        titleContainer.removeAllViews();
        // Inflated with no parent, so the match-parent params are given explicitly when it is
        // added.
        View titleSearchView = View.inflate(mContext, R.layout.title_bar_search, null);
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleContainer.addView(titleSearchView, titleParams);
        // Looked up inside titleContainer because the search bar now lives there; these lookups
        // must come before the listeners below, which use the views.
        cancelView = (TextView) titleContainer.findViewById(R.id.tv_cancel);
        clearView = (ImageView) titleContainer.findViewById(R.id.imgView_clear);
        inputEdit = (EditText) titleContainer.findViewById(R.id.edtTxt_input);
        // The clear button and its word 清除 share one box, hidden while the field is empty.
        ((View) clearView.getParent()).setVisibility(View.INVISIBLE);
        // Circle mode takes load-more callbacks, which fetch the next page; neighbour mode sets no
        // load-more listener and turns the header off, as its search is not paged.
        if (type == TYPE_CIRCLE) {
            listView.setPullLoadEnabled(false);
            listView.setLoadMoreListener(this);
            setCustomTitle("圈子");
            adapter = new MessageListAdapter(this, type, circles);
            // Only circle mode sets this text; neighbour mode shows whatever noDataInfo holds from
            // the layout.
            noDataInfo.setText("没有找到该圈子");
        } else if (type == TYPE_NEIGHBOUR) {
            listView.setPullLoadEnabled(false);
            listView.setHeaderEnabled(false);
            setCustomTitle("邻里");
            adapter = new MessageListAdapter(this, type, neighbours);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindMessageActivity.this.finish();
                FindMessageActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows and enables the clear button only while there is text; the line after the
                // branch makes its shared box follow the same visibility.
                if (s.toString().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                    clearView.setEnabled(true);
                } else {
                    clearView.setVisibility(View.INVISIBLE);
                    clearView.setEnabled(false);
                }
                ((View) clearView.getParent()).setVisibility(clearView.getVisibility());
                // Any edit hides the empty-state layout; listView visibility is left as it was
                // until the next result arrives.
                if (noDataLayout.getVisibility() != View.GONE)
                    noDataLayout.setVisibility(View.GONE);
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field triggers afterTextChanged, which hides the clear button
                // again.
                inputEdit.setText("");
            }
        });
        // Makes the keyboard's action key a search key, which the listener below reacts to.
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; other editor actions fall through to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setAdjustNothingMode(FindMessageActivity.this, inputEdit);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard only if the input method is active, after the window has
                    // been set to adjust nothing.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    Log.i("yuan", "进行搜索");
                    // The text is taken as is, so an empty field still starts a search; paging
                    // restarts at page 1.
                    keyword = inputEdit.getText().toString();
                    pageIndex = 1;
                    // Circle search clears old results before asking again; neighbour search keeps
                    // them until searchFriends gets a reply with a list.
                    if (type == TYPE_CIRCLE) {
                        /** 搜索圈子 */
                        circles.clear();
                        adapter.notifyDataSetChanged();
                        // Without a current area no request is made, and the circle list stays
                        // empty.
                        if (UserSession.currentArea!=null)
                            searchCircles(UserSession.currentArea.getAreaSerial(),keyword);
                    } else if (type == TYPE_NEIGHBOUR) {
                        /** 搜索附近的人 */
                         searchFriends(keyword);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor may still apply its
                // default handling.
                return false;
            }
        });
        // 聚焦
        focusAndShowInput(this, inputEdit);
        // The adapter is attached last; setCircleActionListener routes its row buttons to
        // onFollowClick and onAddFriendClick.
        listView.setAdapter(adapter);
        adapter.setCircleActionListener(this);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
    }

    /**
     * Appends ten models from TestDataFactory to the list for the current mode and shows the list
     * instead of the empty view.
     */
    private void loadMockData() {
        if (type == TYPE_CIRCLE) {
            circles.addAll(TestDataFactory.createModels(10, SearchNewCircleModel.class));
        } else if (type == TYPE_NEIGHBOUR) {
            neighbours.addAll(TestDataFactory.createModels(10, FindNeighbourModel.class));
        }
        noDataLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

        /**
         * Searches for users by keyword, refusing a keyword equal to the current user's account or
         * user account. A successful reply with a list replaces neighbours and shows either the
         * list or the empty view. A null reply or a null list leaves the screen unchanged.
         */
        private void searchFriends(String keyword) {
            if(keyword.equals(UserSession.currentUser.getAccount())||keyword.equals(UserSession.currentUser.getUserAccount()))
                {
                    Toast.makeText(this,"不能搜索自己", Toast.LENGTH_SHORT).show();
                    return;
                }

             // onSuccess runs on the UI thread only when the request succeeds; a failed request
             // skips it, and its fault passes on to UUMS.REQUEST_FAILED_CONTINUATION and then to
             // the last continuation.
             MerchantApp.getInstance().getApi()
                        .searchNewFriends(keyword)
                        .onSuccess(new Continuation<SearchNewFriendsRsp, Void>() {
                            @Override
                            public Void then(Task<SearchNewFriendsRsp> task) throws Exception {
                                SearchNewFriendsRsp result = task.getResult();
                                if (result!=null&&result.getList()!=null){
                                    /** 更新列表 */
                                    neighbours.clear();
                                    neighbours.addAll(result.getList());
                                    adapter.notifyDataSetChanged();
                                    if (neighbours.size()>0){
                                        noDataLayout.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }else{
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR)
                        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                        .continueWith(new Continuation<Object, Object>() {
                            @Override
                            public Object then(Task<Object> task) throws Exception {
                                if (task.isFaulted()){
                                }
                                return null;
                            }
                        });
    }

    /**
     * Requests one page of circles in the area whose names match the keyword, with the page
     * numbers sent as strings, e.g. "1" and "10" for the first page; a non-null list goes to
     * showCircleResult.
     */
    private void searchCircles(String areaSerial,final String keyword) {
         MerchantApp.getInstance().getApi().searchCommunityByName(areaSerial,keyword,""+pageIndex,""+ pageSize)
                        .onSuccess(new Continuation<SearchCommunityByNameRsp, Void>() {
                            @Override
                            public Void then(Task<SearchCommunityByNameRsp> task) throws Exception {
                                SearchCommunityByNameRsp result = task.getResult();
                                if (result != null && result.getList() != null) {
                                    showCircleResult(result.getList());
                                }
                                return null;
                            }
                        },Task.UI_THREAD_EXECUTOR)
                        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                        .continueWith(new Continuation<Object, Object>() {
                            @Override
                            public Object then(Task<Object> task) throws Exception {
                                if (task.isFaulted()){
                                }
                                return null;
                            }
                        });
    }

    private void showEmptyView() {
        noDataLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
    private void showListView(){
        noDataLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the view to show and the refresh call to make from pageIndex and the page size, then
     * appends the page to circles. With pageSize 10, page 1 with 0 rows shows the empty view. Page
     * 1 with 10 rows calls startSilentRefresh, 6 to 9 rows (more than 10/2 = 5) call startRefresh,
     * and 1 to 5 rows call stopRefresh. A later page with rows is appended: 10 rows call
     * startSilentRefresh and fewer call startRefresh. A later empty page only calls startRefresh.
     * Page 1 is appended as well, so callers clear circles first.
     */
    private void showCircleResult(List<SearchNewCircleModel> result) {
        if (result==null){
            showEmptyView();
            listView.stopRefresh();
            return;
        }
        if (pageIndex==1&&result.size()==0){
            //没有数据
            showEmptyView();
            listView.stopRefresh();
        }else{
            if (pageIndex>1){
                if (result.size()>0){
                    showListView();
                    if (result.size()<pageSize){
                        listView.startRefresh();
                    }else{
                        listView.startSilentRefresh();
                    }
                    circles.addAll(result);
                }else{
                    listView.startRefresh();
                }
            }else {
                showListView();
                if (result.size()<pageSize){
                    if (result.size()>pageSize/2){
                        listView.startRefresh();
                    }else{
                        listView.stopRefresh();
                    }
                }else{
                    listView.startSilentRefresh();
                }
                circles.addAll(result);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends toggleInOutMCircle with 0 and the circle's id. On the UI thread, a faulted task, a
     * null result or an unsuccessful result shows a failure toast. Otherwise the row at position,
     * read again from circles, gets follow flag 0 and the list is redrawn.
     */
    private void quitCircle(final int position) {
        final SearchNewCircleModel circle = circles.get(position);
        List<String> circleIds = new ArrayList<>();
        circleIds.add(circle.getId());
        MerchantApp.getInstance().getApi().toggleInOutMCircle(0,circleIds).continueWith(new Continuation<ResponseJson, Object>() {
            @Override
            public Object then(Task<ResponseJson> task) throws Exception {
                if(task.isFaulted()||task.getResult()==null||!task.getResult().isSuccess()){
                    ToastUtil.showToast( "提交失败");
                }else{
                    //已经退出
                    onSearchDone(circle.getName());
                    circles.get(position).setFollowFlag(0);
                    adapter.notifyDataSetChanged();
                }
                return null;
            }
        },Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                return null;
            }
        });
    }


    private void onSearchDone(String name) {
    }


    /**
     * Finishes with the same fade transition as the cancel button, without calling super.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Only resets paging to the first page; it starts no request in either mode.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (type==TYPE_CIRCLE){

        }else if(type==TYPE_NEIGHBOUR){

        }
    }

    @Override
    public void onLoadMore() {
        if (type==TYPE_CIRCLE){
            // The page number rises before the request, even when no current area is set and
            // nothing is requested; the saved keyword repeats the last query.
            pageIndex ++;
            /** 加载更多圈子信息 */
              if (UserSession.currentArea!=null)
                  searchCircles(UserSession.currentArea.getAreaSerial(),keyword);
        }else if(type==TYPE_NEIGHBOUR){

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == TYPE_CIRCLE) {
            // The row is read through the list's own adapter rather than circles.get(position), so
            // the list view resolves the position.
            SearchNewCircleModel model = (SearchNewCircleModel) parent.getAdapter().getItem(position);
            if (model != null) {
                MCircleDetailActivity.launch(FindMessageActivity.this,  "5",model.getId());
            }
        }
    }
    /**
     * 获取焦点并显示软键盘
     */
    public void focusAndShowInput(Activity activity, EditText editText) {
        // Makes the field focusable and focuses it, then asks the window to show the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 设置Activity的软键盘调整模式为AdjustNothing
     */
    public void setAdjustNothingMode(Activity activity, EditText editText) {
        // The window is neither resized nor panned for the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /** Callback start. */
    @Override
    public void onFollowClick(int position) {
        // Without a login, opens the login screen and stops; otherwise calls quitCircle for the
        // circle at position.
        if (UserSession.needLogin()) {
            startActivity(new Intent(this, LoginActivity_.class));
            return;
        }
        quitCircle(position);
    }

    @Override
    public void onAddFriendClick(int position) {
        if (UserSession.needLogin()) {
            startActivity(new Intent(this, LoginActivity_.class));
            return;
        }
        // Sends a friend request to the JID built from the row's user account, and shows the
        // helper's message in a toast whatever the outcome.
        FindNeighbourModel model = neighbours.get(position);
        FriendRequestHelper.requestFriend(xmppService, FriendRequestHelper.toJid(model.getUserAccount()), model.getNickName(), new FriendRequestHelper.FriendRequestCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                Toast.makeText(FindMessageActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Updates the flag of the first neighbour whose account matches the event account with
     * everything from the first @ on cut off, e.g. "1001@host" gives "1001". The flag becomes "2"
     * when MessageDao has a conversation for the full event account, else "0". Does nothing in
     * circle mode or when the account is null.
     */
    public void onEventMainThread(AppEvents.AccountEvent event) {
        if (event.account == null) return;
        String account = event.account;
        if(account.contains("@")) {
            String[] split = account.split("@");
            account = split[0];
        }
        if (type == TYPE_NEIGHBOUR) {
            int pos = 0;
            for (FindNeighbourModel model : neighbours) {
                if (model.getUserAccount().equals(account)) {
                    if (MessageDao.getInstance(MerchantApp.getInstance()).hasConversation(event.account))
                        model.setFlag("2");
                    else
                        model.setFlag("0");
                    // Setting the same object keeps the index unchanged; the redraw shows the new
                    // flag, and the loop stops at the first match.
                    neighbours.set(pos, model);
                    adapter.notifyDataSetChanged();
                    return;
                }
                pos++;
            }
        }
    }

    /**
     * On a login change, circle mode clears its list and repeats the last query from page 1 if a
     * current area is set; neighbour mode repeats it only once a search has been made and a user
     * is set.
     */
    public void onEventMainThread(AppEvents.LoginStateChangedEvent event) {
        pageIndex = 1;
        if (type == TYPE_CIRCLE) {
            /** 搜索圈子 */
            circles.clear();
            adapter.notifyDataSetChanged();
            if (UserSession.currentArea!=null) {
                searchCircles(UserSession.currentArea.getAreaSerial(),keyword);
            }
        } else if (type == TYPE_NEIGHBOUR && keyword != null && UserSession.currentUser != null) {
            /** 搜索附近的人 */
            searchFriends(keyword);
        }
    }
}
