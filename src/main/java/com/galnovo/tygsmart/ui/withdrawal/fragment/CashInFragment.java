/*
 * Shows one list of withdrawal records, fetched with a single API request (second argument "0"),
 * through a CashInAdapter, plus an empty-state layout. Once the view exists, initViews wires the
 * list with pull and scroll loading switched off. It then calls updateView with no records, so the
 * empty layout shows, and starts loadData. A successful response is handled on the UI thread by
 * onDataLoaded, which fills records and calls updateView again to hand them to the adapter.
 * Request failures go to UUMS.REQUEST_FAILED_CONTINUATION.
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
import com.galnovo.tygsmart.ui.withdrawal.adapter.CashInAdapter;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.ArrayList;
import java.util.List;

public class CashInFragment extends BaseFragment implements XListView.LoadMoreListener {
    private static final String TAG = "CashInFragment";
    private LinearLayout emptyView;
    private PullListView listView;
    private CashInAdapter adapter;
    /**
     * This is the fragment's own copy of the last response. The adapter copies the elements into a
     * separate list, so clearing this one does not remove any rows that are already shown.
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
        adapter = new CashInAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(this);
        // Pull and scroll loading are both off, so the list depends on the single request made in
        // loadData.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(false);
        records = new ArrayList<>();
        // Runs before any data arrives. It adds no rows and leaves the empty layout visible until
        // a response comes back.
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
        // Once records holds data, a repeat call returns without sending another request.
        if (records.size() > 0)
            return;

        // UserSession.current must be set, or this throws before the request is made. The handler
        // runs on the UI thread only when the request succeeds. continueWith then receives any
        // failed or cancelled request, or an exception thrown inside onDataLoaded.
        MerchantApp.getInstance().getApiService().txDetailList(UserSession.current.getUserAccount(),"0").onSuccess(t -> onDataLoaded(t), Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);

    }

    private Void onDataLoaded(Task task) throws Exception {
        // Because records is cleared first, a response whose ok() is false leaves it empty.
        // updateView is then skipped, so the empty layout from initViews stays visible.
        this.records.clear();
        WithdrawalsListBean body = (WithdrawalsListBean) task.getResult();

        if (body.ok()) {
            this.records.addAll(body.getData());
            updateView();
        }

        return null;
    }

    private void updateView() {
        // The records are appended rather than replacing the adapter's rows. In the order used
        // here, the first call from initViews adds nothing.
        this.adapter.addItems(this.records);
        adapter.notifyDataSetInvalidated();
        if (this.records.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }
}
