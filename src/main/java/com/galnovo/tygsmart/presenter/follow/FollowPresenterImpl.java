/*
 * Fetches the followed list on an IO thread and shows it on the main thread. A null or empty list
 * and any error all end in the empty view. detach disposes every request held.
 */
package com.galnovo.tygsmart.presenter.follow;

import com.galnovo.tygsmart.contract.follow.FollowContract;
import com.galnovo.tygsmart.datasource.FollowDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** Loads the followed authors; an empty list or a failure shows the empty state. */
public class FollowPresenterImpl implements FollowContract.FollowPresenter {
    private final FollowContract.FollowView view;
    private final FollowDataSource dataSource;
    /**
     * After dispose, RxJava disposes any request added later at once, so loadFollowList after
     * detach shows nothing.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public FollowPresenterImpl(FollowContract.FollowView view, FollowDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void loadFollowList() {
        requests.add(dataSource.loadMyFollowList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(follows -> {
                    if (follows == null || follows.isEmpty()) {
                        view.showEmptyView();
                    } else {
                        view.showFollowList(follows);
                    }
                }, error -> view.showEmptyView()));
    }

    @Override
    public void detach() {
        requests.dispose();
    }
}
