/*
 * Shows the user's IC card application records in a list that is fetched when the view is created.
 * onCreateView inflates the layout, and initViews binds an adapter to an initially empty list
 * before calling loadApplyRecords. That method requests the records through the app's API client.
 * On a "0" response the field is pointed at the server's list, and either the rows or the no-data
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
import com.galnovo.tygsmart.ui.adapter.ApplyCardRecordAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryApplyCardRecordList;

import java.util.ArrayList;
import java.util.List;

/*
    申请IC卡记录fragment
 */

public class ApplicationIcCardFragment extends BaseFragment {

    private ListView listView;

    /**
     * Empty placeholder until the request returns; after that it refers to the list taken from the
     * response.
     */
    private List<QueryApplyCardRecordList.Apply> applyRecords;
    private ApplyCardRecordAdapter applyAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.application_iccard_records_layout, container, false);

        initViews(view);
        return view;
    }


    private void initViews(View view) {
        if (applyRecords == null) {
            applyRecords = new ArrayList<>();
        }

        listView = (ListView) view.findViewById(R.id.application_iccard_listview);
        applyAdapter = new ApplyCardRecordAdapter(getActivity(), applyRecords);
        listView.setAdapter(applyAdapter);

        // The request starts from onCreateView, so each recreation of the view issues a new
        // request.
        loadApplyRecords();
    }

    private void loadApplyRecords() {
        DialogHelper.showLoading(getActivity(), "");
        // onSuccess handles only a completed task, on the UI thread; faults and cancellations skip
        // to the continueWith steps.
        MerchantApp.getInstance().getApiClient().queryApplyCardRecordList()
                .onSuccess(new Continuation<QueryApplyCardRecordList, Void>() {
                               @Override
                               public Void then(Task<QueryApplyCardRecordList> task) throws Exception {
                                   DialogHelper.dismissLoading();

                                   final QueryApplyCardRecordList result = task.getResult();
                                   // Any code other than "0" leaves the list and the empty-state
                                   // views as they were.
                                   if (result.getCode().equals("0")) {

                                       getActivity().runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // Clearing empties the list the adapter was built
                                               // with before the field is pointed at the response's
                                               // list.
                                               applyRecords.clear();
                                               applyRecords = result.getData().getApplyList();

                                               // Example: three records make the list visible and
                                               // hide the placeholders; zero records hide the list
                                               // and show the no-data image and text, without
                                               // calling setData.
                                               if (applyRecords.size() > 0) {
                                                   applyAdapter.setData(applyRecords);
                                                   applyAdapter.notifyDataSetChanged();

                                                   // The placeholder views are looked up in the host
                                                   // activity's layout, not in this fragment's inflated
                                                   // view.
                                                   getActivity().findViewById(R.id.no_data_iv).setVisibility(View.GONE);
                                                   getActivity().findViewById(R.id.no_data_tv).setVisibility(View.GONE);
                                                   listView.setVisibility(View.VISIBLE);
                                               } else {
                                                   getActivity().findViewById(R.id.no_data_iv).setVisibility(View.VISIBLE);
                                                   getActivity().findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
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
                        // Runs after success or failure, so the loading dialog closes even when
                        // the request fails.
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }

}
