/*
 * Stores one extMap string and one hash per ad code id in a SQLite table, behind a lazily created
 * process-wide helper. insertOrReplace, queryExtMap and queryCurrentHash each first make sure the
 * singleton exists, building it from the SDK context when needed, then open the database through
 * it. A write replaces any existing row for the same code id. Reads return an empty string when
 * the row is missing or the query fails.
 */
package com.milavex.sdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;

public class AdExtMapDbHelper extends SQLiteOpenHelper {
    /**
     * volatile, so the double-checked locking in initialize publishes a fully built helper to
     * other threads.
     */
    private static volatile AdExtMapDbHelper instance;

    public AdExtMapDbHelper(Context context) {
        // The database is at version 2: opening an older file runs onUpgrade and opening a newer
        // one runs onDowngrade.
        super(context, "milavex_ad_extmap.db", null, 2);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade discards all stored rows and rebuilds the table with the same schema that
        // onCreate uses.
        db.execSQL("DROP TABLE IF EXISTS milavex_ad");
        db.execSQL("CREATE TABLE milavex_ad ( code_id  text  primary key, current_hash text ,extMap text, created_at INTEGER);\n");
    }

    /**
     * The unsynchronized null test skips the lock once the helper exists. The second test inside
     * the lock stops two racing callers from creating two helpers. Contexts passed after the first
     * are ignored.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (AdExtMapDbHelper.class) {
                if (instance == null) {
                    instance = new AdExtMapDbHelper(context);
                }
            }
        }
    }

    public static void insertOrReplace(String codeId, String currentHash, String extMap) {
        SQLiteDatabase db = null;
        try {
            if (getInstance() == null) {
                initialize(MilaVexSdk.getInstance().getContext());
            }
            SQLiteDatabase shared = getInstance().getWritableDatabase();
            // Hold an extra reference so the close below releases only this one and leaves the
            // shared database open for other threads.
            shared.acquireReference();
            db = shared;
            ContentValues value = new ContentValues();
            value.put("code_id", codeId);
            // A null or empty hash is replaced by the current time in milliseconds as a decimal
            // string, so every stored row gets a non-empty hash.
            if (TextUtils.isEmpty(currentHash)) {
                currentHash = System.currentTimeMillis() + "";
            }
            value.put("current_hash", currentHash);
            value.put("extMap", extMap);
            value.put("created_at", Long.valueOf(System.currentTimeMillis()));
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. Because code_id is the
            // primary key, an existing row for the same id is removed before the new one goes in.
            // The returned row id, or -1, is only logged.
            long afid = db.insertWithOnConflict("milavex_ad", null, value, 5);
            AdLog.debug("InsertOrReplace result: " + afid);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AdLog.error("AdTracker SQL insert error: ", throwable);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static String queryExtMap(String codeId) {
        Cursor cursor = null;
        try {
            if (getInstance() == null) {
                initialize(MilaVexSdk.getInstance().getContext());
            }
            cursor = getInstance().getReadableDatabase().rawQuery("select * from milavex_ad where code_id = ?", new String[]{codeId});
            // Only the first row is read; code_id is the primary key, so there can be at most one.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("extMap"));
            }
            return "";
        } catch (Throwable throwable) {
            AdLog.error("AdTracker getlogs fail", throwable);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the existing helper, or initializes it from the SDK context on first use.
     */
    public static AdExtMapDbHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        initialize(MilaVexSdk.getInstance().getContext());
        return instance;
    }

    public String queryCurrentHash(String codeId) {
        Cursor cursor = null;
        try {
            try {
                if (getInstance() == null) {
                    initialize(MilaVexSdk.getInstance().getContext());
                }
                SQLiteDatabase db = getInstance().getReadableDatabase();
                cursor = db.rawQuery("select * from milavex_ad where code_id = ?", new String[]{codeId});
                // The loop returns on its first row, so it acts as an if; when there is no row,
                // control falls through to the empty string.
                while (cursor.moveToNext()) {
                    String currentHash = cursor.getString(cursor.getColumnIndex("current_hash"));
                    AdLog.debug("getAdExtHash" + currentHash);
                    return currentHash;
                }
                return "";
            } catch (Throwable throwable) {
                AdLog.error("AdTracker getlogs fail", throwable);
                return "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE milavex_ad ( code_id  text  primary key, current_hash text ,extMap text, created_at INTEGER);\n");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // From Jelly Bean on, write-ahead logging is switched on through the helper setting; on
        // older versions it is enabled directly on the open database.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else {
            db.enableWriteAheadLogging();
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only logs the two versions and leaves the existing table as it is.
        AdLog.warn("SQLiteMTAHelper  onUpgrade  oldVersion = " + oldVersion + "    newVersion = " + newVersion);
    }
}
