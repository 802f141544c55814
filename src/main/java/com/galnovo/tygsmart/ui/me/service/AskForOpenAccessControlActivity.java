/*
 * Runs the screen where the logged-in user applies to have door access opened, and where an
 * earlier application can be checked, withdrawn or chased after a timeout. At start, either a bean
 * passed in the intent is shown again for re-application, or a status query picks which panel to
 * show. For timed-out and rejected applications, that query also copies the old data into the
 * shared bean. Address levels are picked one at a time in list dialogs, and the picks come back as
 * EventBus events; each pick is written into the bean and blanks every level below it. Network
 * calls run on RxJava's io scheduler, so their callbacks post view changes back with
 * runOnUiThread. Submitting checks the bean, posts it, and then shows either a success panel or a
 * payment prompt.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.ApplyOpenDoorOauthBean;
import com.galnovo.tygsmart.network.body.ApplyOpenDoorOauthBody;
import com.galnovo.tygsmart.network.body.CancelApplyOpenDoorBody;
import com.galnovo.tygsmart.network.body.QueryTygIdentityBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.ApplyOpenDoorOauth;
import com.galnovo.tygsmart.network.response.DoorBtnDataCache;
import com.galnovo.tygsmart.network.response.QueryApplyOpenDoorStatus;
import com.galnovo.tygsmart.network.response.QueryTygIdentity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 申请开通门禁功能
 */

public class AskForOpenAccessControlActivity extends SlideBaseActivity implements View.OnClickListener {

    /**
     * Tag used by every network error handler when it logs a failed call; it takes the simple name
     * of the runtime class.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Tappable rows of the address picker. Each one opens a list dialog for its level in onClick,
     * and the unit and room rows are hidden for buildings of type "2". user_type_layout holds the
     * two radio buttons and is hidden once the identity query reports an owner.
     */
    private LinearLayout village_layout;// 小区
    private LinearLayout region_layout;// 区域
    private LinearLayout building_layout;// 楼栋
    private LinearLayout unit_layout;// 单元
    private LinearLayout room_number_layout;// 房号
    private LinearLayout user_type_layout;// 身份类型

    /**
     * These texts, not the bean, gate the cascade: onClick only opens a level's dialog when the
     * previous level's TextView is not empty.
     */
    private TextView tv_village;// 小区
    private TextView tv_region;// 区域
    private TextView tv_building;// 楼栋
    private TextView tv_unit;// 单元
    private TextView tv_room_number;// 房号

    /**
     * The name field is limited to Chinese input and trimmed to five characters as the user types;
     * the two-character minimum is only checked when the apply button is pressed.
     */
    private NoEmojiEditText editor_name;//业主姓名
    private NoEmojiEditText editor_phone;//联系电话
    private RadioButton user_type1_rbtn;//家庭成员
    private RadioButton user_type2_rbtn;//租户
    private Button apply_for_activation_btn;// 申请开通门禁
    private Button apply_for_activation_ok_btn;// 申请开通门禁完成

    /**
     * reapply_btn and no_pass_btn share one branch that reopens the form prefilled from bean;
     * overtime_btn sends a reminder, and withdraw_btn cancels the pending application.
     */
    private Button reapply_btn;// 重新申请开通
    private Button no_pass_btn;// 申请未通过 重新申请开通
    private Button overtime_btn;// 申请超时 提醒开通
    private Button withdraw_btn;// 申请中 撤回申请
    /**
     * Panels standing for the states of an application. Each branch that shows one of them sets
     * the others it handles to GONE.
     */
    private LinearLayout apply_for_activation_layout;// 申请开通门禁功能
    private LinearLayout apply_for_activation_ok_layout;// 申请开通门禁功能完成
    private LinearLayout overtime_layout;// 门禁申请超时
    private LinearLayout no_pass_layout;// 门禁申请未通过
    private LinearLayout applying_layout;// 门禁申请中

