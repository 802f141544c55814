/*
 * Shows a list of recommended neighbours for the current user's area, and lets the user hide a
 * neighbour or send a friend request. Once the layout exists, initViews wires the list, the
 * adapter and the search box, then fetches the recommendations. The results replace the shared
 * neighbours list that backs the adapter. Long-pressing a row asks for confirmation and, if the
 * server reports success, removes that entry. EventBus events reload the list after a login change
 * or update one entry's flag after an account change.
 */
package com.galnovo.tygsmart.ui.message;

import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.model.bean.NewNeighbourModel;
import com.galnovo.tygsmart.ui.XmppBaseFragment;
import com.galnovo.tygsmart.ui.adapter.NeighbourAdapter;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.FriendRequestHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.TestDataFactory;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.GetRecommendNewFriendsRsp;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 找邻居
 */
@EFragment(R.layout.fragment_find_neighbour)
public class FindNeighbourFragment extends XmppBaseFragment implements AdapterView.OnItemLongClickListener,NeighbourAdapter.ActionListener{

    /**
     * Runtime simple class name, so a subclass logs under its own name.
     */
    private final String tag = getClass().getSimpleName();
    private View rootView;
    @ViewById(R.id.lv_find_listview)
    PullListView listView;
    @ViewById(R.id.fl_find_search_layout)
    FrameLayout searchLayout;

    /**
     * Backing list shared with the adapter; each change made to it here is followed by
     * notifyDataSetChanged so the list view stays in step.
     */
    private List<NewNeighbourModel> neighbours = new ArrayList<>();

