/*
 * Pages through the user's issued door card records and offers a button to apply for a card. The
 * first page loads once in initViews, not on every resume. Later pages load when scrolling stops
 * with the last row visible, as long as hasMore is still true. pageNumber, hasMore and totalCount
 * are paging state shared between the scroll listener and the load callback: the listener moves to
 * the next page, and the callback appends the rows and clears hasMore once the end is reached. An
 * empty first page reveals the empty layout.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.IcCardAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.IssueCardRecordList;

import java.util.ArrayList;
import java.util.List;

public class MeIcCardActivity extends SlideBaseActivity implements View.OnClickListener {
    private LinearLayout emptyLayout;
    private ListView listView;
    private Button applyButton;
    private List<IssueCardRecordList.Record> recordList;
    private IcCardAdapter adapter;
    /**
     * Page index starting at 1 and sent as a string to issueCardRecordList. It only ever
     * increases.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;
    private int totalCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_ic_card_layout);

        initViews();
    }

    private void initViews(){
        setCustomTitle("我的门卡");

        emptyLayout = (LinearLayout) findViewById(R.id.no_ic_card_layout);
        listView = (ListView) findViewById(R.id.ic_card_listview);
        applyButton = (Button) findViewById(R.id.apply_for_activation_btn);
        applyButton.setOnClickListener(this);
        if(recordList == null){
            recordList = new ArrayList<>();
        }
        adapter = new IcCardAdapter(this,recordList,R.layout.ic_card_item_layout);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Paging only triggers once scrolling has stopped and the last visible position is
                // at or past the final row. With 30 rows loaded, row 29 must be on screen.
                if (i == SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        if(hasMore){
                            pageNumber ++;
                            loadIcCardRecords();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        loadIcCardRecords();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.apply_for_activation_btn:
                startActivity(new Intent(this,AskForICCardActivity.class));
                break;
        }
    }

    private void loadIcCardRecords(){
        DialogHelper.showLoading(this,"");
        // Request pages of 30 records so the page number stays aligned with the rows already shown
        String pageSize = "30";
        MerchantApp.getInstance().getApi().issueCardRecordList(""+pageNumber,pageSize).onSuccess(new Continuation<IssueCardRecordList, Void>() {
            @Override
            public Void then(Task<IssueCardRecordList> task) throws Exception {
                DialogHelper.hideLoading();
                final IssueCardRecordList response = task.getResult();
                if (response.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first response replaces the empty list and is set on the
                            // adapter, and later pages are appended with addData. If the first
                            // page came back empty, recordList stays empty, so the next response
                            // takes this branch again.
                            if(recordList.size() > 0){
                                adapter.addData(response.getData().getData().getResult());
                            }else{
                                recordList = response.getData().getData().getResult();
                                adapter.setData(recordList);
                            }
                            LogUtil.log(TAG,"获取到的总数为：" + response.getData().getData().getTotalCount());
                            // The total from the server tells when paging stops.
                            totalCount=Integer.parseInt(response.getData().getData().getTotalCount());
                            // Execution reaches this point only if the total parsed as an integer.
                            // Otherwise parseInt throws, and neither the refresh nor the hasMore
                            // check runs for this response.
                            if(recordList.size() > 0){
                                adapter.notifyDataSetChanged();
                            }else{
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            // Paging stops when a page returns fewer than 10 rows or the adapter
                            // already holds totalCount rows. For example, with a total of 45, page
                            // 1 with 30 rows leaves hasMore true. Page 2 with 15 rows is not under
                            // 10, so it is the count check that ends paging once the adapter holds
                            // all 45.
                            if(response.getData().getData().getResult().size() < 10 || totalCount<=adapter.getCount()){
                                hasMore = false;
                            }
                        }
                    });

                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.hideLoading();
                return null;
            }
        });
    }
}
