/*
 * Runs the access-control application screen: the user fills a form (name, phone, and a five-level
 * address chain of village, region, building, unit and room), and the form is then submitted. On
 * start it either reloads a bean passed in the Intent into the form or asks the server for the
 * current application status, which picks one of several panels (form, applying, overtime, not
 * passed). Address choices arrive through EventBus as AppEvents.AddressSelectedEvent. Each choice
 * is written into the shared applyBean and clears every deeper level, and owner-identity lookups
 * decide whether the user-type radios are shown. Every server call is a Bolts Task whose success
 * handler updates views on the UI thread, and whose last step dismisses the loading dialog.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.ApplyOpenDoorOauthBean;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.homepage.MainActivity_;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ApplyOpenDoorOauth;
import com.galnovo.tygsmart.uums.response.DoorBtnDataCache;
import com.galnovo.tygsmart.uums.response.QueryApplyOpenDoorStatus;
import com.galnovo.tygsmart.uums.response.QueryTygIdentity;

import de.greenrobot.event.EventBus;

/**
 * Registers itself as the click listener for every selectable row and button, so onClick
 * dispatches purely on the view id.
 */
public class AskForOpenAccessControlActivity extends SlideBaseActivity implements View.OnClickListener {

    /**
     * Five top-level panels. The status query, the reapply buttons and a successful submit switch
     * between them by setting one VISIBLE and the others GONE.
     */
    private LinearLayout applyLayout;
    private LinearLayout applyOkLayout;
    private LinearLayout noPassLayout;
    private LinearLayout overtimeLayout;
    private LinearLayout applyingLayout;
    /**
     * Holds at most five characters, because the TextWatcher added in initViews truncates any
     * longer input.
     */
    private NoEmojiEditText nameEditor;//姓名编辑器
    private NoEmojiEditText phoneEditor;//手机号编辑器

    /**
     * The address rows form a chain. onClick opens a row's picker only once the row above it has a
     * displayed value.
     */
    private LinearLayout villageLayout;//选择小区（楼盘）布局
    private LinearLayout regionLayout;//选择区域布局
    private LinearLayout buildingLayout;//选择楼栋布局
    private LinearLayout unitLayout;//选择单元布局
    private LinearLayout roomNumberLayout;//选择房号布局
    /**
     * When this layout is visible, the radio buttons decide userType at submit time. loadIdentity
     * hides or shows it from the owner check.
     */
    private LinearLayout userTypeLayout;//身份类型布局

    //选择的显示内容
    private TextView tvVillage;
    /**
     * These TextViews show the chosen names. onClick also treats an empty one as "level not chosen
     * yet" to block the next level's picker.
     */
    private TextView tvRegion;
    private TextView tvBuilding;
    private TextView tvUnit;
    private TextView tvRoomNumber;

    private Button applyBtn;//申请开门按钮
    private Button applyOkBtn;//申请开门成功后，回到首页按钮
    /**
     * userType1Radio maps to userType "2" and userType2Radio to "3" when the application is
     * submitted.
     */
    private RadioButton userType1Radio;
    private RadioButton userType2Radio;

    private Button noPassBtn;//审核未通过，修改按钮
    private Button reapplyBtn;//重新申请
    private Button overtimeBtn;//超时催办按钮
    private Button withdrawBtn;//申请中，撤销申请

    /**
     * Holds the whole form state. Address events, the status query and identity lookups all write
     * into it, and the apply button reads it back for validation and submission.
     */
    private ApplyOpenDoorOauthBean applyBean;//申请开门提交
    /**
     * Set only by a successful loadApplyStatus. The withdraw button later reads its application
     * id.
     */
    private QueryApplyOpenDoorStatus applyStatus;//申请开门查询数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_apply_for_activation_layout);
        // initViews may start the status query or an identity lookup. Their callbacks run later on
        // the UI thread, after registration below has completed.
        initViews();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate. Otherwise the bus would keep
        // delivering address events to this destroyed activity.
        super.onDestroy();
        //解除事件
        EventBus.getDefault().unregister(this);

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Binds every view, wires listeners and then decides between reloading a bean from the
        // Intent and querying the server status, so it must run after setContentView.
        setCustomTitle("门禁开通");
        applyLayout = (LinearLayout) findViewById(R.id.apply_for_activation_layout);
        applyOkLayout = (LinearLayout) findViewById(R.id.apply_for_activation_ok_layout);
        //查询到审核未通过
        noPassLayout = (LinearLayout) findViewById(R.id.no_pass_layout);
        //查询到审核申请超时
        overtimeLayout = (LinearLayout) findViewById(R.id.overtime_layout);
        //查询到申请中
        applyingLayout = (LinearLayout) findViewById(R.id.applying_layout);

