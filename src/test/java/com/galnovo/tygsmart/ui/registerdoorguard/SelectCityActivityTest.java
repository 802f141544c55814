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
import com.galnovo.tygsmart.uums.response.FindCooperationCityUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.HomepageEndpoints;

/** Picking the city to bind a room in: the platform's cities, the one the phone is in first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class SelectCityActivityTest {

    @Test
    public void theCityTappedIsTheOneReturned() throws Exception {
        HomepageEndpoints.addCity(StartApp.backend, "珠海市", "440400");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity_.class)
                .putExtra(SelectCityActivity.KEY_CURRENT_CITY_NAME, "深圳市");
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity_.class, intent).setup().get();
        ListView list = a.findViewById(R.id.listView);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 5; i++) StartApp.settle(50);
        // 所在城市, 深圳市, 合作城市, 广州市, 珠海市
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("深圳市", ((FindCooperationCityUnit.FindCooperationCityBean) list.getAdapter().getItem(1)).getCityName());
        View row = list.getAdapter().getView(4, null, list);
        list.performItemClick(row, 4, 4);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("珠海市", shadowOf(a).getResultIntent().getStringExtra(SelectCityActivity.KEY_SELECT_CITY_NAME));
        assertEquals("440400", shadowOf(a).getResultIntent().getStringExtra(SelectCityActivity.KEY_CITY_CODE));
    }
}
