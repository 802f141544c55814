package com.galnovo.tygsmart.contract.friend;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.FriendSimpleBean;

import java.util.List;

/**
 * The friend list screen. stopRefresh ends the refresh, stopLoadMore ends the load-more and
 * showEmptyFriends shows the empty list.
 */
public interface FriendListContract {
    interface FriendListView extends BaseContract.MvpView {
        void showFriends(List<FriendSimpleBean> friends);

        void appendFriends(List<FriendSimpleBean> friends);

        void stopRefresh();

        void stopLoadMore();

        void showEmptyFriends();
    }
}