        nameEditor = (NoEmojiEditText) findViewById(R.id.editor_name);
        phoneEditor = (NoEmojiEditText) findViewById(R.id.editor_phone);
        villageLayout = (LinearLayout) findViewById(R.id.village_layout);
        regionLayout = (LinearLayout) findViewById(R.id.region_layout);
        buildingLayout = (LinearLayout) findViewById(R.id.building_layout);
        unitLayout = (LinearLayout) findViewById(R.id.unit_layout);
        roomNumberLayout = (LinearLayout) findViewById(R.id.room_number_layout);
        userTypeLayout = (LinearLayout) findViewById(R.id.user_type_layout);

        tvVillage = (TextView) findViewById(R.id.tv_village);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        tvBuilding = (TextView) findViewById(R.id.tv_building);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvRoomNumber = (TextView) findViewById(R.id.tv_room_number);

        applyBtn = (Button) findViewById(R.id.apply_for_activation_btn);
        applyOkBtn = (Button) findViewById(R.id.apply_for_activation_ok_btn);
        userType1Radio = (RadioButton) findViewById(R.id.user_type1_rbtn);
        userType2Radio = (RadioButton) findViewById(R.id.user_type2_rbtn);

        noPassBtn = (Button) findViewById(R.id.no_pass_btn);
        reapplyBtn = (Button) findViewById(R.id.reapply_btn);
        overtimeBtn = (Button) findViewById(R.id.overtime_btn);
        withdrawBtn = (Button) findViewById(R.id.withdraw_btn);

        villageLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        buildingLayout.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        roomNumberLayout.setOnClickListener(this);

        applyBtn.setOnClickListener(this);
        applyOkBtn.setOnClickListener(this);

        noPassBtn.setOnClickListener(this);
        reapplyBtn.setOnClickListener(this);
        overtimeBtn.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        //登录手机号码
        phoneEditor.setText(UserSession.currentUser.getPhone());

        // Starts with an empty bean. It is replaced below when the Intent carries one to refill.
        applyBean = new ApplyOpenDoorOauthBean();

