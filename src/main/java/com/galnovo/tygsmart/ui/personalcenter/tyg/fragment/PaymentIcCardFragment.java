/*
 * Shows the user's payment records in a list that is fetched when the fragment's view is created.
 * onCreateView inflates the layout, and initViews binds an adapter to an initially empty list
 * before calling loadPayRecords. That method calls payRecordList through the app's API client. On
 * a "0" response the field is pointed at the server's list, and either the rows or the no-record
 * image and text are made visible.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.adapter.PayRecordAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.PayRecordList;

import java.util.ArrayList;
import java.util.List;

/*
    缴费IC卡记录
 */

public class PaymentIcCardFragment extends BaseFragment {


    private ListView listView;
    /**
     * Empty placeholder until the request returns; after that it refers to the list from the
     * response.
     */
    private List<PayRecordList.Record> payRecords;
    private PayRecordAdapter payAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_records_layout, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        if (payRecords == null) {
            payRecords = new ArrayList<>();
        }

        listView = (ListView) view.findViewById(R.id.payment_records_listview);
        payAdapter = new PayRecordAdapter(getActivity(), payRecords);

        listView.setAdapter(payAdapter);

        // The request starts from onCreateView, so each recreation of the view issues a new
        // request.
        loadPayRecords();
    }


    private void loadPayRecords() {
        DialogHelper.showLoading(getActivity(), "");
        // The same fixed argument "3" goes with every request; onSuccess then runs on the UI
        // thread only if the task did not fault or get cancelled.
        MerchantApp.getInstance().getApiClient().payRecordList("3")
                .onSuccess(new Continuation<PayRecordList, Void>() {
                               @Override
                               public Void then(Task<PayRecordList> task) throws Exception {
                                   DialogHelper.dismissLoading();
                                   final PayRecordList result = task.getResult();
                                   // Any code other than "0" leaves the list and the empty-state
                                   // views unchanged.
                                   if (result.getCode().equals("0")) {
                                       getActivity().runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // Clearing empties the list the adapter was built
                                               // with before the field is pointed at the response's
                                               // list.
                                               payRecords.clear();
                                               payRecords = result.getData().getList();
                                               // Example: five records show the list and hide the
                                               // placeholders; zero records hide the list and show
                                               // the no-record image and text, without calling
                                               // setData.
                                               if (payRecords.size() > 0) {
                                                   payAdapter.setData(payRecords);
                                                   payAdapter.notifyDataSetChanged();

                                                   // These views are found in the host activity's
                                                   // layout rather than in this fragment's view.
                                                   getActivity().findViewById(R.id.no_records_data_iv).setVisibility(View.GONE);
                                                   getActivity().findViewById(R.id.no_records_data_tv).setVisibility(View.GONE);
                                                   listView.setVisibility(View.VISIBLE);
                                               } else {
                                                   getActivity().findViewById(R.id.no_records_data_iv).setVisibility(View.VISIBLE);
                                                   getActivity().findViewById(R.id.no_records_data_tv).setVisibility(View.VISIBLE);
                                                   listView.setVisibility(View.GONE);
                                               }
                                           }
                                       });
                                   }
                                   return null;
                               }
                           }
                        , Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // Runs whether the request succeeded or failed, so the loading dialog is
                        // always closed at the end of the chain.
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }
}
