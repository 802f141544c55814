package com.galnovo.tygsmart.contract.follow;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.datasource.model.FollowUserInfo;

import java.util.List;

/** The list of followed authors and what loads it. */
public interface FollowContract {

    interface FollowView {
        void showFollowList(List<FollowUserInfo> follows);

        /** Nothing followed (or the list could not be read): the empty state. */
        void showEmptyView();
    }

    interface FollowPresenter extends BaseContract.Presenter {
        void loadFollowList();
    }
}
