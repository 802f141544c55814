/*
 * Lists the smart devices of the user's houses, with a drop-down for picking a house. initData
 * asks IntelligentDevicePresenter to load houses. The presenter answers through showHouseSerials,
 * setHouseName, setHouseSerial, setHasPermission and showDevices, and house picks and the menu
 * item are passed back to it. Which empty layout is shown depends on whether there are houses and
 * on hasPermission. The add icon appears only once houses exist. onPageResume clears
 * pendingRefresh and refreshes the devices once.
 */
package com.galnovo.tygsmart.ui.intelligentdevice;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.device.IntelligentDeviceContract;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.presenter.device.IntelligentDevicePresenter;
import com.galnovo.tygsmart.datasource.device.DeviceListRepository;
import com.galnovo.tygsmart.datasource.model.IntelligentDeviceListBean;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.List;

public class IntelligentDeviceActivity extends AbstractHoriActivity implements IntelligentDeviceContract.View2, XListView.LoadMoreListener {
    private TextDropDownListView majorHouseList;
    private PullListView deviceList;
    private IntelligentDeviceListAdapter deviceAdapter;
    private IntelligentDeviceContract.Presenter presenter;
    private LinearLayout notValidLayout;
    private LinearLayout noDeviceLayout;
    private LinearLayout noPowerDeviceLayout;
    /**
     * Decides whether getJustTextIcon returns the add icon.
     */
    private boolean hasHouses = false;
    /**
     * Chooses which of the two empty layouts appears when a house has no devices.
     */
    private boolean hasPermission = false;
    /**
     * Handed to the adapter with each device list, so it must be set before showDevices for the
     * adapter to get the current house.
     */
    private String houseSerial;
    // set by the add screen so the device list reloads when this page resumes
    public static boolean pendingRefresh;
    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Also kept under its contract type, so that view events can be passed back to it.
        presenter = new IntelligentDevicePresenter(this, new DeviceListRepository(this));
        return presenter;
    }

    @Override
    protected void initContentViews() {
        deviceList = (PullListView) findViewById(R.id.rv_intelligent_device_list);
        deviceAdapter = new IntelligentDeviceListAdapter(this);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setLoadMoreListener(this);
        // No header and no load-more, which is why onRefresh and onLoadMore are left empty.
        deviceList.setHeaderVisible(false);
        deviceList.setLoadMoreEnabled(false);
        notValidLayout = (LinearLayout) findViewById(R.id.not_valid_layout);
        noDeviceLayout = (LinearLayout) findViewById(R.id.not_intelligent_device_layout);
        noPowerDeviceLayout = (LinearLayout) findViewById(R.id.not_add_power_intelligent_device_layout);
        majorHouseList =  (TextDropDownListView)findViewById(R.id.txt_major_house);

    }

    @Override
    protected void initData() {
        presenter.loadHouses();
    }

    /**
     * With houses, it puts the icon on the menu item if that item already exists and returns the
     * same drawable; otherwise it returns 0. showHouseSerials also calls it to update an existing
     * item once houses arrive.
     */
    @Override
    protected int getJustTextIcon() {
        if (hasHouses) {
            if (getJustTextMenuItem() != null) {
                getJustTextMenuItem().setIcon(R.drawable.ic_add_intelligent_device);
            }
            return R.drawable.ic_add_intelligent_device;
        }
        return 0;
    }

    /**
     * Returns true for every item, so every selection is consumed. Only the just-text item opens
     * the add screen.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == R.id.hori_menu_just_text) {
                presenter.openAddDevice(IntelligentDeviceActivity.this);
            }
        }
        return true;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if(pendingRefresh) {
            // Cleared before refreshing, so each add triggers one refresh only.
            pendingRefresh = false;
            presenter.refreshDevices();
        }
    }

    @Override
    public String getTitleText() {
        return "智能设备";
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_intelligent_device;
    }

    @Override
    public void showHouseSerials(final List<String> houseSerials) {
        // Posted to the UI thread, so the presenter may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a non-null empty list counts as having no houses. A null list takes the
                // else branch and sets hasHouses to true.
                if (houseSerials != null && houseSerials.size() < 1) {
                    noPowerDeviceLayout.setVisibility(View.VISIBLE);
                    majorHouseList.setVisibility(View.GONE);
                    deviceList.setVisibility(View.GONE);
                    hasHouses = false;
                } else {
                    noPowerDeviceLayout.setVisibility(View.GONE);
                    majorHouseList.setVisibility(View.VISIBLE);
                    deviceList.setVisibility(View.VISIBLE);
                    hasHouses = true;
                }
                getJustTextIcon();
                // Items are set even when the list is empty. The click position goes to the
                // presenter, which maps it back to a house.
                majorHouseList.setItems(houseSerials, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        presenter.selectHouse(position);
                    }
                });
            }
        });
    }
    /**
     * Unlike showHouseSerials, this method and showDevices change views directly, so they must be
     * called on the main thread.
     */
    @Override
    public void setHouseName(String houseName) {
        majorHouseList.setText(houseName);
    }

    @Override
    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @Override
    public void setHouseSerial(String houseSerial) {
        this.houseSerial = houseSerial;
    }

    @Override
    public void showDevices(IntelligentDeviceListBean devices) {
        // For a null or empty list, the device list is hidden and one empty layout shows:
        // noDeviceLayout if permitted, otherwise notValidLayout. On null the adapter is not
        // updated, so its old rows stay in the hidden list.
        if (devices == null || devices.getList().size() == 0) {
            if (hasPermission) {
                noDeviceLayout.setVisibility(View.VISIBLE);
                notValidLayout.setVisibility(View.GONE);
            } else {
                noDeviceLayout.setVisibility(View.GONE);
                notValidLayout.setVisibility(View.VISIBLE);
            }
            deviceList.setVisibility(View.GONE);
        } else {
            noDeviceLayout.setVisibility(View.GONE);
            notValidLayout.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
        }
        if (devices != null) {
            deviceAdapter.setDevices(devices.getList(), houseSerial);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("IntelligentDeviceActivity", "返回结果 requestCode:" + requestCode + " resultCode" + resultCode);

        // Only these three request codes are passed to ActivityResultController; any other result
        // is only logged.
        if (requestCode == 13 || requestCode == 11 || requestCode == 10) {
            ActivityResultController.handleActivityResult(this, requestCode, resultCode, data, false);
        }
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void showLoadError() {}

    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore() {}
}
