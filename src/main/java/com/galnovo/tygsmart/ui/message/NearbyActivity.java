/*
 * Shows a list of nearby people based on the device's position. Once the views exist, it checks
 * the location permissions. If they are granted, it asks AreaController for a fix, and the
 * callback stores latitude and longitude as strings. It then requests nearby people from the UUMS
 * service and refills the shared nearbyFriends list that the adapter displays. A filter dialog in
 * the title bar either reloads the list by sex with the last stored coordinates or deletes the
 * user's footprint. Without permission, or on a location error, the list is hidden and a retry
 * panel is shown instead.
 */
package com.galnovo.tygsmart.ui.message;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AreaController;
import com.galnovo.tygsmart.model.bean.NearbyFriendModel;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.NearbyFriendAdapter;
import com.galnovo.tygsmart.ui.adapter.special.HomeSection;
import com.galnovo.tygsmart.ui.widget.NearbyPopDialog;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.TestDataFactory;
import com.galnovo.tygsmart.util.DensityUtil2;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.GetNearbyPeopleRsp;
import com.galnovo.tygsmart.uums.response.UpdateOrDeletePositionGPSRsp;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_nearby)
public class NearbyActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener, AreaController.LocationCallback {

    private NearbyFriendAdapter adapter;
    private AreaController locationHelper;
    /**
     * The adapter is built over this exact list instance, so every update clears and refills it in
     * place and then notifies the adapter rather than replacing the list.
     */
    private List<NearbyFriendModel> nearbyFriends = new ArrayList<>();
    /**
     * Holds the dialog returned by the last permission check; null after a check means every
     * checked permission was held.
     */
    private CustomDialog permissionDialog = null;

    @ViewById(R.id.lv_nearby_list)
    PullListView listView;

    @ViewById(R.id.ll_getPermissions)
    LinearLayout permissionLayout;

    @ViewById(R.id.btn_getPermissions)
    Button permissionButton;

    ImageView navImage;

    @ViewById(R.id.back_pop_btn)
    View backPopButton;

