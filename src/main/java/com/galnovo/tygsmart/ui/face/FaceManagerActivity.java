/*
 * Lists the face records of the user's houses. initData asks the presenter for the house list.
 * onHouseListLoaded then shows either the bind options (when the list is empty) or the house
 * drop-down and face list, and records hasHouse. hasHouse decides whether the add menu icon
 * appears. Picking a house goes back to the presenter, which fills the screen through
 * setManagePermission, setHouseInfo, showHouseName, showFaceList and showUnsupportFace. Adding a
 * face opens a type dialog, then FaceAddActivity with the stored house identifiers. A
 * FaceRefreshEvent from EventBus, or FileUtils.photoPickState being 1 on resume, makes the
 * presenter reload.
 */
package com.galnovo.tygsmart.ui.face;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.face.FaceManagerContract;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.presenter.face.FaceManagerPresenter;
import com.galnovo.tygsmart.datasource.face.FaceManagerRemoteSource;
import com.galnovo.tygsmart.datasource.model.FaceInfoListBean;
import com.galnovo.tygsmart.ui.base.AbstractHoriActivity;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.FileUtils;
import com.galnovo.tygsmart.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 人脸管理
 */

public class FaceManagerActivity extends AbstractHoriActivity implements View.OnClickListener,
        FaceManagerContract.View2, XListView.LoadMoreListener {

    private FaceManagerContract.Presenter presenter;

    private TextDropDownListView houseDropDown;
    private LinearLayout noFaceLayout;
    private LinearLayout invalidLayout;
    private LinearLayout unsupportFaceLayout;
    private LinearLayout unsupportHouseLayout;
    private LinearLayout bindButtonLayout;
    private LinearLayout bindByScanLayout;
    private LinearLayout bindByPhoneLayout;

    private PullListView listView;
    private FaceManagerListAdapter adapter;

    /**
     * Only 1 or 3 is set here, from the type dialog.
     */
    private int faceType;
    private String householdSerial;
    private String organizationSeq;

    /**
     * Decides whether getJustTextIcon shows the add icon; it is updated in onHouseListLoaded.
     */
    private boolean hasHouse = false;
    /**
     * Must be set before showFaceList runs, because it chooses between the "no faces" panel and
     * the "not valid" panel.
     */
    private boolean hasManagePermission = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FaceManagerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_face_manager;
    }

    @Override
    public String getTitleText() {
        return "人脸管理";
    }

    /**
     * Returns the add icon resource, or 0 when there is no house. It also sets the icon on an
     * existing menu item, which is why onHouseListLoaded calls it again once hasHouse changes.
     */
    @Override
    protected int getJustTextIcon() {
        if (hasHouse) {
            LogUtil.info("FaceManagerActivity","是否有房间："+hasHouse);
            if(getJustTextMenuItem() != null){
                getJustTextMenuItem().setIcon(R.drawable.ic_add_face);
            }
            return R.drawable.ic_add_face;
        }else{
            LogUtil.info("FaceManagerActivity","是否有房间："+hasHouse);
            return 0;
        }
    }

    /**
     * Every item is consumed; only the text item starts the add-face flow in the presenter.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            final int itemId = item.getItemId();
            if (itemId == R.id.hori_menu_just_text) {
                presenter.onAddFaceClick();
                return true;
            }
        }
        return true;
    }

    @Override
    protected void initContentViews() {
        // Registration here is paired with the unregister call in onPageDestroy.
        EventBus.getDefault().register(this);
        listView = (PullListView) findViewById(R.id.rv_face_list);
        adapter = new FaceManagerListAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadListener(this);
        // Pull-to-load and pull-to-refresh are both off, so onLoadMore and onRefresh are left
        // empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        houseDropDown = (TextDropDownListView) findViewById(R.id.txt_major_house);
        noFaceLayout = (LinearLayout) findViewById(R.id.not_have_face_layout);
        invalidLayout = (LinearLayout) findViewById(R.id.not_valid_layout);
        unsupportFaceLayout = (LinearLayout) findViewById(R.id.nonsupport_face_layout);
        unsupportHouseLayout = (LinearLayout) findViewById(R.id.nonsupport_house_layout);
        bindButtonLayout = (LinearLayout) findViewById(R.id.btn_bound_layout);
        bindByScanLayout = (LinearLayout) findViewById(R.id.ll_bindby_scan_);
        bindByPhoneLayout = (LinearLayout) findViewById(R.id.ll_bindby_phone_);

        bindByScanLayout.setOnClickListener(this);
        bindByPhoneLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadHouseList();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        presenter = new FaceManagerPresenter(this, new FaceManagerRemoteSource(this));
        return presenter;
    }

    @Override
    public void onHouseListLoaded(final List<String> houseList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (houseList != null && houseList.size() < 1) {
                    bindButtonLayout.setVisibility(View.VISIBLE);
                    unsupportHouseLayout.setVisibility(View.VISIBLE);
                    houseDropDown.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    hasHouse = false;
                } else {
                    bindButtonLayout.setVisibility(View.GONE);
                    unsupportHouseLayout.setVisibility(View.GONE);
                    houseDropDown.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    hasHouse = true;
                }
                // 调用此方法设置图标（根据当前是否有房间）
                getJustTextIcon();
                houseDropDown.setData(houseList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The presenter receives the clicked index and resolves the house itself.
                        presenter.selectHouse(position);
                    }
                });
            }
        });
    }

    @Override
    public void showHouseName(String houseName) {
        houseDropDown.setText(houseName);
    }

    @Override
    public void showFaceList(FaceInfoListBean list) {
        if (list == null || list.getFaceInfoList().size() == 0) {
            if (hasManagePermission) {
                noFaceLayout.setVisibility(View.VISIBLE);
                invalidLayout.setVisibility(View.GONE);
            } else {
                noFaceLayout.setVisibility(View.GONE);
                invalidLayout.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
            unsupportFaceLayout.setVisibility(View.GONE);
        } else {
            noFaceLayout.setVisibility(View.GONE);
            invalidLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            unsupportFaceLayout.setVisibility(View.GONE);
        }
        if (list != null) {
            adapter.replaceFaces(list.getFaceInfoList());
        }
    }

    @Override
    public void showTypeDialog() {
        DialogHelper.showListDialog(this, "",
                new String[]{"主号", "家属/租客"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            onTypeChosen(1);
                        } else if (which == 1) {
                            onTypeChosen(3);
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onTypeChosen(int type) {
        this.faceType = type;
        FaceAddActivity.start(this, faceType, householdSerial, organizationSeq);
    }

    @Override
    public void showUnsupportFace(boolean contain) {
        if (!contain) {
            noFaceLayout.setVisibility(View.GONE);
            invalidLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            unsupportFaceLayout.setVisibility(View.VISIBLE);
        } else {
            noFaceLayout.setVisibility(View.GONE);
            invalidLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            unsupportFaceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setManagePermission(boolean hasPermission) {
        this.hasManagePermission = hasPermission;
    }

    @Override
    public void setHouseInfo(String householdSerial, String organizationSeq) {
        // Nulls become empty strings so FaceAddActivity always receives non-null extras.
        this.householdSerial = householdSerial == null ? "" : householdSerial;
        this.organizationSeq = organizationSeq == null ? "" : organizationSeq;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (FileUtils.photoPickState == 1){
            FileUtils.photoPickState = 0;
            presenter.reloadFaceList();
        }
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bindby_scan_:
                presenter.bindByScan(this);
                break;
            case R.id.ll_bindby_phone_:
                presenter.bindByPhone(this);
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("FaceManagerActivity",
                "返回结果 requestCode:" + requestCode + " resultCode" + resultCode);

        if (requestCode == 13
                || requestCode == 11
                || requestCode == 10) {
            ActivityResultController.handleResult(this, requestCode, resultCode, data, false);
        }
    }

    /**
     * By EventBus's naming rule, onEventMainThread receives FaceRefreshEvent on the main thread.
     * The whole chain is reloaded starting from the house list.
     */
    public void onEventMainThread(AppEvents.FaceRefreshEvent event){
        presenter.loadHouseList();
    }

    /**
     * The loading and error hooks required by the contract do nothing here.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoadError() {
    }
}
