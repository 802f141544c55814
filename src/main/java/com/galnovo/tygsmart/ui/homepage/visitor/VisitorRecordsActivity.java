/*
 * Shows the visitor entry records for one organization picked from a drop-down list. The list is
 * built from Global.myRoomList and starts on Global.currentCommunity. Picking an item, or resuming
 * the screen, calls loadOpenRecords, which asks UUMS for that organization's records. On success,
 * the response's areas are searched for the one whose name equals the selected area name, and its
 * records are bound through a new OpenRecordsAdapter. A progress dialog covers each request and is
 * hidden after the request chain ends.
 */
package com.galnovo.tygsmart.ui.homepage.visitor;

import com.galnovo.tygsmart.constant.Global;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.EntryRecordBean;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.OpenRecordsAdapter;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 功能描述：访客记录
 */
@EActivity(R.layout.activity_visitor_records)
public class VisitorRecordsActivity extends BaseInjectActivity {

    @ViewById(R.id.txt_drop_list)
    TextDropDownListView areaDropList;

    @ViewById(R.id.lv)
    ListView listView;

    /**
     * Holds the whole area list of the last successful response. It is replaced on each query and
     * read only in handleRecordResult.
     */
    private List<EntryRecordBean.AreaBean> areaBeans;

    /**
     * selectedAreaName picks which AreaBean of the response is shown, and selectedOrgSeq picks
     * which organization is queried. Both start from Global.currentCommunity.
     */
    private String selectedAreaName;
    private String selectedOrgSeq;
    private OpenRecordsAdapter recordsAdapter;
    private final String className = this.getClass().getSimpleName();
    UUMS uums = MerchantApp.getInstance().getUums();
    /**
     * Starts empty so that bindAdapter and removeRecord have a list before any response arrives.
     * showArea later swaps in the matched area's list, or a new empty list when that is null.
     */
    private List<EntryRecordBean.OpenRecordsBean> openRecords = new ArrayList<>();


    /**
     * Runs after the injected views are set. It sets the title, fills the drop-down, and registers
     * the empty view shown when the list has no rows.
     */
    @AfterViews
    void initViews() {
        setCustomTitle("访客记录");
        setupAreaDropList();
        initEmptyView(listView, "暂无访客记录", R.drawable.ic_wufangwen);
    }

    /**
     * The first load also starts here. This works because initViews, and with it
     * setupAreaDropList, has already set selectedOrgSeq during onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOpenRecords();
    }

    private void setupAreaDropList() {
        // Must run before the first loadOpenRecords, since the query is sent with selectedOrgSeq.
        selectedOrgSeq = Global.currentCommunity.getOrganizationSeq();
        selectedAreaName = Global.currentCommunity.getAreaName();
        areaDropList.setText(selectedAreaName);
        final List<String> areaNames = new ArrayList<>();
        final List<String> organizationSeqs = new ArrayList<>();
        // one entry per organization, in room order
        for (MyRoom room : Global.myRoomList) {
            String areaName = room.getAreaName();
            String organizationSeq = room.getOrganizationSeq();
            // Only the first room seen for a sequence supplies the name. For example, rooms (A,
            // s1), (A, s1), (B, s2) give names [A, B] and sequences [s1, s2].
            if (!organizationSeqs.contains(organizationSeq)) {
                areaNames.add(areaName);
                organizationSeqs.add(organizationSeq);
            }
        }
        // The two lists are filled in step, so index i of each refers to the same organization,
        // and the click listener relies on that.
        areaDropList.setItems(areaNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedOrgSeq = organizationSeqs.get(position);
                selectedAreaName = areaNames.get(position);
                loadOpenRecords();
            }
        });
    }


    /**
     * onSuccess runs only when the query task succeeded, and it runs on the UI thread. A response
     * whose ok() is false shows its reason instead of records. The last continuation runs whether
     * or not the earlier steps failed, so the progress dialog is always hidden. The subclass posts
     * hidProgress to the main looper, so that step need not itself run on the UI thread.
     */
    void loadOpenRecords() {
        showProgress("数据加载中，请稍候......");
        uums.queryOpenRecord(selectedOrgSeq)
                .onSuccess(new Continuation<EntryRecordBean, Void>() {
                    @Override
                    public Void then(Task<EntryRecordBean> task) throws Exception {
                        EntryRecordBean record = task.getResult();
                        if (record.ok()) {
                            handleRecordResult(record);
                        } else {
                            showMsg(record.getReason());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                });
    }


    /**
     * If the list is null, the screen is left as it was. If the list is empty, the records are
     * cleared and rebound so the empty view shows. Otherwise only the first area whose name equals
     * selectedAreaName is shown; when none matches, the list keeps its previous rows. Matching is
     * by area name, not by organization sequence.
     */
    private void handleRecordResult(EntryRecordBean record) {
        areaBeans = record.getList();
        if (areaBeans == null) {
            return;
        }
        if (areaBeans.size() != 0) {
            for (EntryRecordBean.AreaBean areaBean : areaBeans) {
                if (areaBean.getAreaName().equals(selectedAreaName)) {
                    showArea(areaBean);
                    break;
                }
            }
        } else {
            openRecords.clear();
            bindAdapter();
        }
    }

    private void showArea(EntryRecordBean.AreaBean areaBean) {
        // Puts the matched area's name on the drop-down, in case it differs from the name of the
        // item that was picked.
        areaDropList.setText(areaBean.getAreaName());
        openRecords = areaBean.getOpenRecords();
        if (openRecords == null) {
            openRecords = new ArrayList<>();
        }
        bindAdapter();
    }

    /**
     * A new adapter is built on each bind rather than notifying the old one. mContext comes from
     * the base activity.
     */
    private void bindAdapter() {
        recordsAdapter = new OpenRecordsAdapter(mContext, openRecords);
        listView.setAdapter(recordsAdapter);
    }


    /**
     * Edits openRecords in place, then notifies the current adapter. bindAdapter must have run
     * first, otherwise recordsAdapter is still null.
     */
    private void removeRecord(EntryRecordBean.OpenRecordsBean openRecord) {
        openRecords.remove(openRecord);
        recordsAdapter.notifyDataSetChanged();
    }


}
