/*
 * Lets the user pick a community from a list built from device location and server data, then
 * records that choice when leaving the screen. initViews binds one shared areaList to the adapter
 * and checks location permissions. If location can start, AreaController calls back into
 * onLocationSuccess or onLocationFail, which either load nearby communities through UUMS or fall
 * back to the manual list. Every loader clears and refills the same areaList and then notifies the
 * adapter. The city button and the search row open other screens whose results come back in
 * onActivityResult. onBackPressed saves the selected or default community through SessionManager
 * before the screen closes.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import com.galnovo.tygsmart.constant.Global;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.AreaController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.CommunityListAdapter;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.FindAreaInfosUnit;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 选择小区
 */
@EActivity(R.layout.activity_select_community)
public class SelectCommunityActivity extends BaseInjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AreaController.LocationCallback {

    /**
     * Log标志
     */
    private final String logTag = getClass().getSimpleName();

    //当前选定的城市名称
    private String selectedCityName;
    //当前所在城市名称（定位所得）
    private String currentCityName;
    //经度
    private String longitude;
    //纬度
    private String latitude;

    /**
     * Filled by AndroidAnnotations view injection, so it is still null in onCreate and only usable
     * from initViews onward.
     */
    @ViewById(R.id.listView)
    public ListView listView;
    /**
     * The search row; tapping it opens the area search screen with the last known coordinates (see
     * onClick).
     */
    @ViewById(R.id.ll_search)
    LinearLayout searchLayout;
    /**
     * Not injected: it is looked up in initViews from the title bar layout added there. Its text
     * is either the manual-selection label or a city name, and onClick sends that text to the city
     * picker.
     */
    Button cityButton;

    //权限对话框
    private CustomDialog permissionDialog = null;
    //列表数据
    private List<FindAreaInfosUnit.FindAreaInfosBean> areaList = null;
    //区域列表适配器
    CommunityListAdapter adapter;
    //定位控制
    AreaController areaController;

    /**
     * Read from the application singleton when the activity object is built. Both loaders chain
     * their Bolts tasks on this instance.
     */
    UUMS uums = MerchantApp.getInstance().getUums();
    //获取权限按钮
    Button getPermissionsButton;
    //获取权限View
    View permissionFooterView;
    //定位内容描述
    private String locationDescription;

    /**
     * 当前所选小区对象
     */
    private FindAreaInfosUnit.FindAreaInfosBean selectedArea;

