/*
 * Shows the terminals of the selected area in a list and starts a live monitor video when one is
 * tapped. onResume picks the area: the kept fields first, else the session's current address, else
 * the first address unit. It then fills the address drop-down, rebuilds the list, registers a
 * content observer and calls refreshDoorguard. refreshDoorguard uses showAreaStatus to check the
 * area's rooms, then loadTerminalGrid queries the provider through queryDoorNums, sorts the rows
 * and refills the adapter's shared doorNumList. Drop-down picks, observer callbacks and
 * list-refresh events all lead back to refreshDoorguard, while a tap must pass a camera permission
 * check, a two-second throttle and per-device checks.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.model.bean.DoorNumUnit;
import com.galnovo.tygsmart.model.bean.MyRoom;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.DoorNumAdapter;
import com.galnovo.tygsmart.ui.homepage.MainActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.DebugLog;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.QueryBindAddress;
import com.galnovo.tygsmart.uums.response.QueryBindAddress.QueryBindAddressInfoListUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 远程监控
 */
@EActivity(R.layout.activity_door_guard)
public class DoorGuardActivity extends BaseInjectActivity implements
        AdapterView.OnItemClickListener, ContentObserverHelper.LazyRefreshListener {

    private final String tag = this.getClass().getSimpleName();
    @ViewById(R.id.rl_terminated_valid)
    public RelativeLayout terminatedValidLayout;
    @ViewById(R.id.rl_nohouse)
    NotBindHouseView noHouseView;
    @ViewById(R.id.plv_list)
    PullListView listView;
    @ViewById(R.id.txt_address)
    TextDropDownListView addressDropDown;
    @ViewById(R.id.emptyView)
    LinearLayout emptyLayout;
    @ViewById(R.id.txt_tips)
    public TextView tipsText;
    @ViewById(R.id.message)
    TextView messageText;
    /**
     * Area shown on screen; areaSerial and areaName must both be non-empty before hasSelectedArea
     * or queryDoorNums treat an area as chosen. The values survive across resumes and are cleared
     * in onDestroy.
     */
    private String areaSerial;
    private String areaName;
    private String areaPhone;
    /**
     * True when the selected area's isLongTimeFace flag is "1"; onItemClick then refuses
     * monitoring on devices whose face function is active.
     */
    private boolean longTimeFace;
    private QueryBindAddress.QueryBindAddressInfoListUnit selectedUnit;
    // 防止连续点击
    private long lastClickTime;
    DoorNumAdapter adapter = null;
    UUMS uums = MerchantApp.getInstance().getUums();
    MainActivity.CountListener mainTab = null;
    /**
     * Backing list handed to the adapter. loadTerminalGrid clears and refills it in place so the
     * adapter sees the change, which means initListView must have created it first.
     */
    List<DoorNumUnit> doorNumList = null;
    /**
     * Kept in the same order as the names given to setItems, so a tapped drop-down position maps
     * straight back to its unit.
     */
    List<QueryBindAddressInfoListUnit> bindAddressList = new ArrayList<>();
    public static final String SUCCESS = "success";
    /**
     * The helper is built with this activity, which implements its LazyRefreshListener; its
     * observer is registered in onResume and unregistered in onPause.
     */
    private ContentObserverHelper monitorManager = new ContentObserverHelper(this);
    private ContentObserverHelper.ChangeObserver observer = monitorManager.getObserver();

    @AfterViews
    public void initViews() {
        // Runs once the views are bound and hides the terminated-area panel until showAreaStatus
        // decides otherwise.
        setCustomTitle(mContext.getString(R.string.observer_time));
        messageText.setText("该小区不支持远程监控功能！");
        terminatedValidLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(tag, "--onResume()--");
        // For a logged-out or unbound user nothing is set up: the list is not created and the
        // observer is not registered.
        if (UserSession.isLogin() && SessionManager.isBound()) {
            if (hasSelectedArea()) { // 已有选择地址
                addressDropDown.setText(areaName);
            } else {
                // Falls back to the session's current address. If no address was chosen in the
                // session, the first addressUnits entry wins instead: with units [A, B] and no
                // choice, A is shown.
                selectedUnit = UserSession.currentAddress;
                if (selectedUnit != null) {
                    if (!SessionManager.hasSelectedAddress()) {
                        selectedUnit = UserSession.addressUnits == null ? null : UserSession.addressUnits.get(0);
                    }
                    if (selectedUnit != null) {
                        areaName = selectedUnit.getAreaName();
                        areaSerial = selectedUnit.getAreaSerial();
                        areaPhone = selectedUnit.getAreaPhone();
                        addressDropDown.setText(areaName);
                        longTimeFace = isLongTimeFace(selectedUnit);
                    }
                }
            }
            // Cached bindings are reused. Otherwise they are fetched asynchronously and the
            // drop-down is filled when the reply arrives.
            if (UserSession.bindAddress != null) {
                bindAddressList = UserSession.bindAddress.getList();
                showAddressList();
            } else {
                loadBindAddresses();
            }
            // Must come before refreshDoorguard, which clears doorNumList and notifies the
            // adapter, both of which are created here.
            initListView();
            noHouseView.setVisibility(View.GONE);
            // Registered with descendants set to true, so changes below this path also reach the
            // observer; it pairs with the unregister call in onPause.
            mContext.getContentResolver()
                    .registerContentObserver(
                            Uri.parse("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doornum"),
                            true, observer);
            refreshDoorguard();
        }
    }

    private boolean hasSelectedArea() {
        return !TextUtils.isEmpty(areaSerial) && !TextUtils.isEmpty(areaName);
    }

    private void loadBindAddresses() {
        // onSuccess runs the continuation only when the task finished without error or
        // cancellation. An ok reply replaces the list; any other reply keeps the previous one.
        uums.queryBindAddress().onSuccess(new Continuation<QueryBindAddress, Void>() {
            @Override
            public Void then(Task<QueryBindAddress> task) throws Exception {
                QueryBindAddress result = task.getResult();
                if (result.ok()) {
                    bindAddressList = result.getList();
                    showAddressList();
                }
                return null;
            }
        });
    }

    /**
     * Names are collected in bindAddressList order, so position n in the drop-down is unit n.
     */
    private void showAddressList() {
        List<String> addresseNames = new ArrayList<>();
        for (QueryBindAddressInfoListUnit unit : bindAddressList) {
            addresseNames.add(unit.getAreaName());
        }
        addressDropDown.setItems(addresseNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QueryBindAddressInfoListUnit unit = bindAddressList.get(position);
                if (unit == null) {
                    return;
                }
                // Copies the tapped unit into the area fields, which later resumes keep, then
                // redraws the terminal list for that area.
                areaSerial = unit.getAreaSerial();
                areaName = unit.getAreaName();
                areaPhone = unit.getAreaPhone();
                longTimeFace = isLongTimeFace(unit);
                addressDropDown.setText(areaName);
                // 刷新可视对讲列表
                refreshDoorguard();
            }
        });
    }
    
    /**
     * Ties the camera request made in onItemClick to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERAS = 16;
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.d(tag, "grantResults length=" + grantResults.length);
        // An empty result means the request was interrupted, so no dialog is shown.
        if(grantResults.length == 0) {
            return;
        }

        if(requestCode == REQUEST_CODE_CAMERAS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                // On denial, a confirm dialog explains the camera need, and its button opens the
                // system settings.
                DialogHelper.showConfirmDialog(this, "无法进行实时监控", "请在手机设置->应用->权限中允许访问摄像头",
                        "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                openAppSettings();
                            }
                        });
            }
        }
    }
    
    private void openAppSettings() {
        Intent localIntent = new Intent();
        // Above Lollipop, opens this app's details page; exactly on Lollipop, the general settings
        // screen; below it, the older application settings action with this package as data.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            localIntent.setAction("android.settings.SETTINGS");
        }else {
            localIntent.setAction("android.settings.APPLICATION_SETTINGS");
            localIntent.addCategory("android.intent.category.ALTERNATIVE");
            localIntent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivity(localIntent);
    }


    /**
     * 是否是24小时启用人脸识别
     */
    private boolean isLongTimeFace(QueryBindAddressInfoListUnit areaUnit) {
        // Only the exact string "1" counts; null, empty or any other value gives false.
        boolean result = TextUtils.equals("1", areaUnit.getIsLongTimeFace());
        LogUtil.d(tag, String.format("是否是24小时启用人脸识别  %s", result));
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * A face refresh event only asks SessionManager to refresh and does not redraw the list
     * itself.
     */
    public void onEventMainThread(AppEvents.FaceRefreshEvent event) {
        LogUtil.d(tag, "onEventMainThread");
        SessionManager.refresh();
    }

    private void refreshDoorguard() {
        LogUtil.d(tag, "--displayDoorguard()--");
        // Short-circuit: showAreaStatus, which also toggles the panel and list visibility, runs
        // only when hasRoom is true. No room, or an area whose rooms are all invalid, leaves the
        // list empty.
        if (!UserSession.hasRoom || showAreaStatus(areaSerial)) {// 无户号
            doorNumList.clear();
            adapter.notifyDataSetChanged();
        } else { // 有户号，显示可视对讲终端列表
            loadTerminalGrid();
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void loadTerminalGrid() {
        LogUtil.d(tag, "--initTerminalGrid()--");
        // Cleared first, so an empty or failed query shows nothing rather than the previous area's
        // terminals.
        doorNumList.clear();
        List<DoorNumUnit> listDoorNum = queryDoorNums("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doornum",
                null, null, null, "orderValue asc");
        if (!InputValidator.isEmpty((listDoorNum))) {

            // The provider already orders rows by orderValue. This sort puts higher monitorStatus
            // first, and since Collections.sort is stable, ties keep the provider order.
            Collections.sort(listDoorNum, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareUnits((DoorNumUnit) lhs, (DoorNumUnit) rhs);
                }

                public int compareUnits(DoorNumUnit a, DoorNumUnit b) {
                    // 对比type类型，有视频的在前面
                    try {
                        // Two empty statuses tie. If only one is empty or either is not numeric,
                        // parseInt throws and the catch makes them tie too. For example, ""
                        // against "1" gives 0.
                        if (TextUtils.isEmpty(a.getMonitorStatus()) && TextUtils.isEmpty(b.getMonitorStatus())) {
                            return 0;
                        } else {
                            int typeA = Integer.parseInt(a.getMonitorStatus());
                            int typeB = Integer.parseInt(b.getMonitorStatus());
                            // Descending order: a="1" and b="0" gives 0 - 1 = -1, so "1" sorts
                            // before "0".
                            return typeB - typeA;
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
            doorNumList.addAll(listDoorNum);
        }
        // Notified even when nothing was found, so a cleared list redraws as empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * 通过provider查询当前小区的DoorNum内容
     */
    private List<DoorNumUnit> queryDoorNums(String contentUrl, String[] projection,
                                            String selection, String[] selectionArgs, String sortOrder) {
        List<DoorNumUnit> doorNums = new ArrayList<DoorNumUnit>();
        // Without both serial and name, no query is made and an empty list is returned.
        if (TextUtils.isEmpty(areaSerial)) {
            LogUtil.d(tag, "getAreaSerial() == null，取消查询");
            return doorNums;
        }
        if (TextUtils.isEmpty(areaName)) {
            LogUtil.d(tag, "getAreaName() == null，取消查询");
            return doorNums;
        }

        // The area filter always comes first, and any caller selection is ANDed onto it. For
        // example, serial A1 plus status='1' becomes areaSerial = 'A1' and status='1'.
        String temp = "areaSerial = '" + areaSerial + "'";
        if (!TextUtils.isEmpty(selection)) {
            temp = temp + " and " + selection;
        }
        selection = temp;
        LogUtil.d(tag, "selection : " + selection);
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(Uri.parse(contentUrl), projection,
                    selection, selectionArgs, sortOrder);
            // query may return null. Only a cursor that has a first row is read, giving one
            // DoorNumUnit per row.
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(tag, "DoorNum有数据, 数据长度=" + cursor.getCount());
                do {
                    DoorNumUnit doorNum = new DoorNumUnit();
                    doorNum.setId(cursor.getInt(cursor.getColumnIndex("")));
                    doorNum.setName(cursor.getString(cursor.getColumnIndex("name")));
                    doorNum.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    doorNum.setFaceActivateStatus(cursor.getString(cursor
                            .getColumnIndex("faceActivateStatus")));
                    doorNum.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    doorNum.setMonitorStatus(cursor.getString(cursor.getColumnIndex("monitorStatus")));
                    doorNums.add(doorNum);
                } while (cursor.moveToNext());
            } else {
                LogUtil.d(tag, "");
            }

        } catch (Exception e) {
            // Any failure while querying or reading is logged and passed to
            // SessionManager.handleQueryError; rows read before the failure stay in the returned
            // list.
            LogUtil.error(tag, "");
            SessionManager.handleQueryError(mContext);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) cursor.close();
            cursor = null;
        }
        return doorNums;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListView() {
        // Each call builds a new list and adapter, so the adapter always wraps the list that
        // loadTerminalGrid fills.
        doorNumList = new ArrayList<>();
        adapter = new DoorNumAdapter(mContext, doorNumList, R.layout.item_door_num_detail);
        listView.showEmptyView("");
        // Pull-to-refresh, load-more and the footer are turned off; the list changes only through
        // refreshDoorguard.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setFooterVisible(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // 防止连续点击
        if (parent.getId() == R.id.plv_list) {
            // A null row view has no tag to read a position from, so the tap is ignored.
            if (convertView == null)
                return;
            // Without camera permission the tap only shows the explanation and requests it. The
            // answer arrives in onRequestPermissionsResult, and the user must tap again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                MerchantApp.permissionTips.show(this,
                        "使用摄像头权限说明", "用于进行实时监控");
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.CAMERA
                        }, REQUEST_CODE_CAMERAS);
                return;
            }
            // Milliseconds since the last accepted tap. A tap 1500 ms later is refused with a
            // toast and does not reset lastClickTime.
            long curTime = System.currentTimeMillis() - lastClickTime;
            if (curTime < 2000) {
                String strInfo = "操作太频繁啦，请耐心等待2秒后再操作！";
                com.galnovo.tygsmart.ui.widget.dialog.TipsToast
                        .showSimpleShort(mContext, strInfo, Toast.LENGTH_SHORT);
                return;
            }

            lastClickTime = System.currentTimeMillis();
            // The adapter position is read from the row view's tag instead of from the position
            // argument.
            int pos = (Integer) convertView.getTag();
            DoorNumUnit doornum = (DoorNumUnit) adapter.getItem(pos);
            // Refused only when both the device's face function and the area's 24-hour face flag
            // are on.
            if (doornum.isFaceFunActived() && longTimeFace) {
                com.galnovo.tygsmart.ui.widget.dialog.TipsToast.showSimpleShort(this, "该设备已开启24小时人脸识别，不支持远程监控功能", 0);
                return;
            }

            // Only a status of exactly "0" is refused; an empty or null status goes on to the
            // video.
            if (!TextUtils.isEmpty(doornum.getMonitorStatus()) && doornum.getMonitorStatus().equals("0")) {
                com.galnovo.tygsmart.ui.widget.dialog.TipsToast.showSimpleShort(this, "该设备暂不支持实时监控", 0);
                return;
            }

            SessionManager.startVideo(mContext, "monitor", doornum.getNumber());
        }
    }

    /**
     * Returns true and shows the terminated panel, hiding both the list and the empty view, when
     * the area has no valid room. Otherwise it hides the panel, shows the list and returns false.
     * A serial that matches no rooms also returns true, since allRoomsInvalid is true for an empty
     * list.
     */
    private boolean showAreaStatus(String areasserial) {
        String tips = "";
        // The tips text holds the area phone followed by ")", or stays empty when there is no
        // phone.
        if (!TextUtils.isEmpty(areaPhone)) {
            tips += areaPhone + ")";
        }
        tipsText.setText(tips);
        List<MyRoom> rooms = getAreaRooms(areasserial);
        if (allRoomsInvalid(rooms)) {
            terminatedValidLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            return true;
        } else {
            terminatedValidLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private List<MyRoom> getAreaRooms(String areasserial) {
        DebugLog.print(tag, "getCurrentAreaRooms()");
        List<MyRoom> rooms = new ArrayList<>();
        // Keeps the session rooms whose areaSerial equals the given serial exactly.
        for (MyRoom r : UserSession.rooms) {
            DebugLog.print(tag, "" + r.getAreaName());
            if (r.getAreaSerial().equals(areasserial)) {
                rooms.add(r);
            }
        }

        return rooms;
    }

    private boolean allRoomsInvalid(List<MyRoom> rooms) {
        for (MyRoom myRoom : rooms) {
            DebugLog.print(tag, "" + myRoom.getHouseholdAddress() + "--" + myRoom.getValid());
            // One room whose valid value is "1" makes the area usable; any other value counts as
            // invalid.
            if ("1".equals(myRoom.getValid())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onLazyRefresh() {
        LogUtil.d(tag, "--onLazyRefresh()--");
        refreshDoorguard();
    }

    @Override
    public void onDestroy() {
        // Releases the observer helper before the superclass teardown, then clears the area so the
        // next instance starts without a selection.
        monitorManager.release();
        super.onDestroy();
        areaName = null;
        areaSerial = null;
        areaPhone = null;
    }

    /**
     * Any such event redraws the list for the current area.
     */
    public void onEventMainThread(AppEvents.ListRefreshEvent2 event) {
        LogUtil.d(tag, "--onEventMainThread--");
        event.getRoomCount();
        event.getTerminalCount();
        event.getAreaSerial();
        refreshDoorguard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(tag, "" + requestCode + " resultCode" + resultCode);
        // Only the bind, phone and scan request codes go to ActivityResultController.handleResult,
        // with false as the last argument; other results get only the superclass handling.
        if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND
                || requestCode == ActivityResultController.REQUEST_PHONE
                || requestCode == ActivityResultController.REQUEST_SCAN) {
            ActivityResultController.handleResult(this, requestCode, resultCode, data, false);
        }
    }
}