        //设置姓名编辑器能输入中文，并限制输入个数
        setInputChineseOnly(nameEditor);
        // Caps the name at five characters after each edit. Together with the minimum-length check
        // on submit, the name stays between two and five characters.
        nameEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting "abcdefg" gives length 7, so delete(5, 7) removes "fg" and
                // leaves "abcde". The edit retriggers afterTextChanged, but the length is then 5
                // and nothing more happens.
                if (s.length() > 5) { // 判断S的长度
                    // 当字符串的长度大于5时，进行删除的操作
                    s.delete(5, s.length());
                }
            }
        });

        // 判断是否有数据可重填
        if (getIntent().getSerializableExtra("applyOpenDoorOauthBean") == null) {
            //查询审核状态
            loadApplyStatus();
        } else {//如果有此数据重填则不查询
            // A bean passed in the Intent means the user is editing an earlier application, so the
            // status query is skipped and the form is refilled directly.
            applyBean = (ApplyOpenDoorOauthBean) getIntent().getSerializableExtra("applyOpenDoorOauthBean");
            fillFormFromBean();
        }
    }

    @Override
    public void onClick(View v) {
        // Picker levels 1 to 5 passed to DialogHelper match the levels handled in
        // onEventMainThread. Each picker after the village receives the serial of its parent
        // level.
        switch (v.getId()) {
            case R.id.village_layout:
                // The village picker needs no parent serial, so it can always be opened.
                DialogHelper.showVillageSelectDialog(this, "选择小区", 1);
                break;
            case R.id.region_layout:
                if (TextUtils.isEmpty(tvVillage.getText())) {
                    TipsToast.showSimpleShort(this, "请选择小区", Toast.LENGTH_SHORT);
                } else {
                    // Regions are listed under the chosen village's organizationSeq. The building,
                    // unit and room pickers below likewise pass regionSerial, buildingSerial and
                    // unitSerial.
                    DialogHelper.showSelectDialog(this, "选择区域", 2, applyBean.getOrganizationSeq());
                }
                break;
            case R.id.building_layout:
                if (TextUtils.isEmpty(tvRegion.getText())) {
                    TipsToast.showSimpleShort(this, "请选择区域", Toast.LENGTH_SHORT);
                } else {
                    DialogHelper.showSelectDialog(this, "选择楼栋", 3, applyBean.getRegionSerial());
                }
                break;
            case R.id.unit_layout:
                if (TextUtils.isEmpty(tvBuilding.getText())) {
                    TipsToast.showSimpleShort(this, "请选择楼栋", Toast.LENGTH_SHORT);
                } else {
                    DialogHelper.showSelectDialog(this, "选择单元", 4, applyBean.getBuildingSerial());
                }
                break;
            case R.id.room_number_layout:
                if (TextUtils.isEmpty(tvUnit.getText())) {
                    TipsToast.showSimpleShort(this, "请选择单元", Toast.LENGTH_SHORT);
                } else {
                    DialogHelper.showSelectDialog(this, "选择房号", 5, applyBean.getUnitSerial());
                }
                break;
            case R.id.apply_for_activation_btn:
                // Appending "" turns the Editable into a String, so an empty editor yields "".
                // Names shorter than two characters are then rejected.
                applyBean.setName(nameEditor.getText() + "");
                //姓名控制在2~5个汉字之间
                if (applyBean.getName().length() < 2) {
                    TipsToast.showSimpleShort(this, "请输入2~5个汉字", Toast.LENGTH_SHORT);
                } else {
                    //判断身份类型
                    if (TextUtils.isEmpty(applyBean.getUserType()) || userTypeLayout.getVisibility() == View.VISIBLE) {
                        // The radios only override userType when it is empty or the type row is
                        // visible. If loadIdentity set "1" and hid the row, that value is kept. If
                        // neither radio is checked, userType stays as it was and may still be
                        // empty.
                        if (userType1Radio.isChecked()) {
                            applyBean.setUserType("2");
                        }
                        if (userType2Radio.isChecked()) {
                            applyBean.setUserType("3");
                        }
                    }
                    // An empty userType here means the identity check asked for a choice but no
                    // radio was checked.
                    if (TextUtils.isEmpty(applyBean.getUserType())) {
                        TipsToast.showSimpleShort(this, "请选择身份类型", Toast.LENGTH_SHORT);
                    } else {
                        //判断非空
                        if (TextUtils.isEmpty(applyBean.getName())
                                || TextUtils.isEmpty(applyBean.getAreaName())
                                || TextUtils.isEmpty(applyBean.getOrganizationSeq())
                                || TextUtils.isEmpty(applyBean.getRegionSerial())
                                || TextUtils.isEmpty(applyBean.getRegionName())
                                || TextUtils.isEmpty(applyBean.getBuildingSerial())
                                || TextUtils.isEmpty(applyBean.getBuildingType())
                                || TextUtils.isEmpty(applyBean.getBuildingName())) {
                            TipsToast.showSimpleShort(this, "请填写完整后在点击申请开通门禁！", Toast.LENGTH_SHORT);
                        } else {
                            // Only buildingType "1" also requires unit and room fields.
                            // buildingType is known non-empty here from the check above. Other
                            // types submit with whatever unit and room values the bean holds.
                            if (applyBean.getBuildingType().equals("1")) {
                                if (TextUtils.isEmpty(applyBean.getUnitName())
                                        || TextUtils.isEmpty(applyBean.getUnitSerial())
                                        || TextUtils.isEmpty(applyBean.getHouseholdSerial())
                                        || TextUtils.isEmpty(applyBean.getRoomName())) {
                                    TipsToast.showSimpleShort(this, "请填写完整后在点击申请开通门禁！", Toast.LENGTH_SHORT);
                                } else {
                                    submitApply(applyBean.getName(), applyBean.getAreaName(), applyBean.getOrganizationSeq(),
                                            applyBean.getRegionSerial(), applyBean.getRegionName(), applyBean.getBuildingSerial(),
                                            applyBean.getBuildingType(), applyBean.getBuildingName(), applyBean.getUnitName(),
                                            applyBean.getUnitSerial(), applyBean.getHouseholdSerial(), applyBean.getRoomName(),
                                            applyBean.getUserType());
                                }
                            } else {
                                // This path is used by buildings without units (for example type
                                // "2"), where the unit and room fields were cleared by the level-3
                                // event.
                                submitApply(applyBean.getName(), applyBean.getAreaName(), applyBean.getOrganizationSeq(),
                                        applyBean.getRegionSerial(), applyBean.getRegionName(), applyBean.getBuildingSerial(),
                                        applyBean.getBuildingType(), applyBean.getBuildingName(), applyBean.getUnitName(),
                                        applyBean.getUnitSerial(), applyBean.getHouseholdSerial(), applyBean.getRoomName(),
                                        applyBean.getUserType());
                            }
                        }
                    }
                }
                break;
            // Shown only after a successful submit without payment.
            case R.id.apply_for_activation_ok_btn://申请提交成功，回到首页
                goToMain();
                break;
            // Both buttons return to the editable form and refill it from applyBean. The status
            // query copied the server's last application into that bean for the not-passed and
            // overtime states.
            case R.id.no_pass_btn://审核未通过点击修改按钮，显示信息填写界面
            case R.id.reapply_btn:
                applyLayout.setVisibility(View.VISIBLE);
                applyingLayout.setVisibility(View.GONE);
                overtimeLayout.setVisibility(View.GONE);
                noPassLayout.setVisibility(View.GONE);

                fillFormFromBean();
                break;
            case R.id.overtime_btn://审核超时催办
                // Only reachable from the overtime panel, which loadApplyStatus shows for status
                // "4".
                urgeOpenDoor();
                break;
            case R.id.withdraw_btn://取消申请开通门禁
                // The application id comes from applyStatus, which only a successful
                // loadApplyStatus assigns.
                cancelApply(applyStatus.getData().getId());
                break;
        }
    }

    // 根据bean填充表单
    private void fillFormFromBean() {
        // Copies every address name from applyBean into the form. It then hides the unit and room
        // rows for buildingType "2" and starts an owner-identity lookup for the household. It does
        // not make those rows visible again for other types.
        nameEditor.setText(applyBean.getName());
        tvVillage.setText(applyBean.getAreaName());
        tvRegion.setText(applyBean.getRegionName());
        tvBuilding.setText(applyBean.getBuildingName());
        tvUnit.setText(applyBean.getUnitName());
        tvRoomNumber.setText(applyBean.getRoomName());
        // 判断是否单元，非单元需要隐藏显示
        if (applyBean.getBuildingType().equals("2")) {
            // A buildingType "2" building has no units, so the unit and room rows and their
            // divider are removed from the form.
            unitLayout.setVisibility(View.GONE);
            roomNumberLayout.setVisibility(View.GONE);
            findViewById(R.id.view_unit).setVisibility(View.GONE);
        }
        // 校验业主身份
        loadIdentity(applyBean.getHouseholdSerial());
    }

    /**
     * 事件处理
     *
     * @param event 地址选择事件
     */
    public void onEventMainThread(AppEvents.AddressSelectedEvent event) {
        // Runs on the main thread because of the onEventMainThread naming used by greenrobot
        // EventBus. Each level stores its name and serial and clears every deeper level, so a
        // changed choice never leaves a stale child serial behind. Example: choosing a new region
        // empties building, unit, room and the household serial.
        if (event.level == 1) {//选择小区
            applyBean.setAreaName(event.name);
            applyBean.setOrganizationSeq(event.serial);

            // A new village invalidates everything beneath it, including buildingType and
            // householdSerial, which the submit check requires.
            applyBean.setRegionName("");
            applyBean.setRegionSerial("");
            applyBean.setBuildingName("");
            applyBean.setBuildingSerial("");
            applyBean.setBuildingType("");
            applyBean.setUnitName("");
            applyBean.setUnitSerial("");
            applyBean.setRoomName("");
            applyBean.setHouseholdSerial("");

            tvVillage.setText(applyBean.getAreaName());
            tvRegion.setText("");
            tvBuilding.setText("");
            tvUnit.setText("");
            tvRoomNumber.setText("");
        } else if (event.level == 2) {//选择区域
            applyBean.setRegionName(event.name);
            applyBean.setRegionSerial(event.serial);

            applyBean.setBuildingName("");
            applyBean.setBuildingSerial("");
            applyBean.setBuildingType("");
            applyBean.setUnitName("");
            applyBean.setUnitSerial("");
            applyBean.setRoomName("");
            applyBean.setHouseholdSerial("");
            tvRegion.setText(applyBean.getRegionName());
            tvBuilding.setText("");
            tvUnit.setText("");
            tvRoomNumber.setText("");
        } else if (event.level == 3) {//选择楼栋
            applyBean.setBuildingName(event.name);
            applyBean.setBuildingSerial(event.serial);
            // buildingType from the event decides whether the unit and room levels exist for this
            // building.
            applyBean.setBuildingType(event.buildingType);
            applyBean.setUnitName("");
            applyBean.setUnitSerial("");
            applyBean.setRoomName("");
            tvBuilding.setText(applyBean.getBuildingName());
            tvUnit.setText("");
            tvRoomNumber.setText("");
            // For a building without units, the building serial itself serves as the household
            // serial, so the owner check can run right away.
            if (event.buildingType.equals("2")) {
                unitLayout.setVisibility(View.GONE);
                roomNumberLayout.setVisibility(View.GONE);
                findViewById(R.id.view_unit).setVisibility(View.GONE);
                applyBean.setHouseholdSerial(event.serial);
                loadIdentity(applyBean.getHouseholdSerial());
            } else {
                // 有单元的楼栋需重新显示单元和房号选择
                unitLayout.setVisibility(View.VISIBLE);
                // Unit and room rows may have been hidden by an earlier type "2" choice. They are
                // restored here, and the household serial is cleared until a room is picked.
                roomNumberLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.view_unit).setVisibility(View.VISIBLE);
                applyBean.setHouseholdSerial("");
            }
        } else if (event.level == 4) {//选择单元
            // Picking a unit clears the room and household, so the owner check is redone only
            // after a room is chosen.
            applyBean.setUnitName(event.name);
            applyBean.setUnitSerial(event.serial);
            applyBean.setRoomName("");
            applyBean.setHouseholdSerial("");
            tvUnit.setText(applyBean.getUnitName());
            tvRoomNumber.setText("");
        } else if (event.level == 5) {//选择房号
            applyBean.setRoomName(event.name);
            applyBean.setHouseholdSerial(event.serial);
            tvRoomNumber.setText(applyBean.getRoomName());
            // The room serial is the household serial. It triggers the owner check that decides
            // whether the user-type row is needed.
            loadIdentity(applyBean.getHouseholdSerial());
        }
    }

    /**
     * 查询申请状况
     */
    public void loadApplyStatus() {
        // Fetches the user's latest application and picks the panel to show. The onSuccess handler
        // runs only when the task succeeded. The trailing continueWith steps run in every case, so
        // the loading dialog is dismissed even after a failure. A response code other than "0"
        // leaves all panels as the layout declared them.
        DialogHelper.showLoading(this, "");
        Task<QueryApplyOpenDoorStatus> queryApplyOpenDoorStatus = MerchantApp.getInstance().getUums().queryApplyOpenDoorStatus();
        queryApplyOpenDoorStatus.onSuccess(new Continuation<QueryApplyOpenDoorStatus, Void>() {
            @Override
            public Void then(Task<QueryApplyOpenDoorStatus> task) throws Exception {
                DialogHelper.dismissLoading();
                applyStatus = task.getResult();
                if (applyStatus.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status "3" shows the applying panel and "4" the overtime panel. "5"
                            // shows the not-passed panel with the server's reason, and any other
                            // value shows the blank form. The applying address label below is set
                            // for every status.
                            if (applyStatus.getData().getStatus().equals("3")) {//3代表申请中，4代表申请超时，5代表审核不通过
                                //显示申请中界面，隐藏其他布局
                                applyLayout.setVisibility(View.GONE);
                                overtimeLayout.setVisibility(View.GONE);
                                noPassLayout.setVisibility(View.GONE);
                                applyingLayout.setVisibility(View.VISIBLE);

                            } else if (applyStatus.getData().getStatus().equals("4")) {
                                applyLayout.setVisibility(View.GONE);
                                applyingLayout.setVisibility(View.GONE);
                                noPassLayout.setVisibility(View.GONE);
                                overtimeLayout.setVisibility(View.VISIBLE);
                                // Copies the previous application into applyBean so the reapply
                                // button can refill the form without asking again.
                                applyBean.setName(applyStatus.getData().getName());
                                applyBean.setAreaName(applyStatus.getData().getAreaName());
                                applyBean.setOrganizationSeq(applyStatus.getData().getOrganizationSeq());
                                applyBean.setRegionName(applyStatus.getData().getRegionName());
                                applyBean.setRegionSerial(applyStatus.getData().getRegionSerial());
                                applyBean.setBuildingName(applyStatus.getData().getBuildingName());
                                applyBean.setBuildingSerial(applyStatus.getData().getBuildingSerial());
                                applyBean.setBuildingType(applyStatus.getData().getBuildingType());
                                applyBean.setUnitName(applyStatus.getData().getUnitName());
                                applyBean.setUnitSerial(applyStatus.getData().getUnitSerial());
                                applyBean.setRoomName(applyStatus.getData().getRoomName());
                                applyBean.setHouseholdSerial(applyStatus.getData().getHouseholdSerial());
                            } else if (applyStatus.getData().getStatus().equals("5")) {
                                applyLayout.setVisibility(View.GONE);
                                applyingLayout.setVisibility(View.GONE);
                                overtimeLayout.setVisibility(View.GONE);
                                noPassLayout.setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.no_pass_tv)).setText("审核不通过原因：" + applyStatus.getData().getContent());
                                // Same copy as the overtime case, so the modify button on the
                                // not-passed panel can prefill the form.
                                applyBean.setName(applyStatus.getData().getName());
                                applyBean.setAreaName(applyStatus.getData().getAreaName());
                                applyBean.setOrganizationSeq(applyStatus.getData().getOrganizationSeq());
                                applyBean.setRegionName(applyStatus.getData().getRegionName());
                                applyBean.setRegionSerial(applyStatus.getData().getRegionSerial());
                                applyBean.setBuildingName(applyStatus.getData().getBuildingName());
                                applyBean.setBuildingSerial(applyStatus.getData().getBuildingSerial());
                                applyBean.setBuildingType(applyStatus.getData().getBuildingType());
                                applyBean.setUnitName(applyStatus.getData().getUnitName());
                                applyBean.setUnitSerial(applyStatus.getData().getUnitSerial());
                                applyBean.setRoomName(applyStatus.getData().getRoomName());
                                applyBean.setHouseholdSerial(applyStatus.getData().getHouseholdSerial());

                            } else {//默认显示申请门禁的界面
                                // Any other status, for example no prior application, leaves the
                                // user on the empty application form.
                                applyLayout.setVisibility(View.VISIBLE);
                                applyingLayout.setVisibility(View.GONE);
                                overtimeLayout.setVisibility(View.GONE);
                                noPassLayout.setVisibility(View.GONE);
                            }
                            ((TextView) findViewById(R.id.applying_room_num_tv)).setText("[" + applyStatus.getData()
                                    .getHouseholdAddress() + "]");
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // Reached whether the request succeeded, failed or was cancelled, because
                        // continueWith does not skip on faults. The loading dialog therefore never
                        // stays on screen.
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }

    /**
     * 申请开通门禁
     */
    private void submitApply(String name, String areaName, String organizationSeq, String regionSerial,
                             String regionName, String buildingSerial, String buildingType, String buildingName,
                             String unitName, String unitSerial, String householdSerial, String roomName, String userType) {
        // Sends all thirteen form values as separate arguments. On code "0", payFlag "1" opens the
        // payment prompt and any other flag swaps the form for the success panel. Any other code
        // shows the server message.
        DialogHelper.showLoading(this, "正在提交申请中...");
        Task<ApplyOpenDoorOauth> applyOpenDoorOauth = MerchantApp.getInstance().getUums().applyOpenDoorOauth(name, areaName, organizationSeq,
                regionSerial, regionName, buildingSerial, buildingType, buildingName, unitName, unitSerial,
                householdSerial, roomName, userType);
        applyOpenDoorOauth.onSuccess(new Continuation<ApplyOpenDoorOauth, Void>() {
            @Override
            public Void then(Task<ApplyOpenDoorOauth> task) throws Exception {
                DialogHelper.dismissLoading();
                ApplyOpenDoorOauth result = task.getResult();
                if (result.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // householdSerial is the argument of this method, captured by the
                            // Runnable and handed to the payment screen.
                            if (result.getData().getPayFlag().equals("1")) {
                                //弹出缴费
                                showPaymentDialog(householdSerial);

                            } else {
                                // Hides the form and shows the success panel, whose button returns
                                // to the main screen.
                                applyLayout.setVisibility(View.GONE);
                                applyOkLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the server's own message text for a rejected submission.
                            TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }

    /**
     * 取消申请开通门禁
     */
    private void cancelApply(String id) {
        // Cancels the application with the given id. On success it posts HomePageEvent("4") and
        // returns to the main screen.
        DialogHelper.showLoading(this, "");
        Task<DoorBtnDataCache> doorBtnDataCacheTask = MerchantApp.getInstance().getUums().cancelApplyOpenDoor(id);
        doorBtnDataCacheTask.onSuccess(new Continuation<DoorBtnDataCache, Void>() {
            @Override
            public Void then(Task<DoorBtnDataCache> task) throws Exception {
                DialogHelper.dismissLoading();
                final DoorBtnDataCache result = task.getResult();
                if (result.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "取消成功", Toast.LENGTH_SHORT);
                            // The event is posted before navigating, so subscribers can react to
                            // the change in application state.
                            EventBus.getDefault().post(new AppEvents.HomePageEvent("4"));
                            Intent intent = new Intent(AskForOpenAccessControlActivity.this, MainActivity_.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and
                            // finishes every activity stacked above it, this one included, instead
                            // of creating a new main screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }

    /**
     * 催办
     */
    private void urgeOpenDoor() {
        // Sends an urge request for the pending application. It takes no argument, so the server
        // must identify the application from the session. Success and failure are handled the same
        // way as in cancelApply.
        DialogHelper.showLoading(this, "");
        Task<DoorBtnDataCache> doorBtnDataCacheTask = MerchantApp.getInstance().getUums().noticeOpenDoorOauth();
        doorBtnDataCacheTask.onSuccess(new Continuation<DoorBtnDataCache, Void>() {
            @Override
            public Void then(Task<DoorBtnDataCache> task) throws Exception {
                DialogHelper.dismissLoading();
                final DoorBtnDataCache result = task.getResult();
                if (result.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "催促处理成功，请耐心等待", Toast.LENGTH_SHORT);
                            // Posts the same HomePageEvent("4") as a cancellation and then clears
                            // back to the main screen.
                            EventBus.getDefault().post(new AppEvents.HomePageEvent("4"));
                            Intent intent = new Intent(AskForOpenAccessControlActivity.this, MainActivity_.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });

    }

    /**
     * 查询业主身份
     *
     * @param serial 住户serial
     */
    private void loadIdentity(String serial) {
        // Asks the server about the given household serial. The answer sets applyBean.userType and
        // the visibility of the user-type row. Serials come from the level-3 event (buildings
        // without units), the level-5 event or fillFormFromBean.
        Task<QueryTygIdentity> queryTygIdentityTask = MerchantApp.getInstance().getUums().queryTygIdentity(serial);
        queryTygIdentityTask.onSuccess(new Continuation<QueryTygIdentity, Void>() {
            @Override
            public Void then(Task<QueryTygIdentity> task) throws Exception {
                DialogHelper.dismissLoading();
                final QueryTygIdentity result = task.getResult();
                if (result.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isOwner "0" fixes userType to "1" and hides the radios. "1" clears
                            // userType and shows the radios so the user must choose. Any other
                            // value changes nothing.
                            if (result.getData().getData().getIsOwner().equals("0")) {
                                applyBean.setUserType("1");
                                userTypeLayout.setVisibility(View.GONE);
                                findViewById(R.id.view_user_type).setVisibility(View.GONE);
                            } else if (result.getData().getData().getIsOwner().equals("1")) {
                                // Clearing userType here makes the submit check demand a radio
                                // choice whenever the row is visible.
                                applyBean.setUserType("");
                                userTypeLayout.setVisibility(View.VISIBLE);
                                findViewById(R.id.view_user_type).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }

    /**
     * 显示缴费提示dialog
     *
     * @param householdSerial 住户serial
     */
    private void showPaymentDialog(final String householdSerial) {
        // The confirm dialog's only action starts payment. When it is dismissed any other way,
        // this activity stays on the form.
        DialogHelper.showConfirmDialog(this, "服务提示",
                "手机开门服务需付费使用",
                "去缴费", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Passes the current name, the session phone and the household serial,
                        // together with fixed literal arguments, to RechargePaymentActivity.start.
                        RechargePaymentActivity.start(mContext, nameEditor.getText() + "", "1",
                                UserSession.currentUser.getPhone(), "1", householdSerial, "", "", "", "1");
                        // Closes this screen after the payment screen is started, so going back
                        // does not return to the submitted form.
                        finish();
                    }
                });
    }
}
