package com.galnovo.tygsmart.contract.friend;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.FriendSimpleBean;

import java.util.List;

/**
 * The friend list screen. disposeAll ends the refresh, initTitleBar ends the load-more and
 * getLayoutRes shows the empty list.
 */
public interface FriendListContract {
    interface FriendListView extends BaseContract.MvpView {
        void showFriends(List<FriendSimpleBean> friends);

        void appendFriends(List<FriendSimpleBean> friends);

        void disposeAll();

        void initTitleBar();

        void getLayoutRes();
    }
}
