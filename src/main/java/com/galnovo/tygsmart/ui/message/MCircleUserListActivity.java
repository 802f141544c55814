/*
 * Shows the members of one circle in a pull list, one page at a time. start passes the circle id
 * as an extra, and setupViews configures the adapter and list, reads that id and requests page 1
 * through onRefresh. The list calls onLoadMore for further pages. Both requests feed showUsers on
 * the UI thread. On page 1 it rebuilds the list with owner and member heading rows, and on later
 * pages it appends. It also records the shown page and heading count that the next request and the
 * load-state check rely on.
 */
package com.galnovo.tygsmart.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MCircleDetail;
import com.galnovo.tygsmart.model.bean.MTag;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.special.CircleUserItem;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.TagItem;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.RequestFailedException;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.MCircleUsersResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_circle_users)
public class MCircleUserListActivity extends BaseInjectActivity implements XListView.LoadMoreListener {
    @ViewById(R.id.listview) PullListView listView;
    private SuperCoreAdapter adapter;
    private UUMS api = MerchantApp.getInstance().getUums();
    private String circleId;
    /**
     * Last page passed to showUsers; onLoadMore asks for the page after it.
     */
    private int page;
    /**
     * Heading rows in the adapter, 2 with an owner and 1 without, subtracted when comparing shown
     * users with the total.
     */
    private int tagCount;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MCircleUserListActivity_.class);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @AfterViews
    void setupViews() {
        setCustomTitle("成员列表");

        adapter = new SuperCoreAdapter(this);
        adapter.getBinders().register(new CircleUserItem()).register(new TagItem());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setLoadMoreListener(this);
        listView.setAutoLoadEnable(true);
        listView.setRefreshTime(System.currentTimeMillis());

        // Read before onRefresh, which sends circleId with the request.
        circleId = getIntent().getStringExtra("id");
        onRefresh();
    }

    @Override
    public void onRefresh() {
        api.showMCircleUsers(1, circleId).onSuccess(new Continuation<MCircleUsersResponse, Object>() {
            @Override
            public Object then(Task<MCircleUsersResponse> task) throws Exception {
                // A null result or one not marked successful is turned into
                // RequestFailedException, so it reaches the error continuation instead of
                // showUsers.
                if (task.isFaulted() || task.getResult() == null || !task.getResult().isSuccess()) {
                    throw new RequestFailedException();
                }
                showUsers(1, task.getResult().total, task.getResult().followerList);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation() {
            @Override
            protected void onComplete(Task<Object> task) {
                listView.stopLoading();
            }
        });
    }

    @Override
    public void onLoadMore() {
        api.showMCircleUsers(page + 1, circleId).onSuccess(new Continuation<MCircleUsersResponse, Object>() {
            @Override
            public Object then(Task<MCircleUsersResponse> task) throws Exception {
                if (task.isFaulted() || task.getResult() == null || !task.getResult().isSuccess()) {
                    throw new RequestFailedException();
                }
                showUsers(page + 1, task.getResult().total, task.getResult().followerList);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation() {
            @Override
            protected void onComplete(Task<Object> task) {
                listView.stopLoading();
            }
        });
    }

    private void showUsers(int page, int total, List<MCircleDetail.MUser> users) {
        this.page = page;
        // An empty reply clears the list only on page 1; on later pages nothing changes, and
        // either way the load state is left as it was.
        if (!InputValidator.isNotEmpty(users)) {
            if (page == 1) {
                adapter.setItems(null);
            }
            return;
        }
        if (page == 1) {
            // Only the first user flagged as owner is moved; any later ones stay among the
            // members.
            int index = -1;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isUserCircleOwner()) {
                    index = i;
                    break;
                }
            }
            List<Object> data = new ArrayList<>(users.size() + 2);
            // With no owner, index is -1 and offset 0, so every user is listed under the member
            // heading.
            int offset = index + 1;
            if (index != -1) {
                if (index != 0) {
                    // Moves the owner to the front of the reply's own list; e.g. [A, B(owner), C]
                    // becomes [B, A, C], giving rows owner heading, B, member heading, A, C.
                    users.add(0, users.remove(index));
                }
                // the owner now sits first, members follow
                offset = 1;
                data.add(new MTag("圈主"));
                data.add(users.get(0));
            }
            data.add(new MTag(String.format("成员(%d)", total)));
            for (int i = offset; i < users.size(); i++) {
                data.add(users.get(i));
            }
            tagCount = index != -1 ? 2 : 1;
            adapter.setItems(data);
        } else {
            // Later pages are appended as they come, without owner reordering or headings.
            adapter.addItems(users);
        }

        // The adapter count includes tag rows, which are left out. Example: owner plus 9 members
        // with total 10 gives 2 tags plus 10 users, 12 rows, 10 users counted.
        updateLoadState(adapter.getCount() - tagCount, total);
    }

    private void updateLoadState(int count, int total) {
        // More users on the server than shown means pages remain, choosing the first branch; once
        // all are shown, the second.
        if (total > count) {
            listView.startSilentRefresh();
        } else {
            listView.startRefresh();
        }
    }
}
