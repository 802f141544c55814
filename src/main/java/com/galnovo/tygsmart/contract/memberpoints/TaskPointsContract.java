/*
 * Splits the points centre into a View and a Presenter. View does not extend MvpView. Presenter
 * extends BaseContract.Presenter, so it also has detach. The presenter loads the data, takes an
 * action code, and asks for the lottery and the points-detail pages. The view shows scores, total
 * points, sign-in days, the daily and new-member tasks, and opens the pages and screens those lead
 * to.
 */
package com.galnovo.tygsmart.contract.memberpoints;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.datasource.model.DailyTask;
import com.galnovo.tygsmart.datasource.model.NewMemberTask;

import java.util.List;

/** The points centre: points, sign-in, tasks, and where a task's action leads. */
public interface TaskPointsContract {

    interface View {
        void showTodayScore(int todayScore, int totalToday);

        void showTotalPoints(int totalPoints);

        void showSignIn(int signInCount, List<Integer> dayList);

        void showSignInRule();

        void showSignInPoints(Integer jiFen);

        void openPointsDetail(String url);

        void showDailyTasks(DailyTask task);

        void showNewMemberTasks(NewMemberTask task);

        void showLotteryEntrance(String url);

        void openWebPage(String url, String title);

        void goToAction020001();

        void goToAction020004();

        void goToAction020007();

        void openPersonalInformation();

        void openMyCircle();

        void openSourcePage();

        void openCloudIntercom();
    }

    interface Presenter extends BaseContract.Presenter {
        void loadData();

        void handleAction(String actionCode);

        void requestLottery();

        void requestPointsDetail();
    }
}
