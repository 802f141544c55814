/*
 * Exercises the app's stores on Robolectric's SQLite. It covers ServerConfigDAO's table and static
 * cache, DoorRecordDao's unread count, a system message inserted through its provider and read
 * through ChatDAO, UrgentLogProvider's insert, query and delete, and StatisticsDao's counting. It
 * then reopens a chat database whose version was lowered. NoServerApp is also the Application for
 * the ActivityResultController test, and each test starts with TestStore.fresh.
 */
package com.galnovo.tygsmart.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.bean.ServerConfig;
import com.galnovo.tygsmart.util.PrefUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The providers (through their manifest authorities) and DAOs on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreTest.NoServerApp.class)
public class StoreTest {

    /** The app with no server to reach: its start fetches no configs while the test writes them. */
    public static class NoServerApp extends MerchantApp {
        @Override
        public void onCreate() {
            // This runs before super.onCreate, so MerchantApp's start sees an empty config table.
            ServerConfigDAO.getInstance(this).deleteAll();   // configs an earlier test stored
            // The server setting is written before the start reads it to build its fetch.
            PrefUtils.putString(this, "pref_server_address", "http://127.0.0.1");
            PrefUtils.putInt(this, "pref_server_port", 9);   // nothing listens there
            super.onCreate();
        }
    }

    @Test
    public void providersAndDaosStoreAndReadBack() throws Exception {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        TestStore.fresh(app, "u1");

        ServerConfig c = new ServerConfig();
        c.setKey("outerOpenfirePort");
        c.setValue("5222");
        ServerConfigDAO.getInstance(app).save(Collections.singletonList(c));
        assertEquals("5222", ServerConfigDAO.getInstance(app).getServerConfigValue("outerOpenfirePort"));
        // getCachedConfig answers from a static cache, so this shows that save fills the cache as
        // well as the table.
        assertEquals("5222", ServerConfigDAO.getCachedConfig("outerOpenfirePort"));

        DoorRecord call = new DoorRecord();
        call.setTerminalName("Gate");
        // With status "0" the record counts as unread, as the count of 1 below shows.
        call.setStatus("0");
        DoorRecordDao.getInstance(app).insertRecord(call);
        assertEquals("Gate", DoorRecordDao.getInstance(app).queryRecord(null).get(0).getTerminalName());
        assertEquals(1, DoorRecordDao.getInstance(app).getUnreadRecordCount());
        // updateAllUnreadRecord returns the number of rows it changed, here the single record.
        assertEquals(1, DoorRecordDao.getInstance(app).updateAllUnreadRecord());
        assertEquals(0, DoorRecordDao.getInstance(app).getUnreadRecordCount());

        ContentValues notice = new ContentValues();
        notice.put("type", 1020001);
        notice.put("title", "Water off");
        notice.put("message", "Tuesday");
        notice.put("date", 1L);
        notice.put("delivery_status", 0);
        notice.put("group_type", 2);
        // The returned row URI ends in the new row's id, which ChatDAO takes as its message id.
        Uri row = app.getContentResolver().insert(SystemMessageProvider.CONTENT_URI, notice);
        // The notice inserted with delivery_status 0 counts as one unread property message until
        // it is marked read below.
        assertEquals(1, ChatDAO.getInstance(app).getUnreadPropertyMessageRealCount());
        assertEquals("Water off", ChatDAO.getInstance(app).getUnreadById(row.getLastPathSegment()).getTitle());
        ChatDAO.getInstance(app).updataMessageReadStatus(row.getLastPathSegment());
        assertEquals(0, ChatDAO.getInstance(app).getUnreadPropertyMessageRealCount());

        ContentValues log = new ContentValues();
        log.put("content", "alarm");
        Uri logRow = app.getContentResolver().insert(UrgentLogProvider.CONTENT_URI, log);
        try (Cursor cur = app.getContentResolver().query(logRow, null, null, null, null)) {
            cur.moveToFirst();
            assertEquals("alarm", cur.getString(cur.getColumnIndexOrThrow("content")));
        }
        // With no selection, delete removes every row, and the count of 1 shows only the one
        // inserted.
        assertEquals(1, app.getContentResolver().delete(UrgentLogProvider.CONTENT_URI, null, null));

        StatisticsDao stats = new StatisticsDao(app);
        stats.insertStatistics("e1", "s1", "a1", 2, "20261216");
        // The same event is inserted twice, and getCountByType(2) reports times 2, so repeats add
        // to the count.
        stats.insertStatistics("e1", "s1", "a1", 2, "20261216");
        try (Cursor cur = stats.getCountByType(2)) {
            cur.moveToFirst();
            assertEquals(2, cur.getInt(cur.getColumnIndexOrThrow("times")));
        }
        // TestStore.fresh set this static to true, and it would outlive the test.
        Global.isLogin = false;
    }

    @Test
    public void anUpgradedDatabaseOpensWithItsMessages() throws Exception {
        MerchantApp app = (MerchantApp) RuntimeEnvironment.getApplication();
        TestStore.fresh(app, "u1");
        ChatDatabaseHelper older = new ChatDatabaseHelper(app);
        SQLiteDatabase db = older.getWritableDatabase();
        ContentValues notice = new ContentValues();
        notice.put("title", "Lift check");
        db.insert("system_messages", null, notice);
        // SQLiteOpenHelper compares this stored version with DATABASE_VERSION on the next open and
        // runs the upgrade when it is lower.
        db.setVersion(ChatDatabaseHelper.DATABASE_VERSION - 1);   // as an older version of the app left it
        older.close();

        // A new helper opens the file again, so its open runs the upgrade on the database the
        // first helper left.
        ChatDatabaseHelper upgraded = new ChatDatabaseHelper(app);
        try (Cursor cur = upgraded.getReadableDatabase().query("system_messages", new String[]{"title"}, null, null, null, null, null)) {
            // assertTrue on moveToFirst makes a lost row fail here and not in getString.
            assertTrue(cur.moveToFirst());
            assertEquals("Lift check", cur.getString(0));
        }
        upgraded.close();
    }
}
