package com.galnovo.tygsmart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnovo.tygsmart.MerchantApp;

/** The older providers' and StatisticsDao's database: tables statistics, UrgentLog and avatar (AvatarProvider). */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(MerchantApp.getInstance());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, "smartcommunity.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE statistics (_id INTEGER PRIMARY KEY AUTOINCREMENT, entity_id TEXT, source_id TEXT, adv_id TEXT, event_type INTEGER, date TEXT);");
        db.execSQL("CREATE TABLE UrgentLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, date INTEGER);");
        db.execSQL("CREATE TABLE avatar (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, jid TEXT, avatar_url TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** An empty selection selects everything: null. */
    public static String sanitizeSelection(String selection) {
        return TextUtils.isEmpty(selection) ? null : selection;
    }

    public static String[] sanitizeArgs(String[] args) {
        return args == null || args.length == 0 ? null : args;
    }

    /** Delete and update: the selection limited to the signed-in user's rows ("USER_ID = ?" first)... */
    public static String filterSelection(String selection) {
        return ChatDatabaseHelper.buildWhere(selection);
    }

    /** ...with the user's account as its first argument. */
    public static String[] filterSelectionArgs(String[] args) {
        return ChatDatabaseHelper.buildWhereArgs(args);
    }

    /** Queries: the selection limited to the signed-in user's rows, the account written in. */
    public static String processSelection(String selection) {
        return ChatDatabaseHelper.buildSelection(selection);
    }

    public static String normalizeSelection(String selection) {
        return ChatDatabaseHelper.buildSelection(selection);
    }
}