    /**
     * Form state shared by every step. It is filled from the intent, from a timed-out or rejected
     * status response, or from dialog picks, and the identity query adjusts it. It is read field
     * by field when the apply button is pressed.
     */
    private ApplyOpenDoorOauthBean bean;
    /**
     * Last non-null status response, kept so that the withdraw button can send its application id.
     * It stays null until the status query returns, and that query is not sent at all when a bean
     * came in the intent.
     */
    private QueryApplyOpenDoorStatus queryApplyOpenDoorStatus;//查询门禁申请状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews runs first, so the views that the event handler writes to are bound before the
        // activity is registered and any event can be delivered to it.
        initViews();
        // 注册eventBus事件
        EventBus.getDefault().register(this);

    }
    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops holding and delivering to
        // this activity once it is destroyed.
        super.onDestroy();
        // 注销eventBus事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the views, wires the click handlers, prefills the phone and creates an empty bean,
     * then picks the start path from the intent. Creating the bean before that check gives the
     * status path a blank form, while the re-apply path replaces the bean outright.
     */
    private void initViews() {
        // 设置页面布局
        addCommonLayout(R.layout.me_apply_for_activation_layout, "门禁开通");
        apply_for_activation_layout = (LinearLayout) findViewById(R.id.apply_for_activation_layout);
        apply_for_activation_ok_layout = (LinearLayout) findViewById(R.id.apply_for_activation_ok_layout);
        no_pass_layout = (LinearLayout) findViewById(R.id.no_pass_layout);
        overtime_layout = (LinearLayout) findViewById(R.id.overtime_layout);
        applying_layout = (LinearLayout) findViewById(R.id.applying_layout);
        editor_name = (NoEmojiEditText) findViewById(R.id.editor_name);
        editor_phone = (NoEmojiEditText) findViewById(R.id.editor_phone);
        village_layout = (LinearLayout) findViewById(R.id.village_layout);
        region_layout = (LinearLayout) findViewById(R.id.region_layout);
        building_layout = (LinearLayout) findViewById(R.id.building_layout);
        unit_layout = (LinearLayout) findViewById(R.id.unit_layout);
        room_number_layout = (LinearLayout) findViewById(R.id.room_number_layout);
        user_type_layout = (LinearLayout) findViewById(R.id.user_type_layout);
        tv_village = (TextView) findViewById(R.id.tv_village);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_building = (TextView) findViewById(R.id.tv_building);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_room_number = (TextView) findViewById(R.id.tv_room_number);
        apply_for_activation_btn = (Button) findViewById(R.id.apply_for_activation_btn);
        apply_for_activation_ok_btn = (Button) findViewById(R.id.apply_for_activation_ok_btn);
        user_type1_rbtn = (RadioButton) findViewById(R.id.user_type1_rbtn);
        user_type2_rbtn = (RadioButton) findViewById(R.id.user_type2_rbtn);
        no_pass_btn = (Button) findViewById(R.id.no_pass_btn);
        reapply_btn = (Button) findViewById(R.id.reapply_btn);
        overtime_btn = (Button) findViewById(R.id.overtime_btn);
        withdraw_btn = (Button) findViewById(R.id.withdraw_btn);
        // 设置点击事件
        village_layout.setOnClickListener(this);
        region_layout.setOnClickListener(this);
        building_layout.setOnClickListener(this);
        unit_layout.setOnClickListener(this);
        room_number_layout.setOnClickListener(this);
        apply_for_activation_btn.setOnClickListener(this);
        apply_for_activation_ok_btn.setOnClickListener(this);
        no_pass_btn.setOnClickListener(this);
        reapply_btn.setOnClickListener(this);
        overtime_btn.setOnClickListener(this);
        withdraw_btn.setOnClickListener(this);
        // Global.sLoginUser is read here without a null check, so a logged-in user must already be
        // set when this screen opens.
        editor_phone.setText(Global.sLoginUser.getPhone());// 设置手机号
        // Starts as an empty bean so the status path begins with a blank form; the re-apply branch
        // below swaps it for the one from the intent.
        bean = new ApplyOpenDoorOauthBean();

        // 输入框的事件监听
        setInputChineseOnly(editor_name);//限制为只能输入中文
        // The watcher trims the text rather than rejecting it, so pasting a longer name keeps only
        // its first five characters.
        editor_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最多保留5个字
                if (s.length() > 5) {
                    // delete(5, length) removes everything from index 5 to the end; a length of 7
                    // drops indices 5 and 6. Editing s here runs this callback again, and that
                    // second pass sees a length of 5 and does nothing.
                    s.delete(5, s.length());
                }
            }
        });

        // A bean stored under "applyOpenDoorOauthBean" means a re-application: the form is filled
        // from it and no status query is sent. Without it, the status query decides which panel
        // appears.
        if (getIntent().getSerializableExtra("applyOpenDoorOauthBean") == null){
            queryApplyOpenDoorStatus();
        }else {
            // 如果传过来了bean，说明要重新申请门禁开通，直接加载申请门禁ui
            bean = (ApplyOpenDoorOauthBean)getIntent().getSerializableExtra("applyOpenDoorOauthBean");
            // reapplyUi calls equals on the bean's building type, so a bean passed this way must
            // carry a non-null building type.
            reapplyUi();
        }

    }

    @Override
    public void onClick(View v) {
        // Each address row opens a list dialog with a level code from 1 to 5. From level 2 on, the
        // row also passes the serial of the parent pick stored in bean, and onEventMainThread
        // handles event types 1 to 5 in the same order.
        switch (v.getId()) {
            case R.id.village_layout:
                // 选择小区
                DialogMaker.showAskForListDialog(AskForOpenAccessControlActivity.this, "选择小区", 1);
                break;
            case R.id.region_layout:
                // 选择区域
                if (!TextUtils.isEmpty(tv_village.getText())){
                    // This checks the village TextView rather than bean, so once reapplyUi has
                    // filled the texts the user can reopen any level directly.
                    DialogMaker.showAskForListDialog(AskForOpenAccessControlActivity.this, "选择区域", 2,bean.getOrganizationSeq());
                }else {
                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请选择小区", 0);
                }
                break;
            case R.id.building_layout:
                // 选择楼栋
                if (!TextUtils.isEmpty(tv_region.getText())){
                    DialogMaker.showAskForListDialog(AskForOpenAccessControlActivity.this, "选择楼栋", 3,bean.getRegionSerial());
                }else {
                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请选择区域", 0);
                }
                break;
            case R.id.unit_layout:
                // 选择单元
                if (!TextUtils.isEmpty(tv_building.getText())){
                    DialogMaker.showAskForListDialog(AskForOpenAccessControlActivity.this, "选择单元", 4,bean.getBuildingSerial());
                }else {
                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请选择楼栋", 0);
                }
                break;
            case R.id.room_number_layout:
                // 选择房号
                if (!TextUtils.isEmpty(tv_unit.getText())){
                    DialogMaker.showAskForListDialog(AskForOpenAccessControlActivity.this, "选择房号", 5,bean.getUnitSerial());
                }else {
                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请选择单元", 0);
                }
                break;
            case R.id.apply_for_activation_btn:
                // 申请开通门禁
                bean.setName(editor_name.getText()+"");
                // The "+ """ turns the Editable into a String. An empty name or one with a single
                // character stops here, before the user type is looked at; no upper bound is
                // needed because the watcher never lets more than five characters through.
                if (bean.getName().length() < 2 ){
                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请输入2~5个汉字", 0);
                    break;
                }
                // userType may already hold "1", set by queryTygIdentity for an owner. The radio
                // buttons are read whenever it is not "1": family member gives "2" and tenant
                // gives "3". If both were checked, "3" would win because it is assigned last.
                if (!"1".equals(bean.getUserType())){
                    if (user_type1_rbtn.isChecked()){
                        bean.setUserType("2");
                    }
                    if (user_type2_rbtn.isChecked()){
                        bean.setUserType("3");
                    }
                }
                // The type is still empty or null when a non-owner household has cleared it and no
                // radio button is checked. It is also empty when no identity answer has set it and
                // neither button is checked.
                if (TextUtils.isEmpty(bean.getUserType())){
                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请选择身份类型", 0);

                }else {
                    // These fields are required for every building type. Because the building type
                    // is among them, clearing it on a village or region change forces the user to
                    // pick a building again before submitting.
                    if (TextUtils.isEmpty(bean.getName())
                            || TextUtils.isEmpty(bean.getAreaName())
                            || TextUtils.isEmpty(bean.getOrganizationSeq())
                            || TextUtils.isEmpty(bean.getRegionSerial())
                            || TextUtils.isEmpty(bean.getRegionName())
                            || TextUtils.isEmpty(bean.getBuildingSerial())
                            || TextUtils.isEmpty(bean.getBuildingType())
                            || TextUtils.isEmpty(bean.getBuildingName())
                            ){
                        TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请填写完整后在点击申请开通门禁！", 0);
                    }else {
                        // Only type "1" needs a unit and a room. Type "2" hides those rows and
                        // reuses the building serial as the household serial. Any other type is
                        // sent with whatever unit and room values bean holds.
                        if (bean.getBuildingType().equals("1")){
                            // 楼栋类型为1，还需要填写单元和房号
                            if (TextUtils.isEmpty(bean.getUnitName())
                                    || TextUtils.isEmpty(bean.getUnitSerial())
                                    || TextUtils.isEmpty(bean.getHouseholdSerial())
                                    || TextUtils.isEmpty(bean.getRoomName())
                                    ){
                                TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "请填写完整后在点击申请开通门禁！", 0);
                            }else {
                                // 申请开通门禁接口
                                applyOpenDoorOauth(bean.getName(),//业主姓名
                                        bean.getAreaName(),//小区
                                        bean.getOrganizationSeq(),//小区编号
                                        bean.getRegionSerial(),//期区编号
                                        bean.getRegionName(),//期区名称
                                        bean.getBuildingSerial(),//楼栋编号
                                        bean.getBuildingType(),//楼栋类型
                                        bean.getBuildingName(),//楼栋名称
                                        bean.getUnitName(),//单元名称
                                        bean.getUnitSerial(),//单元编号
                                        bean.getHouseholdSerial(),//户主编号
                                        bean.getRoomName(),//房号
                                        bean.getUserType()//身份类型 注意这里有三个身份类型 1-业主 2-家庭成员 3-租户
                                );
                            }

                        }else {
                            // 其他楼栋类型无需单元和房号
                            applyOpenDoorOauth(bean.getName(),//业主姓名
                                    bean.getAreaName(),//小区
                                    bean.getOrganizationSeq(),//小区编号
                                    bean.getRegionSerial(),//期区编号
                                    bean.getRegionName(),//期区名称
                                    bean.getBuildingSerial(),//楼栋编号
                                    bean.getBuildingType(),//楼栋类型
                                    bean.getBuildingName(),//楼栋名称
                                    bean.getUnitName(),//单元名称
                                    bean.getUnitSerial(),//单元编号
                                    bean.getHouseholdSerial(),//户主编号
                                    bean.getRoomName(),//房号
                                    bean.getUserType()//身份类型 注意这里有三个身份类型 1-业主 2-家庭成员 3-租户
                            );
                        }

                    }
                }
                break;
            case R.id.apply_for_activation_ok_btn:
                // 申请开通门禁完成
                goToMain();
                break;
            // Both buttons bring back the form. For statuses 4 and 5 the status query has already
            // copied the old application into bean, so reapplyUi can show it again.
            case R.id.reapply_btn:
            case R.id.no_pass_btn:
                // 申请未通过的重新申请开通
                apply_for_activation_layout.setVisibility(View.VISIBLE);
                applying_layout.setVisibility(View.GONE);
                overtime_layout.setVisibility(View.GONE);
                no_pass_layout.setVisibility(View.GONE);
                reapplyUi();
                break;
            case R.id.overtime_btn:
                // 申请开通门禁超时 提醒客服开通
                noticeOpenDoorOauth();
                break;
            case R.id.withdraw_btn:
                // 申请之后，审核未通过之前，撤回申请
                cancelApplyOpenDoor(queryApplyOpenDoorStatus.getData().getId());
                break;
        }
    }

    /**
     * 重新申请开通门禁UI回显
     */
    private void reapplyUi(){
        // Writes the bean fields back into the form, so a rejected or timed-out application
        // appears exactly as it was sent, with the name field refilled too.
        editor_name.setText(bean.getName());
        tv_village.setText(bean.getAreaName());
        tv_region.setText(bean.getRegionName());
        tv_building.setText(bean.getBuildingName());
        tv_unit.setText(bean.getUnitName());
        tv_room_number.setText(bean.getRoomName());
        // Buildings of type "2" have no unit or room level, so those rows and the view_unit
        // divider are hidden, matching the same case in the event handler. For other types their
        // visibility is left unchanged.
        if (bean.getBuildingType().equals("2")){
            unit_layout.setVisibility(View.GONE);
            room_number_layout.setVisibility(View.GONE);
            findViewById(R.id.view_unit).setVisibility(View.GONE);
        }
        // Asks about the restored household. The answer decides whether owner type "1" is preset
        // and the type row hidden; it arrives later, and its view changes are posted back to the
        // UI thread.
        queryTygIdentity(bean.getHouseholdSerial());
    }

    //eventbus 产生回调，在这里接收数据
    public void onEventMainThread(ALLEvents.ApplyOpenDoorOauth event) {
        // Applies a pick from one of the list dialogs. Each level stores its name (str1) and
        // serial (str2), then blanks every field below it in both bean and the form. That way a
        // new region, for example, can never keep a building or room chosen under the old one.
        if (event.type == 1){
            // 选择小区
            bean.setAreaName(event.str1);
            bean.setOrganizationSeq(event.str2);
            // 清空后续数据
            bean.setRegionName("");
            bean.setRegionSerial("");
            bean.setBuildingName("");
            bean.setBuildingSerial("");
            bean.setBuildingType("");
            bean.setUnitName("");
            bean.setUnitSerial("");
            bean.setRoomName("");
            bean.setHouseholdSerial("");

            tv_village.setText(bean.getAreaName());
            tv_region.setText("");
            tv_building.setText("");
            tv_unit.setText("");
            tv_room_number.setText("");

        }else if (event.type == 2){
            // 选择区域
            bean.setRegionName(event.str1);
            bean.setRegionSerial(event.str2);
            // 清空后续数据
            bean.setBuildingName("");
            bean.setBuildingSerial("");
            bean.setBuildingType("");
            bean.setUnitName("");
            bean.setUnitSerial("");
            bean.setRoomName("");
            bean.setHouseholdSerial("");

            tv_region.setText(bean.getRegionName());
            tv_building.setText("");
            tv_unit.setText("");
            tv_room_number.setText("");

        }else if (event.type == 3){
            // 选择楼栋
            bean.setBuildingName(event.str1);
            bean.setBuildingSerial(event.str2);
            // str3 carries the building type, which later chooses the validation branch on submit
            // and decides here whether the unit and room rows are shown.
            bean.setBuildingType(event.str3);
            // 清空后续数据
            bean.setUnitName("");
            bean.setUnitSerial("");
            bean.setRoomName("");

            tv_building.setText(bean.getBuildingName());
            tv_unit.setText("");
            tv_room_number.setText("");
            // For type "2" the building itself is the household: its serial becomes the household
            // serial, and the identity query runs at once. Other types show the rows again and
            // clear the household, so the identity query waits for a room pick.
            if (event.str3.equals("2")){
                unit_layout.setVisibility(View.GONE);
                room_number_layout.setVisibility(View.GONE);
                findViewById(R.id.view_unit).setVisibility(View.GONE);
                bean.setHouseholdSerial(event.str2);
                queryTygIdentity(bean.getHouseholdSerial());
            }else {
                unit_layout.setVisibility(View.VISIBLE);
                room_number_layout.setVisibility(View.VISIBLE);
                findViewById(R.id.view_unit).setVisibility(View.VISIBLE);
                bean.setHouseholdSerial("");
            }

        }else if (event.type == 4){
            // 选择单元
            bean.setUnitName(event.str1);
            // Picking a unit blanks the room and the household serial, so the identity query is
            // not repeated until a room is picked.
            bean.setUnitSerial(event.str2);
            // 清空后续数据
            bean.setRoomName("");
            bean.setHouseholdSerial("");

            tv_unit.setText(bean.getUnitName());
            tv_room_number.setText("");
        }else if (event.type == 5){
            // 选择房号
            bean.setRoomName(event.str1);
            // The room's serial becomes the household serial, which is sent with the application
            // and used for the identity lookup just below.
            bean.setHouseholdSerial(event.str2);

            tv_room_number.setText(bean.getRoomName());
            queryTygIdentity(bean.getHouseholdSerial());
        }
    }

    /**
     * 门禁申请状态查询
     */
    public void queryApplyOpenDoorStatus(){
        // Shows a progress dialog and posts the common request; both the success consumer and the
        // error consumer hide it again.
        DialogMaker.showProgress(AskForOpenAccessControlActivity.this, "");
        // 设置链接
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        // subscribeOn(Schedulers.io()) with no observeOn means both consumers run on an io thread,
        // which is why every view change below is wrapped in runOnUiThread. The same pattern is
        // used by every network call in this class.
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .queryApplyOpenDoorStatus(new ReqBody2().createBody())//url,请求体
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryApplyOpenDoorStatus>() {
                    @Override
                    public void accept(QueryApplyOpenDoorStatus queryApplyOpenDoorStatus) {
                        DialogMaker.hidProgress();
                        // On a null response the method returns right after hiding progress,
                        // leaving each panel with the visibility the layout declares.
                        if (queryApplyOpenDoorStatus == null) return;
                        AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus = queryApplyOpenDoorStatus;

                        // Only code "0" changes the screen; any other code leaves the panels as
                        // they are and shows nothing.
                        if (AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getCode().equals("0")){
                            // 查询门禁状态成功
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // status 3，已经申请，等待客服审核中
                                    // status 4，申请超时
                                    // status 5，审核不通过
                                    // 其他，未申请或者已开通

                                    // 应该显示哪个view，根据status状态判断

                                    if(AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getStatus().equals("3")){
                                        //门禁申请中，显示申请中布局
                                        AskForOpenAccessControlActivity.this.apply_for_activation_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.overtime_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.no_pass_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.applying_layout.setVisibility(View.VISIBLE);
                                    }else if(AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getStatus().equals("4")){
                                        //门禁申请超时，显示申请超时布局
                                        AskForOpenAccessControlActivity.this.apply_for_activation_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.applying_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.no_pass_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.overtime_layout.setVisibility(View.VISIBLE);
                                        // The user type is not among the copied fields. reapplyUi
                                        // sets it again later through the identity query it
                                        // starts, or the user picks it with a radio button.
                                        bean.setName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getName()
                                        );
                                        bean.setAreaName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getAreaName()
                                        );
                                        bean.setOrganizationSeq(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getOrganizationSeq()
                                        );
                                        bean.setRegionName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getRegionName()
                                        );
                                        bean.setRegionSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getRegionSerial()
                                        );
                                        bean.setBuildingName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getBuildingName()
                                        );
                                        bean.setBuildingSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getBuildingSerial()
                                        );
                                        bean.setBuildingType(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getBuildingType()
                                        );
                                        bean.setUnitName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getUnitName()
                                        );
                                        bean.setUnitSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getUnitSerial()
                                        );
                                        bean.setRoomName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getRoomName()
                                        );
                                        bean.setHouseholdSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getHouseholdSerial()
                                        );

                                    }else if(AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getStatus().equals("5")){
                                        //门禁申请审核不通过，显示门禁申请未通过布局
                                        AskForOpenAccessControlActivity.this.apply_for_activation_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.applying_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.overtime_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.no_pass_layout.setVisibility(View.VISIBLE);
                                        // Shows the rejection reason after a fixed prefix. Through
                                        // string concatenation, a null content would appear as the
                                        // text "null".
                                        TextView no_pass_tv = (TextView)AskForOpenAccessControlActivity.this.findViewById(R.id.no_pass_tv);
                                        no_pass_tv.setText("审核不通过原因："+AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getContent());

                                        bean.setName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getName()
                                        );
                                        bean.setAreaName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getAreaName()
                                        );
                                        bean.setOrganizationSeq(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getOrganizationSeq()
                                        );
                                        bean.setRegionName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getRegionName()
                                        );
                                        bean.setRegionSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getRegionSerial()
                                        );
                                        bean.setBuildingName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getBuildingName()
                                        );
                                        bean.setBuildingSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getBuildingSerial()
                                        );
                                        bean.setBuildingType(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getBuildingType()
                                        );
                                        bean.setUnitName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getUnitName()
                                        );
                                        bean.setUnitSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getUnitSerial()
                                        );
                                        bean.setRoomName(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getRoomName()
                                        );
                                        bean.setHouseholdSerial(
                                                AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getHouseholdSerial()
                                        );

                                    }else{
                                        //门禁已开通或者未申请，显示申请开通门禁布局
                                        AskForOpenAccessControlActivity.this.apply_for_activation_layout.setVisibility(View.VISIBLE);
                                        // Any status other than "3", "4" or "5" shows the empty
                                        // form, and bean stays as initViews created it.
                                        AskForOpenAccessControlActivity.this.applying_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.overtime_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.no_pass_layout.setVisibility(View.GONE);
                                    }

                                    // This runs after every branch, so the address label of the
                                    // applying panel is filled whatever the status; an address of
                                    // "A-101" shows as "[A-101]".
                                    TextView applying_room_num_tv = (TextView)AskForOpenAccessControlActivity.this.findViewById(R.id.applying_room_num_tv);
                                    applying_room_num_tv.setText("["+AskForOpenAccessControlActivity.this.queryApplyOpenDoorStatus.getData().getHouseholdAddress()+"]");
                                }
                            });

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On a network or parsing error the handler only logs and hides the
                        // progress dialog, so the panels keep their layout defaults.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 申请开通门禁接口
     * @param  name//业主姓名
     * @param  areaName//小区
     * @param  organizationSeq//小区编号
     * @param  regionSerial//期区编号
     * @param regionName//期区名称
     * @param  buildingSerial//楼栋编号
     * @param  buildingType//楼栋类型
     * @param  buildingName//楼栋名称
     * @param  unitName//单元名称
     * @param  unitSerial//单元编号
     * @param  householdSerial//户主编号
     * @param  roomName//房号
     * @param  userType//身份类型 业主 1 家庭成员 2 租户 3
     */
    private void applyOpenDoorOauth(String name,String areaName,String organizationSeq,String regionSerial,String regionName,
                              String buildingSerial, String buildingType, String buildingName,String unitName,
                              String unitSerial, final String householdSerial, String roomName,String userType
                              ){
        // Copies the thirteen arguments into the request body in the order onClick passes them.
        // householdSerial is final because the success callback hands it on to the payment dialog.
        DialogMaker.showProgress(AskForOpenAccessControlActivity.this, "正在提交申请中...");
        // 请求体
        ApplyOpenDoorOauthBody body = new ApplyOpenDoorOauthBody();
        body.setName(name);
        body.setAreaName(areaName);
        body.setOrganizationSeq(organizationSeq);
        body.setRegionSerial(regionSerial);
        body.setRegionName(regionName);
        body.setBuildingSerial(buildingSerial);
        body.setBuildingType(buildingType);
        body.setBuildingName(buildingName);
        body.setUnitName(unitName);
        body.setUnitSerial(unitSerial);
        body.setHouseholdSerial(householdSerial);
        body.setRoomName(roomName);
        body.setUserType(userType);
        // 设置链接
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .applyOpenDoorOauth(body.createBody())//url,请求体
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApplyOpenDoorOauth>() {
                    @Override
                    public void accept(ApplyOpenDoorOauth applyOpenDoorOauth) {
                        DialogMaker.hidProgress();
                        if (applyOpenDoorOauth == null) return;
                        // Code "0" means the application was accepted. Any other code shows the
                        // server's message as a toast and leaves the form in place for correction.
                        if (applyOpenDoorOauth.getCode().equals("0")){
                            // 申请开通门禁成功
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A payFlag of "1" leads to the payment dialog instead of the
                                    // success panel. Any other value swaps the form for the ok
                                    // panel, whose button goes to the main screen.
                                    if (applyOpenDoorOauth.getData().getPayFlag().equals("1")){
                                        // 1需缴费
                                        showPayDialog(householdSerial);

                                    }else {
                                        AskForOpenAccessControlActivity.this.apply_for_activation_layout.setVisibility(View.GONE);
                                        AskForOpenAccessControlActivity.this.apply_for_activation_ok_layout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }else{
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, applyOpenDoorOauth.getMessage(), 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 取消门禁申请
     * @param  id//门禁申请id
     */
    private void cancelApplyOpenDoor(String id){
        // Posts the application id under a progress dialog. On success it returns to the main
        // screen; on failure it shows the server message and keeps this screen.
        DialogMaker.showProgress(AskForOpenAccessControlActivity.this, "");
        // 请求体
        CancelApplyOpenDoorBody body = new CancelApplyOpenDoorBody();
        body.setId(id);
        // 设置链接
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .cancelApplyOpenDoor(body.createBody())//url,请求体
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache doorBtnDataCache) {
                        DialogMaker.hidProgress();
                        if (doorBtnDataCache == null) return;
                        if (doorBtnDataCache.getCode().equals("0")){
                            // 撤回申请成功
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "取消成功", 0);
                                    // 回到主界面
                                    EventBus.getDefault().post(new ALLEvents.PopToHomePage("2"));
                                    // With CLEAR_TOP and SINGLE_TOP, if MainActivity is already in
                                    // the task, every activity above it, this one included, is
                                    // finished and that instance receives the intent instead of a
                                    // new one being created. The PopToHomePage event with "2" is
                                    // posted first for its subscribers.
                                    Intent intent = new Intent(AskForOpenAccessControlActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            });
                        }else{
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, doorBtnDataCache.getMessage(), 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 申请超时,提醒客服审核
     */
    private void noticeOpenDoorOauth(){
        // 设置链接
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        // A successful reminder behaves like a withdrawal: a toast, the PopToHomePage event and a
        // return to MainActivity. A non-zero code shows the server message and keeps this screen.
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .noticeOpenDoorOauth(new ReqBody2().createBody())//url,请求体
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache doorBtnDataCache) {
                        DialogMaker.hidProgress();
                        if (doorBtnDataCache == null) return;
                        if (doorBtnDataCache.getCode().equals("0")){
                            // 提醒客服成功
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, "催促处理成功，请耐心等待", 0);
                                    // 回到主界面
                                    EventBus.getDefault().post(new ALLEvents.PopToHomePage("2"));
                                    Intent intent = new Intent(AskForOpenAccessControlActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            });
                        }else{
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, doorBtnDataCache.getMessage(), 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * 查询TYG身份
     * @param  householdSerial//户主编号
     */
    private void queryTygIdentity(String householdSerial){
        // 请求体
        QueryTygIdentityBody body = new QueryTygIdentityBody();
        // Sends only the household serial. It is called after a type-"2" building or a room is
        // picked, and from reapplyUi; its answer sets bean's user type, which the submit check
        // depends on.
        body.setHouseholdSerial(householdSerial);
        // 设置链接
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .queryTygIdentity(body.createBody())//url,请求体
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryTygIdentity>() {
                    @Override
                    public void accept(QueryTygIdentity queryTygIdentity) {
                        DialogMaker.hidProgress();
                        if (queryTygIdentity == null) return;
                        if (queryTygIdentity.getCode().equals("0")){
                            // 查询成功
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isOwner "0" marks an owner: type "1" is fixed and the type
                                    // row with its view_user_type divider is hidden, so the radio
                                    // buttons are skipped on submit. "1" clears the type so that a
                                    // radio button must be chosen, and any other value changes
                                    // nothing.
                                    if (queryTygIdentity.getData().getData().getIsOwner().equals("0")){
                                        // 0- 身份类型为1，隐藏身份类型选择
                                        bean.setUserType("1");
                                        user_type_layout.setVisibility(View.GONE);
                                        findViewById(R.id.view_user_type).setVisibility(View.GONE);
                                    }else if(queryTygIdentity.getData().getData().getIsOwner().equals("1")){
                                        //1- 显示租户和家庭成员
                                        bean.setUserType("");
                                        // Clearing the type matters when the user moves from an
                                        // owned household to another one; otherwise a leftover "1"
                                        // would skip the radio buttons and pass the submit check.
                                        user_type_layout.setVisibility(View.VISIBLE);
                                        findViewById(R.id.view_user_type).setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }else{
                            AskForOpenAccessControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AskForOpenAccessControlActivity.this, queryTygIdentity.getMessage(), 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Offers payment after an accepted application that needs a fee. Its confirm action opens the
     * recharge screen and closes this one.
     */
    private void showPayDialog(final String householdSerial) {
        DialogMaker.showDefaultTextConfirmDialog(AskForOpenAccessControlActivity.this,
                "服务提示", "手机开门服务需付费使用", "去缴费", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The roomName passed on is read from editor_name. It goes to the recharge
                        // starter together with the login phone and the household serial of the
                        // submitted application.
                        String roomName = editor_name.getText().toString();
                        // 启动缴费页面
                        RechargePaymentActivity.startToRechargePaymentActivity(AskForOpenAccessControlActivity.this,roomName,"1",Global.sLoginUser.getPhone(),"1",householdSerial,"","","","1");

                        // Finishing here takes this screen off the back stack, so going back from
                        // the recharge screen does not return to the submitted form.
                        finish();
                    }
                });
    }
}
