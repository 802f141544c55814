/*
 * Tests the city picker and its use from community selection, then binding a room through the
 * phone binding screen. Each test seeds the stub backend reached through StartApp.backend: an
 * extra city, a cleared room list, or a phone added to a household. The picker lists header rows
 * and cities, with the current city under its own header, and returns the tapped city's name and
 * code. The community screen receives that result as an activity result and loads the city's
 * communities; the binding screen then confirms with an SMS code and the room list is read again.
 * The last test feeds a location with empty place names straight into the community screen.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.ui.login.LoginFlows;
import com.galnovo.tygsmart.uums.response.FindAreaInfosUnit;
import com.galnovo.tygsmart.uums.response.FindCooperationCityUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stub.backend.HomepageEndpoints;
import stub.backend.OpenDoorEndpoints;
import stub.backend.ServicesEndpoints;

/** Picking the city to bind a room in: the platform's cities, the one the phone is in first; then its
 * community, and the room bound by the phone its household lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class SelectCityActivityTest {

    @Test
    public void theCityTappedIsTheOneReturned() throws Exception {
        // Adds a third cooperating city after the two the stub already lists.
        HomepageEndpoints.addCity(StartApp.backend, "珠海市", "440400");
        // The current city is passed in, so it is listed under the first header.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity_.class)
                .putExtra(SelectCityActivity.KEY_CURRENT_CITY_NAME, "深圳市");
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity_.class, intent).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // Waits up to 100 settles of 50 ms; the exact count is asserted next, so a timeout fails
        // there.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 5; i++) StartApp.settle(50);
        // 所在城市, 深圳市, 合作城市, 广州市, 珠海市
        assertEquals(5, list.getAdapter().getCount());
        // Position 0 is a header, so the current city's bean sits at 1.
        assertEquals("深圳市", ((FindCooperationCityUnit.FindCooperationCityBean) list.getAdapter().getItem(1)).getCityName());
        View row = list.getAdapter().getView(4, null, list);
        // Row 4 is the last city, 珠海市; position and id are both 4.
        list.performItemClick(row, 4, 4);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("珠海市", shadowOf(a).getResultIntent().getStringExtra(SelectCityActivity.KEY_SELECT_CITY_NAME));
        assertEquals("440400", shadowOf(a).getResultIntent().getStringExtra(SelectCityActivity.KEY_CITY_CODE));
    }

    @Test
    public void theRoomOfTheHouseholdListingThePhoneIsBoundFromTheCityPicked() throws Exception {
        String phone = "13800000091";
        // Clearing the phone's rooms makes it a user without rooms before it signs in.
        OpenDoorEndpoints.rooms(StartApp.backend, phone).clear(); // no room yet; H101's owner added the phone to its household
        LoginFlows.loggedIn(phone, "abc123");
        Map<String, Object> member = new HashMap<>();
        member.put("subAccount", phone);
        // Appends a member whose subAccount is the phone to H101's household, so binding by phone
        // finds that room.
        StartApp.backend.<ServicesEndpoints.State>state("services", () -> null).family.get("H101").add(member);

        SelectCommunityActivity a = Robolectric.buildActivity(SelectCommunityActivity_.class).setup().get();
        // Opens the city picker for a result; its intent is reused to build the picker.
        a.findViewById(R.id.btn_one).performClick();
        Intent toCity = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity_.class, toCity).setup().get();
        ListView cities = city.findViewById(R.id.listView);
        // Position 2 is 深圳市, after the header and 广州市.
        LoginFlows.until(() -> cities.getAdapter().getCount() >= 3); // 合作城市, 广州市, 深圳市
        cities.performItemClick(cities.getAdapter().getView(2, null, cities), 2, 2);
        // Hands the picked city back as the community screen's activity result, which starts the
        // community load.
        shadowOf(a).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        ListView areas = a.listView;
        // One header row plus the one community of the city picked.
        LoginFlows.until(() -> areas.getAdapter().getCount() == 2); // 全部小区, 阳光小区
        StartApp.print(a);
        assertEquals("阳光小区", ((FindAreaInfosUnit.FindAreaInfosBean) areas.getAdapter().getItem(1)).getAreaName());

        // Built directly; binding by phone does not need the city chosen above.
        PhoneOwnerBindTalkbackActivity bind = Robolectric.buildActivity(PhoneOwnerBindTalkbackActivity_.class).setup().get();
        LoginFlows.type(bind.getWindow().getDecorView(), R.id.et_verify_phone, phone);
        String code = LoginFlows.requestSmsCode(bind.findViewById(R.id.b_get_verify_code), phone);
        StartApp.print(bind);
        LoginFlows.type(bind.getWindow().getDecorView(), R.id.et_verify_code, code);
        bind.findViewById(R.id.btn_ok).performClick();
        // A successful binding reads the room list again, now holding H101.
        LoginFlows.until(() -> Global.myRoomList != null && Global.myRoomList.size() == 1);
        StartApp.print(bind);
        assertTrue(LoginFlows.toast().startsWith("关联成功\n阳光小区一期1栋1单元101"));
        // The backend's rooms for the phone now start with H101.
        assertEquals("H101", OpenDoorEndpoints.rooms(StartApp.backend, phone).get(0).householdSerial);
        assertEquals("阳光小区一期1栋1单元101", Global.myRoomList.get(0).getHouseholdAddress());
    }

    @Test
    public void aLocationWithoutPlaceNamesStillListsTheNearbyCommunities() throws Exception {
        SelectCommunityActivity a = Robolectric.buildActivity(SelectCommunityActivity_.class).setup().get();
        // Longitude and latitude with empty place names, as for a location without an address.
        a.onLocationSuccess(113.94, 22.54, "", "", ""); // what the location gives when no address is found for it
        ListView areas = a.listView;
        // 我的小区, 暂未绑定小区, 附近的小区, 默认小区, 阳光小区: no 所在位置 row, as no place name came
        LoginFlows.until(() -> "我的小区".equals(((FindAreaInfosUnit.FindAreaInfosBean) areas.getAdapter().getItem(0)).getTitleName()));
        // Fifth row: after the three title rows and the default community.
        assertEquals("阳光小区", ((FindAreaInfosUnit.FindAreaInfosBean) areas.getAdapter().getItem(4)).getAreaName());
    }
}
