/*
 * Shows the rooms sent in the launching intent and lets the user check rooms. It then either binds
 * the checked rooms or explains why none can be bound. Extras are read in initViews during
 * creation, and loadRooms rebuilds the list adapter on every resume. Only rooms whose household
 * code is "0" count as selectable: getCheckedRooms returns only those, and clearCheckedRooms
 * unchecks only those. When nothing is chosen, the confirm handler turns the other codes into a
 * toast.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;
import com.galnovo.tygsmart.model.bean.XMPPBindTalkbackMessageBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.BindRoomsAdapter;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_bind_room)
public class SelectBindRoomActivity extends BaseInjectActivity {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Keys for the serialized talkback message and room list that readIntentExtras reads.
     */
    public static final String DATA_KEY = "intent_key_DATA";
    public static final String LIST_KEY = "intent_key_list";
    BindRoomsAdapter adapter = null;
    UUMS uums = MerchantApp.getInstance().getUums();


    List<QueryDistributeRoomsUnit.BindRoomsInfo> roomsInfoList = new ArrayList<>();
    XMPPBindTalkbackMessageBean talkbackMessage = null;

    @ViewById(R.id.lv)
    ListView listView;

    @ViewById(R.id.btn_positive)
    Button positiveButton;  // 确定

    @ViewById(R.id.btn_negative)
    Button negativeButton;  // 清空

    /**
     * Null when the intent lacks LIST_KEY; loadRooms then shows the empty initial roomsInfoList.
     */
    QueryDistributeRoomsUnit distributeRooms = null;

    String recordId;


    @AfterViews
    void initViews() {
        setCustomTitle("住房选择");
        readIntentExtras();
    }

    /***
     * 读取Intent携带的数据
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        talkbackMessage = (XMPPBindTalkbackMessageBean) intent.getSerializableExtra(DATA_KEY);
        distributeRooms = (QueryDistributeRoomsUnit) intent.getSerializableExtra(LIST_KEY);
        // getExtras() is called directly, so the intent must carry extras; recordId is passed to
        // bindRooms on confirm.
        recordId = intent.getExtras().getString("_id");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rooms are loaded on every resume, after initViews has read the extras during creation,
        // and each call builds a new adapter.
        loadRooms();
    }

    @UiThread
    void loadRooms() {
        if (distributeRooms != null) {
            roomsInfoList = distributeRooms.getBindRoomsInfo();

            LogUtil.d(tag, "communityList.size()" + roomsInfoList.size());
            // With exactly one group holding exactly one room, that room is pre-checked when its
            // code is "0"; a lone room with code "1" stays unchecked.
            if (1 == roomsInfoList.size()) {
                QueryDistributeRoomsUnit.BindRoomsInfo bindRoomsInfo = roomsInfoList.get(0);
                if (1 == bindRoomsInfo.getBindRooms().size()) {
                    QueryDistributeRoomsUnit.BindRooms bindRooms = bindRoomsInfo.getBindRooms().get(0);
                    if ("0".equals(bindRooms.getHouseholdCode())) {
                        bindRooms.setChecked(true);
                    }
                }
            }


        }
        adapter = new BindRoomsAdapter(mContext, roomsInfoList, R.layout.item_muti_house);
        listView.setAdapter(adapter);
    }


    @Click({R.id.btn_negative, R.id.btn_positive})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_negative) {
            clearCheckedRooms();

        } else if (id == R.id.btn_positive) {
            // The button is disabled while the tap is handled and is handed to bindRooms; it is
            // re-enabled here only on the path with no checked rooms.
            positiveButton.setEnabled(false);

            List<QueryDistributeRoomsUnit.BindRooms> checkedRoks = getCheckedRooms();
            if (checkedRoks.size() > 0) {
                LogUtil.d(tag, "选择的房间：");
                for (QueryDistributeRoomsUnit.BindRooms bindRooms : checkedRoks) {
                    LogUtil.d(tag, "  " + bindRooms.getHouseholdAddress());
                }
                // 多选、 有选择住房。
                ActivityResultController.bindRooms(this, uums, talkbackMessage, checkedRoks, recordId, positiveButton);

            } else {
                LogUtil.d(tag, "无选择房间！");
                positiveButton.setEnabled(true);

                // allRoomsIsError stays true only when no room has code "0"; codes "1", "3" and
                // "4" set the other three flags, and any other code sets none.
                boolean allRoomsIsError = true;     // 所有房间都是错误的。
                boolean allowanceIsFull = false;       // 允许房间的数量超出
                boolean allRoomsNoAuth = false;        // 所有房间都没有权限
                boolean allRoomsIsDisable = false;     // 用户被禁用
                for (QueryDistributeRoomsUnit.BindRoomsInfo bindRoomsInfo : roomsInfoList) {
                    List<QueryDistributeRoomsUnit.BindRooms> bindRooms = bindRoomsInfo.getBindRooms();
                    for (QueryDistributeRoomsUnit.BindRooms bindRooms1 : bindRooms) {
                        String householdCode = bindRooms1.getHouseholdCode();
                        if ("0".equals(householdCode)) {
                            allRoomsIsError = false;
                        } else if ("1".equals(householdCode)) {
                            allowanceIsFull = true;
                        } else if ("3".equals(householdCode)) {
                            allRoomsNoAuth = true;
                        } else if ("4".equals(householdCode)) {
                            allRoomsIsDisable = true;
                        }
                    }
                }

                // For example, an unchecked "0" room beside a "3" room asks the user to choose.
                // Codes "1" and "3" alone miss the combined check, which needs all three flags,
                // and show the full-allowance message. If no room has a listed code, or the list
                // is empty, no toast is shown.
                if (!allRoomsIsError) {
                    // 有可选的房间，但没有选择
                    Toast.makeText(mContext, "请选择分配的房间！", Toast.LENGTH_LONG).show();
                } else {
                    if (allowanceIsFull && allRoomsNoAuth && allRoomsIsDisable) {
                        Toast.makeText(mContext, "APP已过期或停用、住房分号满额或由物业授权", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (allowanceIsFull) {
                        Toast.makeText(mContext, "分号满额，请删除后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (allRoomsNoAuth) {
                        Toast.makeText(mContext, "请到物业管理处申请关联住房", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (allRoomsIsDisable) {
                        Toast.makeText(mContext, "请到物业管理处启用APP", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
    }


    /**
     * Collects, in list order, the rooms that are both checked and have code "0"; a checked room
     * with any other code is left out.
     */
    private List<QueryDistributeRoomsUnit.BindRooms> getCheckedRooms() {
        List<QueryDistributeRoomsUnit.BindRooms> bindRoomsList = new ArrayList<>();
        for (QueryDistributeRoomsUnit.BindRoomsInfo bindRoomsInfo : roomsInfoList) {
            List<QueryDistributeRoomsUnit.BindRooms> bindRooms = bindRoomsInfo.getBindRooms();
            for (QueryDistributeRoomsUnit.BindRooms bindRooms1 : bindRooms) {
                String householdCode = bindRooms1.getHouseholdCode();
                if (bindRooms1.isChecked() && "0".equals(householdCode)) {
                    bindRoomsList.add(bindRooms1);
                }
            }
        }
        return bindRoomsList;
    }

    private void clearCheckedRooms() {
        for (QueryDistributeRoomsUnit.BindRoomsInfo bindRoomsInfo : roomsInfoList) {
            List<QueryDistributeRoomsUnit.BindRooms> bindRooms = bindRoomsInfo.getBindRooms();
            for (QueryDistributeRoomsUnit.BindRooms bindRooms1 : bindRooms) {
                if ("0".equals(bindRooms1.getHouseholdCode())) {
                    bindRooms1.setChecked(false);
                }
            }
        }
        // The adapter comes from loadRooms; the refresh redraws the cleared check marks.
        adapter.notifyDataSetChanged();
    }
}
