/*
 * Lists the user's bound houses. onResume uses the cached UserSession.bindAddress when it is set,
 * and otherwise queries the server. In both cases showHouses flattens every room of every
 * community into a MyRoom row for HouseAdapter.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.widget.ListView;

import com.galnovo.tygsmart.network.bean.MyRoom;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.HouseAdapter;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.network.response.QueryBindAddress;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 切换住房
 */
@EActivity(R.layout.activity_switch_house)
public class SwitchHouseActivity extends BaseInjectActivity {
    @ViewById
    ListView listView;

    /**
     * Tag for log lines; it comes from the runtime class, so a subclass logs under its own name.
     */
    private final String simpleName = this.getClass().getSimpleName();

    HouseAdapter adapter =null;

    UUMS uums = MerchantApp.getInstance().getUums();

    /**
     * Replaced as a whole by each load; showHouses reads whatever list it holds at the time.
     */
    List<QueryBindAddress.QueryBindAddressInfoListUnit> houses= new ArrayList<>();

    private String selectedHouse;

    @AfterViews
    void init() {
        setCustomTitle("切换住房");

    }

    @Override
    public void onResume() {
        LogUtil.verbose(simpleName,"--onResume()--");
        super.onResume();
        // The cache is checked on every resume; the server is queried only when it is null, and
        // the fetched list is not stored back into UserSession here.
        if(UserSession.bindAddress!=null) {
            //查询本地住房数据
            houses = UserSession.bindAddress.getList();
            showHouses();
        } else {
            loadHouses();
        }
    }

    private void loadHouses() {
        uums.queryBindAddress().onSuccess(new Continuation<QueryBindAddress, Void>() {
            @Override
            public Void then(Task<QueryBindAddress> task) throws Exception {
                QueryBindAddress queryBindAddress = task.getResult();
                // A response that is not ok leaves the current list and adapter as they were.
                if(queryBindAddress.ok()) {
                   houses = queryBindAddress.getList();
                   showHouses();
                }
                return null;
            }
        });
    }
    @UiThread
    void showHouses() {
        // one row per room of each community (its own list), with the community's fields and its name on the first, as 我的房屋 lists them
        List<MyRoom> rooms = new ArrayList<>();
        Gson gson = new Gson();
        for (QueryBindAddress.QueryBindAddressInfoListUnit house : houses) {
            for (QueryBindAddress.QueryBindAddressRoomListUnit room : house.getList()) {
                // Fields are merged through JSON: the community's fields go in first and the
                // room's are added on top, so a key present in both takes the room's value. A new
                // tree for each room stops one room's fields from leaking into the next.
                JsonObject fields = gson.toJsonTree(house).getAsJsonObject();
                gson.toJsonTree(room).getAsJsonObject().entrySet().forEach(f -> fields.add(f.getKey(), f.getValue()));
                rooms.add(gson.fromJson(fields, MyRoom.class));
                // Compared by reference with the community's first room, so exactly one row per
                // community has the flag set.
                rooms.get(rooms.size() - 1).setShowFlag(room == house.getList().get(0));
            }
        }
        // A new adapter on each call replaces the whole list content.
        adapter = new HouseAdapter(mContext, rooms, R.layout.item_muti_house);
        listView.setAdapter(adapter);
    }
}