    private NeighbourAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, the onEventMainThread
        // handlers receive account and login events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(tag, "--onCreateView--");
        // The inflated view is kept across view recreations; if it is still attached to an old
        // parent it is detached first, because a view can have only one parent and adding it again
        // would throw.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_find_neighbour, container, false);
        }
        return rootView;
    }

    @AfterViews
    public void initViews(){
        //初始化adapter
        adapter = new NeighbourAdapter(getActivity(),neighbours);
        // The adapter wraps the neighbours list itself, so later changes to that list show up
        // after notifyDataSetChanged.
        listView.setAdapter(adapter);
        //禁止下拉
        listView.setPullDownEnabled(false);
        //禁止刷新
        listView.setRefreshEnabled(false);
        //注册监听器
        listView.setOnItemLongClickListener(this);
        adapter.setActionListener(this);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindMessageActivity_.class);
                // Opens the search screen, passing 2 under TYPE_KEY, and replaces the default
                // activity transition with a fade.
                intent.putExtra("TYPE_KEY",2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        //加载、更新数据
        requestRecommendNeighbours();
    }

    //加载本地模拟数据
    private void loadLocalNeighbours() {
        // Appends ten generated test entries after any existing ones.
        List<NewNeighbourModel> list = TestDataFactory.createList(10, NewNeighbourModel.class);
        neighbours.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取推荐列表
     */
    private void requestRecommendNeighbours() {
        // Without a logged-in session there is no area serial to query, so nothing is requested;
        // the login event handler calls this again once a session exists.
        if (UserSession.current == null) return;
        MerchantApp.getInstance().getUumsApi().getRecommendNewFriends(UserSession.current.getAreaSerial()).onSuccess(new Continuation<GetRecommendNewFriendsRsp, Void>() {
            @Override
            public Void then(Task<GetRecommendNewFriendsRsp> task) throws Exception {
                // Runs on the UI thread. A null response or null list leaves the current entries
                // unchanged, while a non-null list replaces them, even if it is empty.
                GetRecommendNewFriendsRsp rsp = task.getResult();
                if (rsp != null && rsp.getList() != null) {
                    neighbours.clear();
                    neighbours.addAll(rsp.getList());
                    adapter.notifyDataSetChanged();
                    // The empty view is installed only the first time the list comes back empty;
                    // after that getEmptyView is non-null and this block is skipped.
                    if (neighbours.size() == 0 && listView.getEmptyView() == null) {
                        listView.showEmptyView("暂无推荐邻里好友");
                        ((ImageView) listView.getEmptyView().findViewById(R.id.imgView_empty)).setImageResource(R.drawable.ic_empty_friend);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    return null;
                } else {
                    return null;
                }
            }
        });
    }

    //隐藏邻居
    private void hideNeighbour(final int index,String userAccount){
        // index is the entry's position in neighbours when the dialog was confirmed. The entry is
        // removed only after the server reports success, and this runs on the UI thread because
        // the toast and adapter update need it.
        MerchantApp.getInstance().getUumsApi().hideRecommendNewFriend(userAccount).onSuccess(new Continuation<ResponseJson, Void>() {
            @Override
            public Void then(Task<ResponseJson> task) throws Exception {
                ResponseJson rsp = task.getResult();
                if(rsp != null && rsp.isSuccess()){
                    Toast.makeText(getActivity(),"隐藏成功",Toast.LENGTH_SHORT).show();
                    neighbours.remove(index);
                    adapter.notifyDataSetChanged();
                }
                return null;
            }
        },Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    return null;
                } else {
                    return null;
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The item is read through the list view's adapter at the raw position, while
        // hideNeighbour receives it less the list's header rows (none here) as the index into neighbours.
        final NewNeighbourModel neighbour = (NewNeighbourModel) parent.getAdapter().getItem(position);
        DialogHelper.showConfirmDialog(getActivity(), null, "隐藏后将不再推荐该邻居哦!", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //网络请求，隐藏邻居
                hideNeighbour(position - ((android.widget.ListView) parent).getHeaderViewsCount(), neighbour.getUserAccount());
                dialog.dismiss();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // A FriendApplyEvent is posted on each long press, right after the dialog is shown and
        // before the user answers it.
        AppEvents.FriendApplyEvent fa = new AppEvents.FriendApplyEvent();
        fa.account = "";
        EventBus.getDefault().post(fa);

        // Returning true consumes the long press so no normal click follows it.
        return true;
    }

    /**
     * Matches the event's account against the neighbours; a JID such as "alice@host" is cut to
     * "alice" before comparing. The first match gets flag "2" if the message store reports the
     * full account as a friend, otherwise "0", and later duplicates are left alone. index counts
     * only non-matching entries, so it equals the match's position.
     */
    public void onEventMainThread(AppEvents.AccountEvent event) {
        int index = 0;
        String account = event.account;
        if(account.contains("@")){
            account = account.split("@")[0];
        }
        for(NewNeighbourModel neighbour : neighbours){
            if (!neighbour.getUserAccount().equals(account)){
                index++;
            }else {
                if (MessageDao.getInstance(MerchantApp.getInstance()).isFriend(event.account)) {
                    neighbour.setFlag("2");
                    neighbours.set(index, neighbour);
                    adapter.notifyDataSetChanged();
                }else {
                    neighbour.setFlag("0");
                    neighbours.set(index, neighbour);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 登录状态变化后重新获取推荐列表
     */
    public void onEventMainThread(AppEvents.LoginStateChangedEvent loginEvent) {
        LogUtil.i(tag, "登录状态发生变化...");
        if (UserSession.current != null) {//必须是登录后才刷新
            requestRecommendNeighbours();
        }

    }


    @Override
    public void onAddFriendClick(int posInAdater) {
        // posInAdater is used directly as an index into neighbours, which is the adapter's own
        // list. The request goes through the inherited xmppService to the JID built from the
        // account, and the callback's message is shown as a toast whether or not it succeeded.
        NewNeighbourModel model = neighbours.get(posInAdater);
        FriendRequestHelper.sendFriendRequest(xmppService, FriendRequestHelper.toJid(model.getUserAccount()), model.getNickName(), new FriendRequestHelper.FriendRequestCallback() {
            @Override
            public void onResult(boolean success, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
