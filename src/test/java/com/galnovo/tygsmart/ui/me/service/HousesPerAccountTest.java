/*
 * Checks that the houses the do-not-disturb screen lists follow the signed-in account. firstHouse
 * opens LocalNotDisturbingActivity, waits for exactly one row and returns that row's title. The
 * test calls it for the first account, then again after a second account's application for H201 is
 * posted through the app's own network client and approved with ServicesEndpoints.decide.
 */
package com.galnovo.tygsmart.ui.me.service;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ApplyOpenDoorOauthBody;

import org.junit.Test;

import stub.backend.ServicesEndpoints;

/** The services' houses are each account's own: a second account approved for H201 lists only H201. */
public class HousesPerAccountTest extends ServiceTestBase {

    private String firstHouse() {
        View r = root(open(LocalNotDisturbingActivity.class));
        waitFor(() -> rows(r, R.id.myScrollListView) == 1);
        ListView list = r.findViewById(R.id.myScrollListView);
        return text(list.getAdapter().getView(0, null, list), R.id.tv_title);
    }

    @Test
    public void doNotDisturbListsOnlyTheSignedInAccountsHouses() {
        signIn("13800000000");
        assertEquals("阳光小区一期1栋1单元101", firstHouse());

        signIn("13800000003");   // the application the door-access screen sends, approved by the office
        ApplyOpenDoorOauthBody body = new ApplyOpenDoorOauthBody();
        body.setName("住户");
        body.setHouseholdSerial("H201");
        RxjavaRetrofitNetworkUtils net = RxjavaRetrofitNetworkUtils.getInstance();
        // blockingFirst waits for the reply, so the application exists on the server before decide
        // approves it.
        net.simplePost(net.getServerBaseUrl("/cpsApi")).applyOpenDoorOauth(body.createBody()).blockingFirst();
        ServicesEndpoints.decide(server, "13800000003", true, "");
        assertEquals("阳光小区一期1栋2单元201", firstHouse());
    }
}
