package com.galnovo.tygsmart.controller;

import static org.junit.Assert.assertEquals;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.db.StoreTest;
import com.galnovo.tygsmart.db.TestStore;
import com.galnovo.tygsmart.model.bean.XMPPBindTalkbackMessageBean;
import com.galnovo.tygsmart.util.ActionRouterTest;
import com.galnovo.tygsmart.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        String id = ActionRouterTest.store(app, 8888891, 1, "{\"applyAccount\":\"139\",\"statue\":-1,\"userType\":\"2\"}");
        XMPPBindTalkbackMessageBean request = JsonUtil.fromJson(ChatDAO.getInstance(app).getUnreadById(id).getJsonContent(),
                XMPPBindTalkbackMessageBean.class);
        ActivityResultController.updateMessageStatus(app, id, request, 0);
        XMPPBindTalkbackMessageBean stored = JsonUtil.fromJson(ChatDAO.getInstance(app).getUnreadById(id).getJsonContent(),
                XMPPBindTalkbackMessageBean.class);
        assertEquals(0, stored.getStatue());
        assertEquals("家属", ActivityResultController.getUserTypeText(Integer.valueOf(stored.getUserType())));
        assertEquals(1, ChatDAO.getInstance(app).getUnreadById(id).getUnread());
    }
}