    /**
     * The AreaController is created before super.onCreate so it already exists when
     * checkLocationPermission, called from initViews, reaches requestLocation and uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //屏蔽登陆状态监听
        setLoginCheck(false);
        areaController = new AreaController();
        //记录当前进入的页面状态
        PreferenceUtil.putInt(this, "SP_NO_LOGIN_PAGE_RECORD", 3);
        super.onCreate(savedInstanceState);
        //默认返回按钮功能屏蔽
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Wired the same way as back, so both back controls end in onBackPressed and its
        // community-saving step.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Runs after view injection. cityButton, areaList and the adapter must all be set before
     * checkLocationPermission, because its manual fallback writes to the button and refreshes the
     * adapter.
     */
    @AfterViews
    public void initViews() {
        setCustomTitle("选择小区");
        // With no saved community yet, the back control shows a close icon. In that state
        // onBackPressed saves a default community instead of restoring the previous one.
        if (!SessionManager.hasSelectedCommunity()) {
            back_btn.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_ic_close));
        }
        View v = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(v);

        // btn_one exists only inside the title_bar_btns view just added to titleCustom, so this
        // lookup must follow addView. onClick switches on the same id.
        cityButton = (Button) findViewById(R.id.btn_one);
        //默认为手动选择
        selectedCityName = "手动选择";
        cityButton.setText(selectedCityName);
        cityButton.setOnClickListener(this);

        // The list is created once and handed to the adapter. Later updates clear and refill this
        // same object, so assigning a new list here would detach it from what the adapter shows.
        areaList = new ArrayList<>();
        adapter = new CommunityListAdapter(this, areaList, R.layout.item_select_community);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchLayout.setOnClickListener(this);

        // 检查定位权限
        checkLocationPermission();
    }

    /**
     * 添加权限获取 FooterView
     */
    private void addPermissionFooter() {
        // Any footer already on the list counts as the permission footer, so repeated denials add
        // at most one footer.
        if (listView.getFooterViewsCount() != 0) {
            LogUtil.error(logTag, "footer View have been add");
            return;
        }

        permissionFooterView = View.inflate(this,
                R.layout.layout_listview_foot_get_permissions, null);
        getPermissionsButton = (Button) permissionFooterView
                .findViewById(R.id.btn_getPermissions);
        // The footer button reruns the full permission check. That either starts location, which
        // removes the footer, or shows the notice again.
        getPermissionsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkLocationPermission();
                    }
                });
        listView.addFooterView(permissionFooterView);

    }

    /**
     * 判断权限 ,3种权限有一种开启有开启即视为开启
     */
    private void checkLocationPermission() {
        // Each later check runs only when the previous call returned null. So requestLocation is
        // reached only when all three calls return null, and the first non-null dialog is kept in
        // permissionDialog.
        permissionDialog = PermissionUtil.checkPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionDialog == null) {
            permissionDialog = PermissionUtil.checkPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionDialog == null) {
                permissionDialog = PermissionUtil.checkPermission(this,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            }
        }
        if (permissionDialog == null) {
            //有定位权限启动定位
            requestLocation();
        } else {
            //没有定位权限显示权限不足
            cityButton.post(new Runnable() {
                @Override
                public void run() {
                    // Posting through cityButton runs the notice from the UI message queue, after
                    // the current setup work has returned.
                    MerchantApp.permissionNotice.show(SelectCommunityActivity.this,
                            "使用定位权限说明", "用于快速选择您所在的小区");
                }
            });
            // Denied path: the list gets the manual-selection content and a footer button for
            // retrying the permission check.
            LogUtil.error(logTag, "没有定位权限，定位停止！");
            //定位停止显示手动选择
            showManualSelect();
            //添加权限获取按钮
            addPermissionFooter();
        }
    }

    /**
     * 手动选择
     */
    private void showManualSelect() {
        // Also reached from onLocationFail after requestLocation showed the progress indicator, so
        // the indicator is hidden here first.
        hidProgress();
        selectedCityName = "手动选择";
        cityButton.setText(selectedCityName);
        refreshAreaList();
    }

    /**
     * 刷新列表
     */
    private void refreshAreaList() {
        // areaList is null only before initViews runs. Returning early also avoids touching the
        // adapter, which is unset at that point.
        if (areaList == null) {
            return;
        }
        areaList.clear();
        // No server response is passed, so the nearby section can hold only the default area.
        // Trace for a logged-out user: location title, hint row, "我的小区" title, no-bind hint row,
        // "附近的小区" title, then the default area, selected when no community is saved.
        List<FindAreaInfosUnit.FindAreaInfosBean> tempList =
                buildCommunityList(mContext.getResources().getString(R.string.no_location_permission_hint),
                        Global.communityList,
                        null);
        if (tempList != null && !tempList.isEmpty()) {
            areaList.addAll(tempList);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 164 is handled here. For any other code, only the superclass callback
        // runs.
        if (requestCode == 164) {
            // Only the first result is examined, so the first permission in that request decides
            // the outcome.
            if (grantResults != null && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取定位权限成功
                LogUtil.debug(logTag, "获取权限成功");
                requestLocation();
            } else {
                // Denial shows a toast and nothing else. The list and any permission footer stay
                // as they were.
                LogUtil.error(logTag, "权限获取失败，定位停止！");
                // 无法获取权限，定位结束
                Toast.makeText(this, "无法获取当前城市\n请打开设备信息及定位权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 请求定位
    protected void requestLocation() {
        //删除权限请求Footer
        removePermissionFooter();
        // The progress indicator is hidden later, either by the final continuation in
        // loadAreasByLocation or by showManualSelect when location fails.
        showProgress("请稍等…");
        //启动定位
        areaController.setLocationCallback(this);
        // The callback is registered before starting, so the result reaches onLocationSuccess or
        // onLocationFail in this activity.
        areaController.startLocation();
    }

    /**
     * 去掉权限获取按钮
     */
    private void removePermissionFooter() {
        // permissionFooterView is null until addPermissionFooter has run once, and this check
        // covers that case.
        if (permissionFooterView != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(permissionFooterView);
        }
    }

    @Override
    protected void onStop() {
        // Location is stopped whenever the screen stops, so the callbacks are not expected while
        // it is not visible.
        areaController.stopLocation();
        if (permissionDialog != null && permissionDialog.isShowing()) {
        }
        dismissCustomDialog(permissionDialog);
        super.onStop();
    }

    private void showLocationIcon() {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.nav_btn_ic_location);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The padding value is in pixels, not dp.
        cityButton.setCompoundDrawablePadding(4);
        cityButton.setCompoundDrawables(drawable, null, null, null);
    }

    private void hideLocationIcon() {
        // Used when the chosen city differs from the located one, so the location icon marks only
        // the located city.
        cityButton.setCompoundDrawables(null, null, null, null);
    }

    // 调接口，更新小区列表数据
    private void loadAreasByLocation(final String australiaName, String loaction_gps_lng, String loaction_gps_lat,
                                     final String locationText) {
        // All callers here pass null as the first argument. The onSuccess step runs on the UI
        // thread only if the request task succeeded. A null locationText leaves out the "所在位置"
        // section.
        uums.findAreaInfos(australiaName, loaction_gps_lng, loaction_gps_lat)
                .onSuccess(new Continuation<FindAreaInfosUnit, Void>() {
                    @Override
                    public Void then(Task<FindAreaInfosUnit> task) throws Exception {
                        FindAreaInfosUnit response = task.getResult();
                        // Throwing faults the task, so the list is left untouched and the failure
                        // goes to REQUEST_FAILED_CONTINUATION.
                        if (!response.ok()) {
                            throw new ResponseException(response.getReason());
                        }
                        //清除数据
                        if (areaList != null && !areaList.isEmpty()) {
                            areaList.clear();
                        }
                        // Builds the sectioned list with location text, bound communities and the
                        // response's nearby communities.
                        List<FindAreaInfosUnit.FindAreaInfosBean> tempList =
                                buildCommunityList(locationText, Global.communityList, response);
                        if (tempList != null && !tempList.isEmpty()) {
                            areaList.addAll(tempList);
                        }
                        //刷新小区列表
                        adapter.notifyDataSetChanged();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    // continueWith runs whether the earlier steps succeeded or failed, so the
                    // progress indicator is always hidden once the request finishes.
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        //关闭进度条
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    // 调接口，更新小区列表数据
    private void loadCooperationAreas(String cityName, String areaName) {
        // Loads the flat "全部小区" list for a city picked by hand. The only caller passes a city code
        // as cityName and null as areaName.
        uums.findCooperationCityAreas(cityName, areaName)
                .onSuccess(new Continuation<FindAreaInfosUnit, Void>() {
                    @Override
                    public Void then(Task<FindAreaInfosUnit> task) throws Exception {
                        FindAreaInfosUnit response = task.getResult();
                        if (!response.ok()) {
                            throw new ResponseException(response.getReason());
                        }

                        //清除数据
                        if (areaList != null && !areaList.isEmpty()) {
                            areaList.clear();
                        }
                        List<FindAreaInfosUnit.FindAreaInfosBean> tempList =
                                buildAreaList(response, Global.myRoomList);
                        if (tempList != null && !tempList.isEmpty()) {
                            areaList.addAll(tempList);
                        }
                        // The list now shows results for a hand-picked city, so the permission
                        // footer is dropped.
                        removePermissionFooter();
                        //刷新小区列表
                        adapter.notifyDataSetChanged();

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        //关闭进度条
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
        // The continuations run through Task.UI_THREAD_EXECUTOR, so they cannot run before this
        // UI-thread method returns. The indicator is therefore shown before hidProgress can hide
        // it.
        showProgress("请稍等…");
    }

    /**
     * 构建“全部小区”列表
     */
    private List<FindAreaInfosUnit.FindAreaInfosBean> buildAreaList(FindAreaInfosUnit areaUnit,
                                                                    List<MyRoom> userCommunityList) {
        // Returns a title row followed by the server areas and is never null. With no areas it
        // returns only the title row and logs an error.
        List<FindAreaInfosUnit.FindAreaInfosBean> resultList = new ArrayList<>();
        FindAreaInfosUnit.FindAreaInfosBean areaTitle = new FindAreaInfosUnit.FindAreaInfosBean();
        areaTitle.setTitleName("全部小区");
        resultList.add(areaTitle);
        List<FindAreaInfosUnit.FindAreaInfosBean> areaList = areaUnit.getAreas();
        if (areaList != null && !areaList.isEmpty()) {
            //标记已绑定小区列表
            if (UserSession.isLoggedIn() && userCommunityList != null && !userCommunityList.isEmpty()) {
                // For a logged-in user, an area is marked bound when its organizationSeq matches
                // any room in the user's list. There is no break, so repeated matches set the same
                // flag again.
                for (int i = 0; i < areaList.size(); i++) {
                    FindAreaInfosUnit.FindAreaInfosBean areaInfosBean = areaList.get(i);
                    String organizationSeq = areaInfosBean.getOrganizationSeq();
                    for (int j = 0; j < userCommunityList.size(); j++) {
                        MyRoom communityInfo = userCommunityList.get(j);
                        if (communityInfo.getOrganizationSeq().equals(organizationSeq)) {
                            areaInfosBean.setBind(true);
                        }
                    }
                }
            }
            // Every area, including the last, gets a divider when there are two or more. Example:
            // 3 areas give the title plus 3 rows with dividers, and 1 area leaves its divider flag
            // unset.
            if (areaList.size() > 1) {
                for (FindAreaInfosUnit.FindAreaInfosBean bean : areaList) {
                    //绘制分隔线
                    bean.setHaveDivider(true);
                }
            }
            resultList.addAll(areaList);
        } else {
            LogUtil.error(logTag, "响应数据有问题");
        }
        return resultList;
    }

    /**
     * 构建“所在位置”、“我的小区”“附近小区”列表
     */
    private List<FindAreaInfosUnit.FindAreaInfosBean> buildCommunityList(String locationText,
                                                                         List<QueryBindAddress.QueryBindAddressInfoListUnit> userCommunityList,
                                                                         FindAreaInfosUnit areaUnit) {
        // Returns, in order, an optional location section, "我的小区" and "附近的小区"; the result is never
        // null. isSelected records whether a bound community was auto-selected, and the
        // default-area step uses it.
        boolean isSelected = false;
        List<FindAreaInfosUnit.FindAreaInfosBean> resultList = new ArrayList<>();
        FindAreaInfosUnit.FindAreaInfosBean locationTitle;
        //所在位置地址
        if (locationText != null && !locationText.isEmpty()) {
            // Two rows: a title row and a row whose area name is the location text.
            locationTitle = new FindAreaInfosUnit.FindAreaInfosBean();
            locationTitle.setTitleName("所在位置");
            resultList.add(locationTitle);

            FindAreaInfosUnit.FindAreaInfosBean viewLocation = new FindAreaInfosUnit.FindAreaInfosBean();
            viewLocation.setAreaName(locationText);
            resultList.add(viewLocation);
        } else {
            LogUtil.error(logTag, "所在位置数据有问题，建立所在位置失败");
        }
        FindAreaInfosUnit.FindAreaInfosBean myTitle = new FindAreaInfosUnit.FindAreaInfosBean();
        myTitle.setTitleName("我的小区");
        resultList.add(myTitle);
        //已绑定的小区
        if (UserSession.isLoggedIn() && userCommunityList != null && !userCommunityList.isEmpty()) {
            //重置isSelected标记
            isSelected = false;
            // Bound communities come from the userCommunityList argument, which both callers fill
            // from Global.communityList. Each row copies the name, organizationSeq and serial, and
            // is marked bound.
            for (int i = 0; i < userCommunityList.size(); i++) {
                QueryBindAddress.QueryBindAddressInfoListUnit info = userCommunityList.get(i);
                FindAreaInfosUnit.FindAreaInfosBean myViewLocation = new FindAreaInfosUnit.FindAreaInfosBean();
                myViewLocation.setAreaName(info.getAreaName());
                myViewLocation.setOrganizationSeq(info.getOrganizationSeq());
                myViewLocation.setSerial(info.getAreaSerial());
                myViewLocation.setBind(true);
                //设置第一个为默认选项
                if (!SessionManager.hasSelectedCommunity()) {
                    // Only when no community is saved, the first bound row is selected and stored
                    // in selectedArea. onBackPressed later saves that row, and isSelected keeps
                    // the default area from also being selected.
                    if (i == 0) {
                        myViewLocation.setSelect(true);
                        selectedArea = myViewLocation;
                        isSelected = true;
                    } else {
                        myViewLocation.setSelect(false);
                    }
                }
                // Every bound row except the last gets a divider. Example: 3 rows give dividers on
                // rows 0 and 1 only.
                if (userCommunityList.size() > 1) {
                    //判断是否是最后一项
                    if (i < userCommunityList.size() - 1) {
                        //当前项是中间项，绘制分隔线
                        myViewLocation.setHaveDivider(true);
                    }
                }
                resultList.add(myViewLocation);
            }
        } else {
            //没有绑定小区按照没有绑定小区处理
            FindAreaInfosUnit.FindAreaInfosBean noBindBean = new FindAreaInfosUnit.FindAreaInfosBean();
            // Not logged in, or no bound communities: a single hint row stands in for the section.
            noBindBean.setAreaName(mContext.getResources().getString(R.string.no_bind_community_hint));
            resultList.add(noBindBean);
        }
        FindAreaInfosUnit.FindAreaInfosBean nearbyLocationTitle = new FindAreaInfosUnit.FindAreaInfosBean();
        //所有附近的小区数列表
        //cooperationAreas有可能为空
        List<FindAreaInfosUnit.FindAreaInfosBean> cooperationAreas = new ArrayList<>();
        nearbyLocationTitle.setTitleName("附近的小区");
        resultList.add(nearbyLocationTitle);

        // Without a response or with no cooperation areas, cooperationAreas stays an empty new
        // list. The default area may still be added below.
        if (areaUnit != null && areaUnit.getCooperationAreas() != null &&
                !areaUnit.getCooperationAreas().isEmpty()) {
            cooperationAreas = areaUnit.getCooperationAreas();
            //去掉重复项
            HashSet<FindAreaInfosUnit.FindAreaInfosBean> h=new HashSet(cooperationAreas);
            cooperationAreas.clear();
            cooperationAreas.addAll(h);
            //标记已绑定小区列表
            if (UserSession.isLoggedIn() && userCommunityList != null && !userCommunityList.isEmpty()) {
                // Removes nearby entries that are already listed under "我的小区", matched by
                // organizationSeq. The divider flags set in this loop are overwritten by the loop
                // at the end.
                for (QueryBindAddress.QueryBindAddressInfoListUnit info : userCommunityList) {
                    String organizationSeq = info.getOrganizationSeq();
                    for (int j = 0; j < cooperationAreas.size(); j++) {
                        FindAreaInfosUnit.FindAreaInfosBean bean = cooperationAreas.get(j);
                        if (cooperationAreas.size() > 1) {
                            //判断是否是最后一项
                            if (j < cooperationAreas.size() - 1) {
                                //当前项是中间项，绘制分隔线
                                bean.setHaveDivider(true);
                            }
                        }
                        if (organizationSeq.equals(bean.getOrganizationSeq())) {
                            // After removal the next element shifts into index j, so j is
                            // decremented to check it on the next pass.
                            cooperationAreas.remove(j);
                            j--;
                        }
                    }
                }
            }
        } else {
            LogUtil.error(logTag, "请求附近的小区失败，建立附近的小区失败");
        }
        // shouldAddDefaultArea either updates the default area's selection where it already
        // appears, or reports that it must be inserted at the top.
        if (shouldAddDefaultArea(isSelected, cooperationAreas)) {
            FindAreaInfosUnit.FindAreaInfosBean cooperationAreaItem = UserSession.getDefaultArea();
            // Selected only when no bound row was auto-selected and no community is saved.
            // selectedArea is not set here, but onBackPressed falls back to the same default area
            // when selectedArea is null.
            cooperationAreaItem.setSelect(!isSelected && !SessionManager.hasSelectedCommunity());
            cooperationAreas.add(0, cooperationAreaItem);
        }
        if (!cooperationAreas.isEmpty()) {
            // Recomputes dividers after deduplication, removal and insertion: every item except
            // the last gets one. Example: 4 items give dividers on 0, 1 and 2 and none on 3.
            for (int j = 0; j < cooperationAreas.size(); j++) {
                FindAreaInfosUnit.FindAreaInfosBean bean = cooperationAreas.get(j);
                bean.setHaveDivider(false);
                if (cooperationAreas.size() > 1) {
                    //判断是否是最后一项
                    if (j < cooperationAreas.size() - 1) {
                        //当前项是中间项，绘制分隔线
                        bean.setHaveDivider(true);
                    }
                }
            }
        }
        resultList.addAll(cooperationAreas);
        return resultList;
    }

    /**
     * 判断是否需要添加默认小区，默认小区已在列表中时设置其选中状态
     */
    private boolean shouldAddDefaultArea(boolean isSelected, List<FindAreaInfosUnit.FindAreaInfosBean> cooperationAreas) {
        // Its only caller always passes a non-null list.
        if (cooperationAreas == null) {
            return false;
        }
        FindAreaInfosUnit.FindAreaInfosBean areaInfo = UserSession.getDefaultArea();
        for (FindAreaInfosUnit.FindAreaInfosBean infosBean : cooperationAreas) {
            // Matches by organizationSeq and updates only the first match. Returning false
            // prevents a second copy of the default area from being inserted.
            if (areaInfo.getOrganizationSeq().equals(infosBean.getOrganizationSeq())) {
                infosBean.setSelect(!isSelected && !SessionManager.hasSelectedCommunity());
                return false;
            }
        }
        // Also reached for an empty list, so an empty nearby section always receives the default
        // area.
        return true;
    }

    /**
     * 更新地图附近所有小区的title
     */
    private String updateCityTitle(String district, String road) {
        // onLocationSuccess passes the city name as district and district plus street as road.
        // Setting currentCityName here is what onActivityResult later compares against.
        if (district != null && !district.isEmpty()) {
            selectedCityName = district;
            //更新当前经纬度所在城市名字
            currentCityName = selectedCityName;
            //显示城市名
            cityButton.setText(currentCityName);
        }
        //显示定位标志
        showLocationIcon();
        StringBuilder stringBuilder = new StringBuilder();
        if (road != null && !road.isEmpty()) {
            stringBuilder.append(road);
        }
        // Example: road "X路" gives "X路附近", and a null or empty road gives just "附近".
        stringBuilder.append("附近");
        return stringBuilder.toString();
    }

    /**
     * 打印定位信息
     */
    public void logLocation(String location) {
        LogUtil.debug(logTag, "定位信息：\n" + location);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the city picker and 101 the search screen, both started in onClick.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(logTag, "-- onActivityResult() --");
        //选择城市返回码
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //选定的城市
            String selectCityName = data.getStringExtra("intnet_key_select_city_name");
            String selectCityCode = data.getStringExtra("intnet_key_city_code");
            LogUtil.debug(logTag, "selectCityName=" + selectCityName + "   selectCityCode" + selectCityCode);
            // Returning here also skips the ActivityResultController call at the end of the
            // method.
            if (TextUtils.isEmpty(selectCityName)) {
                LogUtil.error(logTag, "SelectCityActivity返回数据有误！");
                return;
            }
            selectedCityName = selectCityName;
            cityButton.setText(selectedCityName);
            // If the picked city is the located one, the list reloads from the stored coordinates
            // and description. Otherwise it loads that city's areas by the returned city code.
            if (selectedCityName.equals(currentCityName)) {
                //显示定位标志
                showLocationIcon();
                loadAreasByLocation(null, longitude, latitude, locationDescription);
            } else {
                //隐藏定位标志位
                hideLocationIcon();
                loadCooperationAreas(selectCityCode, null);
            }
            //从搜索界面返回
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // A successful search closes this screen with finish(), which does not go through
            // onBackPressed and its saving step.
            finish();
        }
        // Every result that did not return early is also passed to ActivityResultController.
        ActivityResultController.onActivityResult(this, requestCode, resultCode, data, false);
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is read from the row view's tag, not from the position argument.
        int itemIndex = (int) view.getTag();
        FindAreaInfosUnit.FindAreaInfosBean item = (FindAreaInfosUnit.FindAreaInfosBean) adapter.getItem(itemIndex);
        // Item handling is delegated, with the adapter and the shared list passed along so the
        // controller can work on them.
        ActivityResultController.onAreaItemClick(this, item, adapter, areaList);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The picker receives both the shown and the located city names and returns through
            // request code 100.
            case R.id.btn_one:
                intent = new Intent(mContext, SelectCityActivity_.class);
                intent.putExtra("intnet_key_select_city_name", selectedCityName);
                intent.putExtra("intnet_key_current_city_name", currentCityName);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_search:
                intent = new Intent(mContext, SearchAreaActivity_.class);
                // The coordinates are null until onLocationSuccess has run at least once.
                intent.putExtra("SearchAreaActivity_lat", latitude);
                intent.putExtra("SearchAreaActivity_lng", longitude);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onLocationSuccess(double mLongitude, double mLatitude, String mCityName, String mDistrictName, String mStreetName) {
        LogUtil.debug(logTag, "--onLoacitonSucess()--");
        // Kept as strings for reuse by the search screen and by the same-city reload in
        // onActivityResult.
        longitude = String.valueOf(mLongitude);
        latitude = String.valueOf(mLatitude);

        // The location row is shown only when city, district and street are all non-empty.
        if (!TextUtils.isEmpty(mCityName) && !TextUtils.isEmpty(mDistrictName) && !TextUtils.isEmpty(mStreetName)) {
            LogUtil.debug(logTag, "条件满足，无需反地理位置编码");
            // updateCityTitle also sets currentCityName, updates the button text and shows the
            // location icon before the list loads.
            locationDescription = updateCityTitle(mCityName.subSequence(0, mCityName.length()).toString(), mDistrictName + mStreetName);
            loadAreasByLocation(null, longitude, latitude, locationDescription);
        } else {
            LogUtil.error(logTag, "条件不满足，启动反地理位置编码");
            // Without a description, the city button keeps its previous text and no location rows
            // are built.
            loadAreasByLocation(null, longitude, latitude, null);
        }
    }

    /**
     * The error code is not examined. Any failure falls back to the manual list.
     */
    @Override
    public void onLocationFail(int errorCode) {
        LogUtil.debug(logTag, "--onLoacitonFail()--");
        //手动取消 or 定位失败
        Toast.makeText(mContext, "无法获取当前城市\n请打开设备信息及定位权限", Toast.LENGTH_LONG).show();
        //显示手动选择界面
        showManualSelect();
    }

    @Override
    public void onBackPressed() {
        // With no saved community, the selected or default one is saved and the agreement flow
        // starts. Otherwise the saved preference values are compared with Global.currentCommunity.
        if (!SessionManager.hasSelectedCommunity()) {
            // selectedArea is set only when buildCommunityList auto-selected a bound community.
            FindAreaInfosUnit.FindAreaInfosBean selcetedCommunity = selectedArea;
            if (selcetedCommunity == null) {
                selcetedCommunity = UserSession.getDefaultArea();
            }
            SessionManager.saveSelectedCommunity(selcetedCommunity.getAreaName(), selcetedCommunity.getOrganizationSeq(),
                    selcetedCommunity.getSerial(), selcetedCommunity.getLifePageType(), selcetedCommunity.getLifePageUrl());
            // The cast selects the start overload that takes a Context.
            AgreementController.getInstance().start((Context) this);
        } else {
            String communityName = PreferenceUtil.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_NAME", null);
            String organizationSerial = PreferenceUtil.getString(MerchantApp.getInstance(), "CURRENT_COMMUNITY_ORGANIZATION_SERIAL", null);
            String areaSerial = PreferenceUtil.getString(MerchantApp.getInstance(), "SELECTED_COMMUNITY_AREA_SERIAL", null);
            int lifePageType = PreferenceUtil.getInt(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_TYPE", 0);
            String lifePageUrl = PreferenceUtil.getStringValue(MerchantApp.getInstance(), "SELECTED_COMMUNITY_LIFE_PAGE_URL", "");
            // The values are saved again and the main screen opened when there is no current
            // community, a stored serial is missing, or either serial differs from the current
            // community.
            if (Global.currentCommunity == null || organizationSerial == null || areaSerial == null
                    || !organizationSerial.equals(Global.currentCommunity.getOrganizationSeq())
                    || !areaSerial.equals(Global.currentCommunity.getAreaSerial())) {
                SessionManager.saveSelectedCommunity(communityName, organizationSerial, areaSerial, lifePageType, lifePageUrl);
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Runs after both branches, so the screen always goes through the default back handling
        // after saving.
        super.onBackPressed();
    }
}
