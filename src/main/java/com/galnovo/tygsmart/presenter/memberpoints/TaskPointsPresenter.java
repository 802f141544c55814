/*
 * TaskPointsPresenter drives the points centre. loadData starts four independent background
 * requests whose results reach the main thread in whatever order they finish, and each result
 * fills its own part of the view. The floating activity result is also kept in a field so that
 * requestLottery can later open its jump page. handleAction maps a task's code to one navigation
 * call on the view. All requests share one CompositeDisposable, which detach disposes.
 */
package com.galnovo.tygsmart.presenter.memberpoints;

import com.galnovo.tygsmart.contract.memberpoints.TaskPointsContract;
import com.galnovo.tygsmart.datasource.PointsDataSource;
import com.galnovo.tygsmart.datasource.model.AppActionCode;
import com.galnovo.tygsmart.datasource.model.FloatingActivityInfo;
import com.galnovo.tygsmart.util.UrlBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the points, sign-in days, tasks and floating activity into the points centre, and turns a
 * task's action code into the page where that action is done.
 */
public class TaskPointsPresenter implements TaskPointsContract.Presenter {
    private final TaskPointsContract.View view;
    private final PointsDataSource dataSource;
    /**
     * Holds every request started by load, so detach can cancel all of them in one call.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Stays null until the floating activity request succeeds; requestLottery does nothing while
     * it is null.
     */
    private FloatingActivityInfo floatingActivity;

    public TaskPointsPresenter(TaskPointsContract.View view, PointsDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    /**
     * Runs the request on the io scheduler and delivers onLoaded on the main thread. Errors are
     * swallowed, so a failed request leaves its part of the screen as it was.
     */
    private <T> void load(Observable<T> request, Consumer<T> onLoaded) {
        requests.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, error -> { }));
    }

    @Override
    public void loadData() {
        load(dataSource.loadPoints(), points -> {
            view.showTotalPoints(points.getTotalScore());
            view.showTodayScore(points.getScoreDay(), points.getTotalScoreDay());
            view.showSignIn(points.getSignCount(), points.getSignRulePointsList());
        });
        load(dataSource.loadDailyTasks(), view::showDailyTasks);
        load(dataSource.loadNewMemberTasks(), view::showNewMemberTasks);
        // The result is kept even when it has no image, so requestLottery can still use its jump
        // url.
        load(dataSource.loadFloatingActivity(), info -> {
            floatingActivity = info;
            if (info.getImgUrl() != null) {
                view.showLotteryEntrance(info.getImgUrl());
            }
        });
    }

    @Override
    public void handleAction(String actionCode) {
        // A switch on a null String throws NullPointerException, hence the early return.
        if (actionCode == null) {
            return;
        }
        switch (actionCode) {
            case AppActionCode.OPEN_DOOR:
                view.goToAction020001();
                break;
            case AppActionCode.COMMENT_ARTICLE:
            case AppActionCode.SHARE_ARTICLE:
            case AppActionCode.PRAISE_ARTICLE:
                view.goToAction020004();
                break;
            case AppActionCode.PRAISE_POST:
                view.goToAction020007();
                break;
            case AppActionCode.CREATE_POST:
            case AppActionCode.COMMENT_POST:
                view.openMyCircle();
                break;
            case AppActionCode.SHARE_ACTIVITY:
                view.openSourcePage();
                break;
            case AppActionCode.BIND_HOUSE:
            case AppActionCode.BIND_RENTER:
            case AppActionCode.BIND_FAMILY:
                view.openCloudIntercom();
                break;
            case AppActionCode.UPDATE_NAME:
            case AppActionCode.UPLOAD_AVATAR:
            case AppActionCode.SET_UP_SEX:
            case AppActionCode.SET_UP_BIRTHDAY:
                view.openPersonalInformation();
                break;
            // An unknown code is ignored, so that task's button leads nowhere.
            default:
                break;
        }
    }

    @Override
    public void requestLottery() {
        if (floatingActivity != null && floatingActivity.getJumpUrl() != null) {
            view.openWebPage(floatingActivity.getJumpUrl(), "");
        }
    }

    /** The points detail page of the member-points H5 module. */
    @Override
    public void requestPointsDetail() {
        view.openPointsDetail(new UrlBuilder().setModule("yxhdH5").setPath("virtual/view/index.html#/pointsdetail")
                .appendToken().appendUserId().build());
    }

    @Override
    public void detach() {
        // After dispose, pending results are never delivered, and any request added later is
        // disposed at once.
        requests.dispose();
    }
}
