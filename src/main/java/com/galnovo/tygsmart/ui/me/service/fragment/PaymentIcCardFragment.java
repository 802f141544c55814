/*
 * Loads payment records of type "3" from the server and shows them in a list, or the no-data image
 * and text when the result is empty. onCreateView builds the list and adapter and starts the
 * request, which runs on an IO thread and moves to the UI thread before touching views. The
 * subscription is kept in payRecordDisposable and disposed in onDestroyView, and the getView check
 * in the callback stops a result that arrives after the view is gone from touching it.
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
import com.galnovo.tygsmart.network.body.PayRecordListBody;
import com.galnovo.tygsmart.network.response.PayRecordList;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.adapter.PaymentIcCardAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PaymentIcCardFragment extends BaseFragment {
	private final String TAG = getClass().getSimpleName();

	private ListView payment_records_listview;
	private List<PayRecordList.Record> records;
	private PaymentIcCardAdapter adapter;
	private Disposable payRecordDisposable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.payment_records_layout,
				container, false);
		initViews(mRootView);
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		// Disposal happens before super.onDestroyView, so no further callbacks are delivered for
		// this view; clearing the field leaves nothing to dispose twice.
		if (payRecordDisposable != null) {
			payRecordDisposable.dispose();
			payRecordDisposable = null;
		}
		super.onDestroyView();
	}

	private void initViews(View view) {
		// An existing list is kept when the view is recreated, so the new adapter starts from the
		// earlier records.
		if (records == null) {
			records = new ArrayList<>();
		}
		payment_records_listview = (ListView) view
				.findViewById(R.id.payment_records_listview);
		adapter = new PaymentIcCardAdapter(getActivity(), records);
		payment_records_listview.setAdapter(adapter);
		payRecordList();
	}

	private void payRecordList() {
		PayRecordListBody body = new PayRecordListBody();
		body.setType("3");
		String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
		// Only subscribeOn is set, so the callbacks run on the IO scheduler; that is why the UI
		// work goes through runOnUiThread.
		payRecordDisposable = RxjavaRetrofitNetworkUtils.getInstance()
				.simplePost(url)
				.payRecordList(body.createBody())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<PayRecordList>() {
					@Override
					public void accept(final PayRecordList response) {
						// A null response, or a code other than "0", leaves the list and views
						// unchanged.
						if (response == null) {
							return;
						}
						if (response.getCode().equals("0")) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The runnable can still run after the view is destroyed if it
									// was posted before disposal; returning here keeps it away
									// from views that no longer exist.
									if (getView() == null) {
										return;
									}
									// The old list is emptied before the field points at the
									// response's list; a non-empty result goes to the adapter and
									// shows the list, while an empty one hides it and shows the
									// no-data views.
									records.clear();
									records = response.getData().getList();
									if (records.size() > 0) {
										adapter.setList(records);
										adapter.notifyDataSetChanged();
										getActivity()
												.findViewById(
														R.id.no_records_data_iv)
												.setVisibility(View.GONE);
										getActivity()
												.findViewById(
														R.id.no_records_data_tv)
												.setVisibility(View.GONE);
										payment_records_listview
												.setVisibility(View.VISIBLE);
									} else {
										getActivity()
												.findViewById(
														R.id.no_records_data_iv)
												.setVisibility(View.VISIBLE);
										getActivity()
												.findViewById(
														R.id.no_records_data_tv)
												.setVisibility(View.VISIBLE);
										payment_records_listview
												.setVisibility(View.GONE);
									}
								}
							});
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) {
						// Failures are only logged, and the screen is left as it was.
						Log.e(TAG, "接口响应异常");
						e.printStackTrace();
					}
				});
	}

}