    /**
     * These coordinates come from the last fix and stay null until onLocationReceived runs, so a
     * filter action taken before then hits the empty check in loadNearbyPeople or deleteFootprint.
     */
    String longitude;
    String latitude;
    String locationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate because the subclass binds views and runs initViews during
        // creation, and initViews can reach startLocating, which needs this helper.
        locationHelper = new AreaController();
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void initViews() {
        setCustomTitle("附近");
        ImageView filterImage = new ImageView(this);
        // The filter icon is 45dp wide with 20px of vertical padding and is appended to the custom
        // title bar.
        filterImage.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil2.dip2px(getBaseContext(), 45.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
        filterImage.setPadding(0, 20, 0, 20);
        filterImage.setImageResource(R.drawable.nav_btn_ic_screen);
        titleCustom.addView(filterImage);

        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出筛选
                showFilterDialog();
            }
        });

        // The retry button reruns the same permission check, so once permission has been granted,
        // tapping it starts locating.
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取定位权限
                checkLocationPermission();
            }
        });

        // Both pull-to-load and scroll-to-load are off, because each request returns the whole
        // result set at once.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new HomeSection(listView, backPopButton));

        adapter = new NearbyFriendAdapter(this, nearbyFriends);
        listView.setAdapter(adapter);
        // Running the check here means locating begins as soon as the views are bound.
        checkLocationPermission();
    }

    private void refreshFriendList() {
        nearbyFriends.clear();
        nearbyFriends.addAll(TestDataFactory.createList(10, NearbyFriendModel.class));
        adapter.notifyDataSetChanged();
    }

    /***
     * 判断用户是否有定位权限，如果获取到定位权限则开启定位，如果没有则弹框显示定位权限
     */
    private void checkLocationPermission() {
        // PermissionUtil returns a dialog when a permission is missing and null when it is held.
        // The checks run fine, then coarse, then extra commands, and stop at the first missing
        // one, so at most one dialog is produced.
        permissionDialog = PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionDialog == null) {
            permissionDialog = PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionDialog == null) {
                permissionDialog = PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            }
        }
        // 如果获取到定位权限，则开启定位
        if (permissionDialog == null) {
            startLocating();
        } else {
            LogUtil.w(TAG, "没有定位权限，定位停止！");
            // 没有定位权限则显示没有定位服务的提示界面
            onLocationUnavailable();
        }
    }

    /**
     * 开启定位
     */
    protected void startLocating() {
        // This progress indicator is hidden again by onLocationReceived or onLocationError.
        showProgress("请稍等…");
        // 定位
        locationHelper.setLocationCallback(this);
        locationHelper.startLocation();
    }

    /***
     * 不可以定位
     */
    private void onLocationUnavailable() {
        hidProgress();
        // 展示没有定位权限，提示
        showLocationDisabledTip();
    }

    /***
     * 加载附近的人
     * @param sex:性别：1-男 2-女
     */
    public void loadNearbyPeople(String sex, String lat, String lon) {   // its callers pass latitude, then longitude
        // 定位信息为空，则不加载附近的人信息
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            Toast.makeText(this, "定位信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The service takes longitude before latitude, so the arguments are swapped here. The
        // success handler runs on the UI thread because it touches the adapter and views. A null
        // response or null list leaves the current rows as they are. Failures skip that handler
        // and pass to UUMS.REQUEST_FAILED_CONTINUATION.
        MerchantApp.getInstance().getUums().getNearbyPeople(sex, lon, lat).onSuccess(new Continuation<GetNearbyPeopleRsp, Void>() {
            @Override
            public Void then(Task<GetNearbyPeopleRsp> task) throws Exception {
                GetNearbyPeopleRsp rsp = task.getResult();
                if (rsp == null || rsp.getList() == null) {
                    return null;
                }
                // Clearing and then adding keeps the adapter's list instance, so
                // notifyDataSetChanged is enough to show the new rows.
                nearbyFriends.clear();
                nearbyFriends.addAll(rsp.getList());
                adapter.notifyDataSetChanged();
                // The empty view is created and given its image only once; later empty results
                // reuse the existing view.
                if (nearbyFriends.size() == 0 && listView.getEmptyView() == null) {
                    listView.showEmptyView("住在大山里，附近没有人");
                    ImageView emptyImageView = (ImageView) listView.getEmptyView().findViewById(R.id.imgView_empty);
                    emptyImageView.setImageResource(R.drawable.ic_empty_nearby);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {

                if (task.isFaulted()) {
                }
                return null;
            }
        });
    }

    /***
     * 删除用户的足迹
     */
    public void deleteFootprint(String lat, String lon) {
        // 定位信息为空，则不允许删除用户的足迹
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            Toast.makeText(this, "定位信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends action "2" with longitude before latitude. A response code of "1" shows success
        // and closes the activity, any other code shows a failure toast, and a null response shows
        // nothing.
        MerchantApp.getInstance().getUums().updateOrDeletePositionGPS("2", lon, lat).onSuccess(new Continuation<UpdateOrDeletePositionGPSRsp, Void>() {
            @Override
            public Void then(Task<UpdateOrDeletePositionGPSRsp> task) throws Exception {

                UpdateOrDeletePositionGPSRsp rsp = task.getResult();
                if (rsp == null) {
                    return null;
                }
                if ("1".equals(rsp.getCode())) {
                    Toast.makeText(NearbyActivity.this, "删除足迹成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(NearbyActivity.this, "删除足迹失败", Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {

                if (task.isFaulted()) {
                }
                return null;
            }
        });
    }

    /**
     * 显示附近筛选弹框
     */
    private void showFilterDialog() {
        // The first three items reload with a sex filter: empty for everyone, "1" for men and "2"
        // for women. The exit item deletes the footprint, and every handler dismisses the dialog
        // after its action.
        final NearbyPopDialog.Builder builder = new NearbyPopDialog.Builder(this);
        builder.setContentLayout(R.layout.layout_nearby_pop)
                .setItemClickListener(R.id.tv_nearby_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNearbyPeople("", latitude, longitude);
                        builder.dismiss();
                    }
                })
                .setItemClickListener(R.id.tv_nearby_man, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNearbyPeople("1", latitude, longitude);
                        builder.dismiss();
                    }
                })
                .setItemClickListener(R.id.tv_nearby_woman, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNearbyPeople("2", latitude, longitude);
                        builder.dismiss();
                    }
                })
                .setItemClickListener(R.id.tv_nearby_exit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFootprint(latitude, longitude);
                        builder.dismiss();
                    }
                })
                .setItemClickListener(R.id.tv_nearby_cacel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onLocationReceived(double lng, double lat, String displayName, String pinyin, String areaCode) {
        // String.valueOf keeps the double's text form; for example, 113.25 becomes "113.25". The
        // name, pinyin and area code passed to this callback are not used.
        this.longitude = String.valueOf(lng);
        this.latitude = String.valueOf(lat);
        hidProgress();
        showLocationInfo();
        // Every new fix reloads the unfiltered list, which replaces any filtered result shown
        // before.
        loadNearbyPeople("", latitude, longitude);
    }

    @Override
    public void onLocationError(int i) {
        // Every error code leads to the same tip; the code itself is never inspected.
        hidProgress();
        // 定位出错提示
        showLocationDisabledTip();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list view's own adapter. A null item is ignored; otherwise
        // the friend's account is used to open their profile.
        NearbyFriendModel friendModel = (NearbyFriendModel) parent.getAdapter().getItem(position);
        if (friendModel == null) {
            return;
        }
        FriendPerInfoActivity.launch(this, friendModel.getUserAccount());
    }

    /***
     * 展示没有定位权限，提示
     */
    private void showLocationDisabledTip() {
        // Hides the list and shows the panel whose button reruns checkLocationPermission.
        listView.setVisibility(View.GONE);
        permissionLayout.setVisibility(View.VISIBLE);
        Toast.makeText(mContext, "无法获取当前城市\n请打开设备信息及定位权限", Toast.LENGTH_LONG).show();
    }

    /***
     * 展示定位信息
     */
    private void showLocationInfo() {
        // Reverses showLocationDisabledTip so the list is visible again after a successful fix.
        listView.setVisibility(View.VISIBLE);
        permissionLayout.setVisibility(View.GONE);
        LogUtil.i("devuser", "定位经纬度为 (" + latitude + " , " + longitude + ")");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so the helper stops reporting fixes once the activity is gone.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

}
