/*
 * Links the alarm log screen to its presenter. View does not extend MvpView and brings its own
 * loading, clearing and failure calls. Presenter's loadData needs a Context, and it adds start,
 * refresh and destroy to detach.
 */
package com.galnovo.tygsmart.contract.urgentlog;

import android.content.Context;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.UrgentLogRecord;

import java.util.List;

/** The alarm log screen and what loads it. */
public interface UrgentLogContract {

    interface View {
        void showRecords(List<UrgentLogRecord.RecordContent> list);

        void clearRecords();

        void showLoading();

        void hideLoading();

        void showLoadFailed();
    }

    interface Presenter extends BaseContract.Presenter {
        void loadData(Context context);

        void start();

        void refresh();

        void destroy();
    }
}
