/*
 * Checks two ActivityResultController helpers against the real message store and preferences under
 * Robolectric. The first test stores a sub-account request through ActionRouterTest.store and
 * parses its JSON back into a bean. It then has updateMessageStatus record an answer and rereads
 * the row. The second builds a one-area community list and clicks its dialog's positive button,
 * then checks that the pick is saved and the page closes. Each test begins with TestStore.fresh,
 * so the store singletons point at this test's database with account u1 logged in.
 */
package com.galnovo.tygsmart.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.StoreTest;
import com.galnovo.tygsmart.db.TestStore;
import com.galnovo.tygsmart.model.bean.XMPPBindTalkbackMessageBean;
import com.galnovo.tygsmart.ui.adapter.CommunityListAdapter;
import com.galnovo.tygsmart.uums.response.FindAreaInfosUnit;
import com.galnovo.tygsmart.util.ActionRouterTest;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A sub-account request's answer is kept in its stored message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTest.NoServerApp.class)
public class ActivityResultControllerTest {

    @Test
    public void answeredRequestIsStoredInItsMessage() throws Exception {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        TestStore.fresh(app, "u1");
        // The stored JSON starts with statue -1 and userType "2", so reading 0 later shows the
        // update replaced the status.
        String id = ActionRouterTest.store(app, 8888891, 1, "{\"applyAccount\":\"139\",\"statue\":-1,\"userType\":\"2\"}");
        // The bean is parsed from the stored row, not built by hand, so the update receives every
        // field the store kept.
        XMPPBindTalkbackMessageBean request = JsonUtil.fromJson(ChatDAO.getInstance(app).getUnreadById(id).getJsonContent(),
                XMPPBindTalkbackMessageBean.class);
        // 0 is the answer written into the stored message.
        ActivityResultController.updateMessageStatus(app, id, request, 0);
        XMPPBindTalkbackMessageBean stored = JsonUtil.fromJson(ChatDAO.getInstance(app).getUnreadById(id).getJsonContent(),
                XMPPBindTalkbackMessageBean.class);
        assertEquals(0, stored.getStatue());
        // userType is kept as a string, so Integer.valueOf turns "2" into 2 before the text
        // lookup.
        assertEquals("家属", ActivityResultController.getUserTypeText(Integer.valueOf(stored.getUserType())));
        // The unread flag is still 1, so recording the answer does not mark the message read.
        assertEquals(1, ChatDAO.getInstance(app).getUnreadById(id).getUnread());
    }

    @Test
    public void communityPickedIsStoredAndTheListCloses() throws Exception {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        TestStore.fresh(app, "u1");
        // setup takes the plain Activity through create, start and resume, so the dialog can
        // attach to it and finishing it can be observed.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FindAreaInfosUnit.FindAreaInfosBean area = new FindAreaInfosUnit.FindAreaInfosBean();
        area.setAreaName("Garden Court");
        area.setOrganizationSeq("org-7");
        area.setSerial("area-7");
        List<FindAreaInfosUnit.FindAreaInfosBean> areas = new ArrayList<>();
        areas.add(area);
        CommunityListAdapter adapter = new CommunityListAdapter(list, areas, R.layout.item_select_community);
        // showAreaDialog returns the dialog it shows, and clicking its positive button confirms
        // the given area.
        ActivityResultController.showAreaDialog(list, area, adapter, areas).findViewById(R.id.positiveButton).performClick();
        assertEquals("Garden Court", PreferenceUtil.getString(app, "SELECTED_COMMUNITY_NAME", ""));
        assertEquals("area-7", PreferenceUtil.getString(app, "SELECTED_COMMUNITY_AREA_SERIAL", ""));
        // The confirmed area is also flagged as selected in the list the adapter shows.
        assertTrue(area.isSelect());
        assertTrue(list.isFinishing());
    }
}
