/*
 * Manages one shared SQLite database holding a "point" table and inserts rows into it. init
 * creates the shared instance with double-checked locking on the volatile field, so getInstance
 * returns null until init has run. insertRecord binds values from an insert template inside a
 * transaction. It reports the outcome through the callback's onFailed or onSuccess.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

public class MtaDatabaseHelper extends SQLiteOpenHelper {
    private static volatile MtaDatabaseHelper instance;

    public interface InsertCallback {
        void onFailed(Throwable th);

        void onSuccess();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (MtaDatabaseHelper.class) {
                if (instance == null) {
                    instance = new MtaDatabaseHelper(context);
                }
            }
        }
    }

    public MtaDatabaseHelper(Context context) {
        super(context, "milavex_mta.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE point ( point_id integer  primary key  ,item text , encryption int, extra_1 text, extra_2 text,extra_3 text,extra_4 text,extra_5 text,extra_6 text);\n");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // On JELLY_BEAN and later, write-ahead logging is turned on through the helper. Older
        // versions enable it directly on the open database.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MtaDatabaseHelper.class.getName(),
                "Downgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS point");
        db.execSQL(
                "CREATE TABLE point ( point_id integer  primary key  ,item text , encryption int, extra_1 text, extra_2 text,extra_3 text,extra_4 text,extra_5 text,extra_6 text);\n");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AdLog.warn("SQLiteMTAHelper  onUpgrade  oldVersion = " + oldVersion + "    newVersion = " + newVersion);
    }

    /**
     * The template's column list fixes the bind order: column i-1 gives the key whose value binds
     * to placeholder i. This means tpl.sql must list its placeholders in that same column order.
     */
    public static void insertRecord(SQLiteDatabase db, SqlBuilder.InsertTemplate tpl, InsertCallback callback) {
        Throwable th;
        boolean success = true;
        SQLiteStatement stmt = null;
        db.beginTransaction();
        try {
            stmt = db.compileStatement(tpl.sql);
            for (int i = 1; i <= tpl.columns.size(); i++) {
                Object v = tpl.values.get((String) tpl.columns.get(i - 1));
                // The type checks run in this order. Double is tested before Number so that
                // fractions are kept. Any other Number, such as an Integer, Long or Float, binds
                // as a long, which truncates a Float. Null and unknown types bind as SQL NULL.
                if (v instanceof String) {
                    stmt.bindString(i, (String) v);
                } else if (v instanceof Double) {
                    stmt.bindDouble(i, ((Double) v).doubleValue());
                } else if (v instanceof Number) {
                    stmt.bindLong(i, ((Number) v).longValue());
                } else if (v instanceof byte[]) {
                    stmt.bindBlob(i, (byte[]) v);
                } else {
                    stmt.bindNull(i);
                }
            }
            stmt.execute();
            db.setTransactionSuccessful();
        } catch (Throwable th2) {
            th = th2;
            success = false;
            try {
                AdLog.error("SQL MTA insert error1: ", th);
                callback.onFailed(th);
            } finally {
                try {
                    db.endTransaction();
                } catch (Throwable th3) {
                    th = th3;
                    AdLog.error("SQL MTA insert error2: ", th);
                    callback.onFailed(th);
                }
            }
        } finally {
            // The statement is closed on both the success and the failure path.
            if (stmt != null) {
                stmt.close();
            }
        }
        // The failure path above has already ended the transaction
        if (success) {
            try {
                db.endTransaction();
            } catch (Throwable th4) {
                th = th4;
                success = false;
                AdLog.error("SQL MTA insert error2: ", th);
                callback.onFailed(th);
            }
        }
        // onSuccess runs only when both the insert and the endTransaction commit completed without
        // throwing.
        if (success) {
            callback.onSuccess();
        }
    }

    public static MtaDatabaseHelper getInstance() {
        return instance;
    }
}
