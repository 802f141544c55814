/*
 * Shows the user's door cards in a list fetched page by page from the /cpsApi issueCardRecordList
 * call, with a button that opens the activation request screen. initViews wires the list and a
 * scroll listener, then requests the first page. Whenever the list comes to rest on its last row
 * and isGetRecord is still true, the listener advances page and requests again. Responses arrive
 * on an RxJava io thread and are applied on the UI thread: the first page replaces the list, later
 * pages are appended, and totalCount plus the page length decide when loading stops. A failed
 * request rolls page back, so the next scroll asks for the same page again.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.IssueCardRecordListBody;
import com.galnovo.tygsmart.network.response.IssueCardRecordList;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.MeIcCardAdapter;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MeIcCardActivity extends SlideBaseActivity implements View.OnClickListener{
    private final String TAG = getClass().getSimpleName();

    private LinearLayout no_ic_card_layout;
    private Button apply_for_activation_btn;
    private ListView ic_card_listview;

    private List<IssueCardRecordList.Record> records;
    private MeIcCardAdapter adapter;
    /**
     * Starts at 1 for the first request. It is advanced before each scroll-triggered request, and
     * a failed request moves it back.
     */
    private int page = 1;/*页码*/
    /**
     * Gate for scroll-triggered loading. It starts true, only a response ever sets it false, and
     * nothing sets it back, so once a short or final page arrives this activity instance makes no
     * further requests.
     */
    private boolean isGetRecord = true;
    /**
     * Stays 0 until the first response arrives. Loading stops once the adapter holds this many
     * records.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        addCommonLayout(R.layout.me_ic_card_layout,"我的门卡");

        no_ic_card_layout = (LinearLayout)findViewById(R.id.no_ic_card_layout);
        ic_card_listview = (ListView)findViewById(R.id.ic_card_listview);
        apply_for_activation_btn = (Button)findViewById(R.id.apply_for_activation_btn);
        apply_for_activation_btn.setOnClickListener(this::onClick);

        // records has no initializer, so on creation this builds the empty list the adapter starts
        // from; the first successful response then replaces it.
        if (records == null) {
            records = new ArrayList<IssueCardRecordList.Record>();
        }
        adapter = new MeIcCardAdapter(this, records, R.layout.ic_card_item_layout);
        ic_card_listview.setAdapter(adapter);
        /*设置ListView滚动监听*/
        ic_card_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when scrolling has stopped with the last row on screen. For example,
                // with 30 rows loaded the last visible position must reach 29.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() >= (absListView.getCount() - 1)) {
                    /*到达底部*/
                    if (isGetRecord) {
                        // page is advanced before the request is built because issueCardRecordList
                        // reads the field directly; the error handler undoes this increment.
                        page++;
                        issueCardRecordList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        /*获得门卡列表*/
        issueCardRecordList();
    }


    /*跳转到申请门卡激活页面*/
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apply_for_activation_btn) {
            /*跳转到申请门卡激活页面*/
            Intent intent = new Intent(MeIcCardActivity.this, AskForICCardActivity.class);

            startActivity(intent);
        }
    }

    /*获取门卡记录*/
    private void  issueCardRecordList() {
        // Both the success and the error callback hide this dialog first, so every request path
        // closes it.
        DialogMaker.showProgress(MeIcCardActivity.this, "");
        // Every page, the last one too, asks for the full page size so the page offset stays
        // consistent; the server returns only what is still missing.
        /*每页记录30条*/
        String pagesize = "30";

        IssueCardRecordListBody issueCardRecordListBody = new IssueCardRecordListBody();
        issueCardRecordListBody.setType("1");
        issueCardRecordListBody.setPageNumber("" + page);
        issueCardRecordListBody.setPageSize(pagesize);

        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .issueCardRecordList(issueCardRecordListBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<IssueCardRecordList>() {
                               @Override
                               public void accept(IssueCardRecordList result) { //请求成功的回调
                                   DialogMaker.hidProgress();

                                   if (result == null) {
                                       return;
                                   }

                                   // Any code other than "0" is ignored: the list does not change
                                   // and page is not rolled back.
                                   if (result.getCode().equals("0")) {
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // With nothing loaded yet, the response list itself
                                               // becomes records and is passed to setList; once
                                               // records is non-empty, later pages go through
                                               // addList.
                                               if (records.size() > 0) {
                                                   adapter.addList(result.getData().getData().getResult());
                                               } else {
                                                   records = result.getData().getData().getResult();
                                                   adapter.setList(records);
                                               }
                                               Log.e(TAG, "获取到的总数为：" + result.getData().getData().getTotalCount());
                                               // Integer.parseInt throws NumberFormatException if
                                               // the server total is not a plain decimal integer.
                                               totalCount = Integer.parseInt(result.getData().getData().getTotalCount());
                                               // An empty first response leaves records empty, so
                                               // the no-card layout is shown instead of refreshing
                                               // the list.
                                               if (records.size() > 0) {
                                                   adapter.notifyDataSetChanged();
                                               } else {
                                                   /*无门卡记录*/
                                                   no_ic_card_layout.setVisibility(View.VISIBLE);
                                               }

                                               /*不再继续加载数据*/
                                               if (result.getData().getData().getResult().size() < 10) {
                                                   isGetRecord = false;
                                               }
                                               // Worked example with a total of 45: page 1 brings
                                               // 30 rows and 30 < 45, so loading continues. Page 2
                                               // brings 15 rows, which is not fewer than 10, but
                                               // the count reaches 45, so isGetRecord turns false.
                                               if (totalCount <= adapter.getCount()) {
                                                   isGetRecord = false;
                                               }
                                           }
                                       });
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) { //请求失败的回调
                                   Log.e(TAG, "接口响应异常");
                                   throwable.printStackTrace();
                                   DialogMaker.hidProgress();
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           // Only pages above 1 are rolled back, so a failed first
                                           // load keeps page at 1, while a failed page 3 returns
                                           // it to 2 and the next scroll asks for 3 again.
                                           if (page > 1) {
                                               page--;
                                           }
                                       }
                                   });
                               }
                           }
                );
    }
}
