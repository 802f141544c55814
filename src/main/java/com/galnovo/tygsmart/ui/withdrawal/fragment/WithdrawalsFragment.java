/*
 * Shows one list of withdrawal records, fetched with a single API request (second argument "1"),
 * through a WithdrawalsAdapter, plus an empty-state layout. After the view is created, initViews
 * sets up the list with pull and scroll loading disabled. It calls updateView once with no
 * records, which shows the empty layout, and then calls loadData. On success, onDataLoaded runs on
 * the UI thread, copies the response into records and calls updateView to append them to the
 * adapter. Failures are passed on to UUMS.REQUEST_FAILED_CONTINUATION.
 */
package com.galnovo.tygsmart.ui.withdrawal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.WithdrawalsListBean;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.ui.withdrawal.adapter.WithdrawalsAdapter;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsFragment extends BaseFragment implements XListView.LoadMoreListener {
    private static final String TAG = "WithdrawalsFragment";
    private LinearLayout emptyView;
    private PullListView listView;
    private WithdrawalsAdapter adapter;
    /**
     * This list belongs to the fragment. The adapter copies the elements into its own list, so
     * clearing this one leaves the displayed rows in place.
     */
    private List<WithdrawalsListBean.WithdrawalsInfo> records;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdrawals, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        listView = (PullListView) view.findViewById(R.id.rv_withdrawals_list);
        emptyView = (LinearLayout) view.findViewById(R.id.not_withdrawals_layout);
        adapter = new WithdrawalsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(this);
        // With pull and scroll loading turned off, the single request in loadData is the only
        // source of rows.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(false);
        records = new ArrayList<>();
        // Called while records is still empty. It adds no rows and shows the empty layout until
        // data arrives.
        updateView();
        loadData();

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public void loadData() {
        // After records has been filled, a repeat call sends no new request.
        if (records.size() > 0)
            return;

        // UserSession.current must be non-null, or the call throws before any request is sent. The
        // handler runs on the UI thread only for a successful request. A failed or cancelled
        // request, or an exception thrown by onDataLoaded, reaches the continuation passed to
        // continueWith.
        MerchantApp.getInstance().getApiService().txDetailList(UserSession.current.getUserAccount(),"1").onSuccess(t -> onDataLoaded(t), Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);

    }

    private Void onDataLoaded(Task task) throws Exception {
        // Clearing first means a response with ok() false leaves records empty and skips
        // updateView. The empty layout shown by initViews therefore stays visible.
        this.records.clear();
        WithdrawalsListBean body = (WithdrawalsListBean) task.getResult();

        if (body.ok()) {
            this.records.addAll(body.getData());
            updateView();
        }

        return null;
    }

    private void updateView() {
        // The records are appended, so any rows already in the adapter remain. The first call,
        // made from initViews with an empty list, adds none.
        this.adapter.addItems(this.records);
        adapter.notifyDataSetInvalidated();
        if (this.records.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

}
