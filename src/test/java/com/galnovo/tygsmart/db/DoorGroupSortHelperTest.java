/*
 * Opens DoorGroupSortHelper's database in a new data folder and inserts one row for an account. It
 * then reads that row back by account, showing that the created table has the account, sort and
 * need-upload columns.
 */
package com.galnovo.tygsmart.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovo.tygsmart.db.DoorGuard.DoorGroupSortHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorGroupSortHelperTest {

    @Test
    public void freshDatabaseHoldsTheVersion2ColumnsAndReadsARowBack() {
        // On an empty data folder, getWritableDatabase runs the helper's create step, so the table
        // under test is a newly created one.
        SQLiteDatabase db = new DoorGroupSortHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DoorGroupSortHelper.COLUMN_ACCOUNT, "13800000000");
        values.put(DoorGroupSortHelper.COLUMN_SORT, "3,1,2");
        values.put(DoorGroupSortHelper.COLUMN_NEED_UPLOAD, DoorGroupSortHelper.NEED_UPLOAD);
        db.insert(DoorGroupSortHelper.TABLE_NAME, null, values);

        // The cursor is closed by try-with-resources even when an assertion fails.
        try (Cursor c = db.query(DoorGroupSortHelper.TABLE_NAME, null, DoorGroupSortHelper.COLUMN_ACCOUNT + "=?",
                new String[]{"13800000000"}, null, null, null)) {
            // If the insert had failed, moveToFirst would find no row and the getString that
            // follows would fail the test.
            c.moveToFirst();
            assertEquals("3,1,2", c.getString(c.getColumnIndexOrThrow(DoorGroupSortHelper.COLUMN_SORT)));
            assertEquals(DoorGroupSortHelper.NEED_UPLOAD, c.getInt(c.getColumnIndexOrThrow(DoorGroupSortHelper.COLUMN_NEED_UPLOAD)));
        }
    }
}
