/*
 * Runs the IVdoorDatabase operations on one named table, and every instance shares one static
 * VdoorDbHelper. Each call fetches the writable database through db(), which builds a new helper
 * when VdoorTRKit's context changes, so VdoorTRKit.init must come first.
 */
package com.galnovo.vdoortr.core.database.roles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovo.vdoortr.VdoorTRKit;
import com.galnovo.vdoortr.core.database.VdoorDbHelper;
import com.galnovo.vdoortr.interfaces.IVdoorDatabase;

/** One table of VdoorTRDatabase.db behind the IVdoorDatabase operations. */
public class TableDbRole implements IVdoorDatabase {
    /**
     * Table name given to every SQLiteDatabase call; fixed per instance.
     */
    private final String table;

    public TableDbRole(String table) {
        this.table = table;
    }

    private static VdoorDbHelper helper;
    private static Context helperContext;

    /** The database of the module's context (VdoorTRKit.init): one helper while that context stays. */
    private static synchronized SQLiteDatabase db() {
        // Compares the contexts by identity, so a new context from VdoorTRKit.init leads to a new
        // helper. The method is synchronized so two threads cannot both build one.
        if (helper == null || helperContext != VdoorTRKit.getContext()) {
            helperContext = VdoorTRKit.getContext();
            helper = new VdoorDbHelper();
        }
        return helper.getWritableDatabase();
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An empty sort order is passed as null, so SQLite uses no ORDER BY.
        return db().query(table, projection, selection, selectionArgs, null, null,
                sortOrder == null || sortOrder.isEmpty() ? null : sortOrder);
    }

    @Override
    public long insert(ContentValues values) {
        return db().insert(table, null, values);
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return db().update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return db().delete(table, selection, selectionArgs);
    }

    @Override
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase db = db();
        int n = 0;
        // One transaction for all rows. If the loop throws, setTransactionSuccessful is skipped
        // and endTransaction rolls every row back.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                // insert returns -1 for a failed row, which is not counted. For 3 values with one
                // failing, n is 2 and the other two still commit.
                if (db.insert(table, null, v) >= 0) n++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }
}
