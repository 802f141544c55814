/*
 * Keeps one lazily created SQLite helper over the single table milavex_ad, which stores app
 * package names with an insert time in milliseconds. insertPackage writes a row and getAppPackages
 * reads every name back. Both get the singleton first, creating it from the SDK context when it is
 * absent, and both log any failure instead of throwing. The package name is the primary key and
 * inserts replace on conflict, so saving the same package again only refreshes its timestamp.
 */
package com.milavex.sdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.milavex.sdk.MilaVexSdk;

import java.util.ArrayList;
import java.util.List;

public class AdTrackerDbHelper extends SQLiteOpenHelper {

    /**
     * Volatile so the double-checked locking in init hands other threads a fully constructed
     * helper.
     */
    private static volatile AdTrackerDbHelper instance;

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade drops and recreates the table, so every stored package name is lost.
        db.execSQL("DROP TABLE IF EXISTS milavex_ad");
        db.execSQL("CREATE TABLE milavex_ad ( app_pkgname  text  primary key, created_at INTEGER);\n");
    }

    public AdTrackerDbHelper(Context context) {
        // Database file name and schema version 2; opening a file whose stored version is higher
        // goes to onDowngrade.
        super(context, "milavex_app_pkg.db", null, 2);
    }

    public static void init(Context context) {

        if (instance == null) {
            synchronized (AdTrackerDbHelper.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two helpers.
                if (instance == null) {
                    instance = new AdTrackerDbHelper(context);
                }
            }
        }
    }

    public static void insertPackage(String pkg) {
        SQLiteDatabase database = null;
        try {

            if (AdTrackerDbHelper.getInstance() == null) {
                AdTrackerDbHelper.init(MilaVexSdk.getInstance().getContext());
            }
            database = AdTrackerDbHelper.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_APP_PKGNAME, pkg);
            values.put(COLUMN_CREATED_AT, System.currentTimeMillis());
            // With CONFLICT_REPLACE, inserting a package that is already stored leaves one row
            // with the newer created_at; result is the row id, or -1 on failure.
            long result = database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            AdLog.info("InsertOrReplace result: " + result);
        } catch (Throwable e) {
            e.printStackTrace();
            AdLog.error("AdTracker SQL insert error: ", e);
        }
    }

    private static final String TABLE_NAME = "milavex_ad";
    private static final String COLUMN_APP_PKGNAME = "app_pkgname";
    private static final String COLUMN_CREATED_AT = "created_at";

    public static List getAppPackages() {
        List<String> packageNames = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            if (AdTrackerDbHelper.getInstance() == null) {
                AdTrackerDbHelper.init(MilaVexSdk.getInstance().getContext());
            }
            db = AdTrackerDbHelper.getInstance().getReadableDatabase();
            String selectQuery = "SELECT " + COLUMN_APP_PKGNAME + " FROM " + TABLE_NAME;
            cursor = db.rawQuery(selectQuery, null);

            // moveToFirst is false on an empty table, so the list stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(COLUMN_APP_PKGNAME);
                do {
                    if (columnIndex >= 0) {
                        String pkgName = cursor.getString(columnIndex);
                        // Null or blank names are skipped.
                        if (pkgName != null && !pkgName.trim().isEmpty()) {
                            packageNames.add(pkgName);
                        }
                    }
                } while (cursor.moveToNext());
            }

        } catch (Throwable e) {
            AdLog.error("AdTracker getAppPkg fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null; after an error it holds whatever was read before the failure.
        return packageNames;
    }


    public static AdTrackerDbHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        AdTrackerDbHelper.init(MilaVexSdk.getInstance().getContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE milavex_ad ( app_pkgname  text  primary key, created_at INTEGER);\n");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // From Jelly Bean on, the helper-level setter is used; older releases enable write-ahead
        // logging on the open database directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setWriteAheadLoggingEnabled(true);
        } else {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only logs the two versions; the table is left unchanged.
        AdLog.debug("SQLiteMTAHelper  onUpgrade  oldVersion = " + oldVersion + "    newVersion = " + newVersion);
    }

}
