/*
 * Fills a fresh store through SystemMessageProvider and loads one page of it through
 * MessageAdapter, built for group 3 with a two-type filter.
 */
package com.galnovo.tygsmart.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.db.StoreTest;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.db.TestStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The system-message list of MessageGroupActivity and SystemNotifyActivity: a type filter stays in the group, new rows are unread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTest.NoServerApp.class)
public class MessageAdapterTest {

    @Test
    public void typeFilterKeepsToTheGroupAndMarksNewRows() throws Exception {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        TestStore.fresh(app, "u1");
        // Two rows in group 3 whose types are in the filter, one with delivery status 0 and one
        // with status 1.
        insert(app, "Order shipped", 1030004, 3, 0, 2L);
        insert(app, "Parcel arrived", 1030005, 3, 1, 1L);
        // Type 1030004 is in the filter but group 1 is not, so this row must be left out.
        insert(app, "Other group", 1030004, 1, 0, 3L);

        MessageAdapter adapter = new MessageAdapter(3, app);
        // Loads page 1 with up to 20 rows, limited to the two type codes, which are passed as
        // strings.
        adapter.loadPage(1, 20, new String[]{"1030004", "1030005"});
        assertEquals(2, adapter.getCount());
        assertEquals("Order shipped", adapter.getUnread(0).getTitle());
        // The row stored with delivery status 0 reports unread as 1, and the one with status 1
        // reports 0.
        assertEquals(1, adapter.getUnread(0).getUnread());
        assertEquals(0, adapter.getUnread(1).getUnread());
        assertTrue(adapter.hasUnread());
    }

    /**
     * Inserts through the content resolver, so each row goes through the provider the adapter
     * reads. The title also serves as the message body.
     */
    private static void insert(MerchantApp app, String title, int type, int group, int status, long date) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("title", title);
        v.put("message", title);
        v.put("date", date);
        v.put("delivery_status", status);
        v.put("group_type", group);
        app.getContentResolver().insert(SystemMessageProvider.CONTENT_URI, v);
    }
}
