/*
 * UrgentLogPresenter fills the urgent log screen in two steps. The locally stored records are
 * shown at once; then the remote alarm log is fetched in the background, its entries are appended
 * to that same list, and the list is shown again. refresh shows only the local records. destroy
 * cancels pending requests but leaves the container usable, while detach disposes it.
 */
package com.galnovo.tygsmart.presenter.urgentlog;

import android.content.Context;

import com.galnovo.tygsmart.contract.urgentlog.UrgentLogContract;
import com.galnovo.tygsmart.datasource.model.NBAlarmLogsRsp;
import com.galnovo.tygsmart.datasource.urgentlog.UrgentLogDataSource;
import com.galnovo.tygsmart.model.bean.UrgentLogRecord;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** Shows the stored alarms, then adds those the platform logged. */
public class UrgentLogPresenter implements UrgentLogContract.Presenter {
    private final UrgentLogContract.View view;
    private final UrgentLogDataSource dataSource;
    private final CompositeDisposable requests = new CompositeDisposable();

    public UrgentLogPresenter(UrgentLogContract.View view, UrgentLogDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void loadData(Context context) {
        // The success callback below reuses this same list object, so the remote entries land
        // after the local ones.
        final List<UrgentLogRecord.RecordContent> records = dataSource.loadLocal();
        view.showRecords(records);
        view.showLoading();
        requests.add(dataSource.loadRemote().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    view.hideLoading();
                    // A null remote list adds nothing, but the local records are still shown
                    // again.
                    if (rsp.getList() != null) {
                        for (NBAlarmLogsRsp.NBAlarmLogs log : rsp.getList()) {
                            records.add(new UrgentLogRecord.RecordContent(log.getTerminalName(), log.getInfo(), log.getAlarmTime()));
                        }
                    }
                    view.showRecords(records);
                }, error -> {
                    view.hideLoading();
                    view.showLoadFailed();
                }));
    }

    @Override
    public void start() {
    }

    @Override
    public void refresh() {
        // Clearing first lets the fresh local records replace whatever is shown, remote entries
        // included.
        view.clearRecords();
        view.showRecords(dataSource.loadLocal());
    }

    @Override
    public void destroy() {
        // clear cancels the current requests but, unlike dispose, still accepts new ones, so
        // loadData can run again.
        requests.clear();
    }

    @Override
    public void detach() {
        requests.dispose();
    }
}
