/*
 * Loads the user's IC card application records from the server and shows them in a list, or shows
 * the no-data image and text when there are none. onCreateView builds the list and adapter and
 * starts the request at once. The request runs on an IO thread, and its result is moved to the UI
 * thread before any view is touched.
 */
package com.galnovo.tygsmart.ui.me.service.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.QueryApplyCardRecordList;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.adapter.ApplicationIcCardAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ApplicationIcCardFragment extends BaseFragment {
	private final String TAG = getClass().getSimpleName();

	private ListView application_iccard_listview;
	private List<QueryApplyCardRecordList.Apply> applys;
	private ApplicationIcCardAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(
				R.layout.application_iccard_records_layout, container, false);
		initViews(mRootView);
		return mRootView;
	}

	private void initViews(View view) {
		// An existing list is kept when the view is recreated, so the new adapter starts from the
		// earlier records.
		if (applys == null) {
			applys = new ArrayList<>();
		}
		application_iccard_listview = (ListView) view
				.findViewById(R.id.application_iccard_listview);
		adapter = new ApplicationIcCardAdapter(getActivity(), applys);
		application_iccard_listview.setAdapter(adapter);
		queryApplyCardRecordList();
	}

	private void queryApplyCardRecordList() {
		// Posts a ReqBody2 body to the "/cpsApi" base URL; only subscribeOn is set, so the
		// callbacks below run on the IO scheduler, hence the runOnUiThread.
		String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
		RxjavaRetrofitNetworkUtils.getInstance()
				.simplePost(url)
				.queryApplyCardRecordList(new ReqBody2().createBody())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<QueryApplyCardRecordList>() {
					@Override
					public void accept(final QueryApplyCardRecordList response) {
						// A null response, or a code other than "0", leaves the list and views as
						// they are.
						if (response == null) {
							return;
						}
						if (response.getCode().equals("0")) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The old list is emptied before the field switches to the
									// response's list; only a non-empty result is handed to the
									// adapter, while an empty one hides the list and shows the
									// no-data views.
									applys.clear();
									applys = response.getData().getApplyList();
									if (applys.size() > 0) {
										adapter.setList(applys);
										adapter.notifyDataSetChanged();
										getActivity()
												.findViewById(R.id.no_data_iv)
												.setVisibility(View.GONE);
										getActivity()
												.findViewById(R.id.no_data_tv)
												.setVisibility(View.GONE);
										application_iccard_listview
												.setVisibility(View.VISIBLE);
									} else {
										getActivity()
												.findViewById(R.id.no_data_iv)
												.setVisibility(View.VISIBLE);
										getActivity()
												.findViewById(R.id.no_data_tv)
												.setVisibility(View.VISIBLE);
										application_iccard_listview
												.setVisibility(View.GONE);
									}
								}
							});
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) {
						// Failures are only logged, and the screen keeps what it showed before.
						Log.e(TAG, "接口响应异常");
						e.printStackTrace();
					}
				});
	}

}
