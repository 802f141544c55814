/*
 * Lists supplementary fee entries passed in by the caller: once views are bound, setupList sets
 * the title, reads the list from the intent and hands it to a FillupAdapter on the ListView.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.FillupAdapter;
import com.galnovo.tygsmart.uums.response.QueryRepairBillsInfoUnit;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * *********************************************
 * description： 补交费用明细
 */
@EActivity(R.layout.activity_fillup_details)
public class FillupDetailsActivity extends SlideBaseActivity {


    /**
     * 跳转意图附带的键
     */
    public static final String INTENT_KEY_LIST = "intent_key_list";


    @ViewById(R.id.lv_details)
    ListView listView;


    List<QueryRepairBillsInfoUnit.FillupListUnit> fillupList = null;

    @AfterViews
    void setupList() {
        setCustomTitle("补交费用明细");
        // The extra must be a Serializable List of FillupListUnit stored under INTENT_KEY_LIST;
        // the cast is unchecked.
        fillupList = (List<QueryRepairBillsInfoUnit.FillupListUnit>) getIntent()
                .getSerializableExtra(FillupDetailsActivity.INTENT_KEY_LIST);
        // With no extra the list view is left without an adapter and stays empty.
        if (fillupList == null) {
            return;
        }
        FillupAdapter adapter = new FillupAdapter(this, fillupList);
        listView.setAdapter(adapter);
    }
}
