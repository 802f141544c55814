/*
 * Works the message store behind ActionRouter. Rows written through SystemMessageProvider are read
 * back as a notice count, friend requests and home messages, and opening CashWebViewActivity with
 * a message id marks that notice read. A second test loads a page of the local site and checks
 * that the token script goes to it but not to a link to another site after a pause and resume.
 */
package com.galnovo.tygsmart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.webkit.WebView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.StoreTest;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.TestStore;
import com.galnovo.tygsmart.ui.cash.CashWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The older screens' message store: notices and friend requests read, a page opened for a message marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTest.NoServerApp.class)
public class ActionRouterTest {

    /**
     * Inserts one message row and returns its id, the last segment of the inserted row's URI.
     * Title and message come from the type, so type 1000001 stores title "t1000001"; the sender,
     * date 1 and delivery status 0 are fixed.
     */
    public static String store(MerchantApp app, int type, int group, String json) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("title", "t" + type);
        v.put("message", "m" + type);
        v.put("json_content", json);
        v.put("tag_id", "sender@host");
        v.put("date", 1L);
        v.put("delivery_status", 0);
        v.put("group_type", group);
        return app.getContentResolver().insert(SystemMessageProvider.CONTENT_URI, v).getLastPathSegment();
    }

    @Test
    public void pageOpenedForAMessageMarksItRead() throws Exception {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        // Starts from an empty store for user u1, so the counts below see only the two rows
        // inserted here.
        TestStore.fresh(app, "u1");
        String notice = store(app, 1000001, 1, "{}");
        // The friend request carries its details as JSON; its jid and alias are what the readers
        // below return.
        store(app, 8888881, 1, "{\"jid\":\"friend@host\",\"alias\":\"Ann\",\"info\":\"hi\",\"status\":-1}");

        assertEquals(1, ActionRouter.getSystemNoticeCount(app));
        assertEquals("friend@host", ActionRouter.loadFriendApplies(app, false).get(0).getJid());
        // The home list title is the alias from the JSON, "Ann", not the stored title "t8888881".
        assertEquals("Ann", ActionRouter.getHomeMessages(app, false).get(0).getTitle());

        // The notice's id goes in as "_id"; opening the page with it is what marks the notice
        // read.
        Robolectric.buildActivity(CashWebViewActivity.class, new Intent(app, CashWebViewActivity.class).putExtra("_id", notice)).setup();
        assertEquals(0, ActionRouter.getSystemNoticeCount(app));
        ActionRouter.markMessageRead(app, 1);
        assertEquals("2", ActionRouter.getSystemMessage(app).getVisibility());
    }

    @Test
    public void theTokenGoesOnlyToThePagesOfTheSiteTheScreenOpened() {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        ActivityController<CashWebViewActivity> page = Robolectric.buildActivity(CashWebViewActivity.class,
                new Intent(app, CashWebViewActivity.class).putExtra("url", "http://127.0.0.1:8080/yxhdH5/index.html")).setup();
        WebView web = page.get().findViewById(R.id.webView);
        // On a page of the site the screen opened, the last load is the token script rather than
        // the page itself.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:setTokenSync("));

        // After a link to another site, a pause and resume must leave that link as the last load,
        // so the token script is not sent to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/a.html");   // a link to another site
        page.pause().resume();
        assertEquals("https://news.example/a.html", shadowOf(web).getLastLoadedUrl());
    }
}
