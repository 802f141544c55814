/*
 * Shows property repair services in two grids, free and charged, and lets the user open an
 * appointment for one or call a property phone number. Views are bound during creation, before
 * onResume, which queries uums on every return to the foreground. The success step runs on the UI
 * thread and replaces each grid's adapter. A non-ok reply becomes a ResponseException for the
 * shared failure continuation, and a last step hides the progress whatever the outcome.
 * phoneListDialog keeps the phone dialog from the more button's click until onPause.
 */
package com.galnovo.tygsmart.ui.myproperty.repair;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.PropertyServiceAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.DialogFactory;
import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryPropertyServices;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 物业服务
 */
@EActivity(R.layout.activity_property_services)
public class PropertyServicesActivity extends BaseInjectActivity implements View.OnClickListener {

    private static final String TAG = "PropertyServicesActivity";

    @ViewById(R.id.gv_free)
    GridView freeServicesGrid; // 免费维修

    @ViewById(R.id.gv_charge)
    GridView chargeServicesGrid; // 收费维修

    @ViewById(R.id.imageButton)
    ImageButton moreButton;

    private PropertyPhoneListDialog phoneListDialog = null;

    /**
     * Taken from the app singleton once, when the activity instance is created.
     */
    UUMS uums = MerchantApp.getInstance().getUums();

    /**
     * Runs once the views are bound; the statistics event is recorded each time it runs, and the
     * more button is shown and clickable only when a property phone exists.
     */
    @AfterViews
    public void setupView() {
        setCustomTitle("物业维修");
        // 数据统计
        StatisticsController.getInstance().trackEvent("click19", "【物业维修】页面浏览次数");
        // 物业电话
        if (DialogHelper.hasPropertyPhone()) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "--onResume()--");
        loadServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the phone dialog when the activity leaves the foreground; the field stays null
        // until the button is first tapped.
        dismissCustomDialog(phoneListDialog);
    }

    // 查询物业维修服务
    private void loadServices() {
        // When intercepted, the method returns before any request or progress indicator, so the
        // grids keep their previous contents.
        if (DialogHelper.shouldIntercept(mContext))
            return;

        /**============= 查询物业维护服务===========**/
        uums.queryPropertyServices().onSuccess(new Continuation<QueryPropertyServices, Void>() {
            @Override
            public Void then(Task<QueryPropertyServices> task) throws Exception {
                final QueryPropertyServices result = task.getResult();
                if (result.ok()) {
                    LogUtil.d(TAG, "查询成功");
                    bindFreeServices(result.getFreeServiceList());
                    bindChargeServices(result.getChargeServiceList());
                } else {
                    throw new ResponseException(result.getReason());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                hidProgress();
                return null;
            }
        });

        // Called after the chain is set up; the final continuation above hides this indicator.
        showProgress("加载中…");
    }

    /**
     * A null list keeps the old adapter. The list is copied so the adapter and the click handler
     * share one snapshot, and a tap at position 2 sends the third service's name and id.
     */
    private void bindFreeServices(List<QueryPropertyServices.QueryPropertyServicesBean> list) {
        if (list == null) return;
        final List<QueryPropertyServices.QueryPropertyServicesBean> services = new ArrayList<QueryPropertyServices.QueryPropertyServicesBean>();
        services.addAll(list);
        final PropertyServiceAdapter adapter = new PropertyServiceAdapter(mContext, services, R.layout.item_gridview_property_services);
        freeServicesGrid.setAdapter(adapter);
        freeServicesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AppointmentRepairActivity_.class);
                intent.putExtra("intent_key_title", services.get(position).getName());
                // The extra keys must match what AppointmentRepairActivity reads, including the
                // capital K in "intent_Key_id".
                intent.putExtra("intent_Key_id", services.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void bindChargeServices(List<QueryPropertyServices.QueryPropertyServicesBean> list) {
        // Same binding as the free grid: null keeps the current adapter, and positions index into
        // the copied list.
        if (list == null) return;
        final List<QueryPropertyServices.QueryPropertyServicesBean> services = new ArrayList<QueryPropertyServices.QueryPropertyServicesBean>();
        services.addAll(list);
        final PropertyServiceAdapter adapter = new PropertyServiceAdapter(mContext, services, R.layout.item_gridview_property_services);
        chargeServicesGrid.setAdapter(adapter);
        chargeServicesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AppointmentRepairActivity_.class);
                intent.putExtra("intent_key_title", services.get(position).getName());
                intent.putExtra("intent_Key_id", services.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the more button is handled; each tap builds a new dialog and replaces the stored
        // reference.
        switch (view.getId()) {
            case R.id.imageButton:
                phoneListDialog = DialogFactory.showPropertyPhoneListDialog(this,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped row's position is passed as the index of the phone
                                // number to call.
                                DialogHelper.callPropertyPhone(PropertyServicesActivity.this, position);
                            }
                        });
                break;
        }
    }
}
