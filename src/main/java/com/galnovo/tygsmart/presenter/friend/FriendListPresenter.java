/*
 * Pages a user's friend list 20 at a time. loadFriends resets to page 1 and replaces the list,
 * while refresh asks for the next page and appends it. A failed later page rolls pageNum back so
 * the same page is asked for again next time.
 */
package com.galnovo.tygsmart.presenter.friend;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.friend.FriendListContract;
import com.galnovo.tygsmart.datasource.FriendListDataSource;
import com.galnovo.tygsmart.datasource.model.GetUserFriendListRsp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/** Pages through a user's friends: loadFriends shows page 1, refresh appends the next page. */
public class FriendListPresenter implements BaseContract.BasePresenter {
    private static final int PAGE_SIZE = 20;

    private FriendListContract.FriendListView view;
    private final FriendListDataSource dataSource;
    private final String userAccount;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The page last asked for; load snapshots it so each reply knows which page it answers.
     */
    private int pageNum = 1;

    public FriendListPresenter(FriendListContract.FriendListView view, FriendListDataSource dataSource,
                               String userAccount) {
        this.view = view;
        this.dataSource = dataSource;
        this.userAccount = userAccount;
    }

    public void loadFriends() {
        pageNum = 1;
        load();
    }

    public void refresh() {
        pageNum++;
        load();
    }

    private void load() {
        final int page = pageNum;
        disposables.add(dataSource.loadFriends(userAccount, page, PAGE_SIZE).subscribe(new Consumer<GetUserFriendListRsp>() {
            public void accept(GetUserFriendListRsp rsp) {
                if (view == null) {
                    return;
                }
                view.stopRefresh();
                view.stopLoadMore();
                if (!rsp.ok()) {
                    // Rolls back only if no newer request has moved pageNum. For example, if page
                    // 3 fails while pageNum is still 3, it drops to 2 and the next refresh asks
                    // for 3 again. If loadFriends has since reset it to 1, nothing changes. Page 1
                    // never rolls back.
                    if (page > 1 && pageNum == page) {
                        pageNum--;
                    }
                    view.showToast(rsp.getReason());
                } else if (page == 1) {
                    view.showFriends(rsp.list);
                    if (rsp.list == null || rsp.list.isEmpty()) {
                        view.showEmptyFriends();
                    }
                } else {
                    view.appendFriends(rsp.list);
                }
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable e) {
                // Follows the same rollback rule as a response that is not ok.
                if (page > 1 && pageNum == page) {
                    pageNum--;
                }
                if (view != null) {
                    view.stopLoadMore();
                    view.showToast("加载失败");
                }
            }
        }));
    }

    public void detach() {
        // clear, unlike dispose, cancels the current requests but leaves the container usable for
        // later adds.
        disposables.clear();
        view = null;
    }
}
