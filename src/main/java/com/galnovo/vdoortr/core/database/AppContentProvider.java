/*
 * Routes content requests for six device-configuration tables to per-table database roles.
 * registerMathcerURL fills the static matcher and rebuilds the public URI strings, and the static
 * block maps each match code to a role. Every request matches the URI, looks up the role by that
 * code, wraps it in a new ConfigController and delegates to it. The write methods call
 * notifyChange on the URI that query registers on its cursors, so observers of a table hear about
 * changes there.
 */
package com.galnovo.vdoortr.core.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import com.galnovo.vdoortr.core.controller.ConfigController;
import com.galnovo.vdoortr.core.database.roles.AreaDbRole;
import com.galnovo.vdoortr.core.database.roles.DiviceDbRole;
import com.galnovo.vdoortr.core.database.roles.DoorGroupDbRole;
import com.galnovo.vdoortr.core.database.roles.LockDbRole;
import com.galnovo.vdoortr.core.database.roles.LockGroupDbRole;
import com.galnovo.vdoortr.core.database.roles.PmnDbRole;
import com.galnovo.vdoortr.interfaces.IVdoorDatabase;
import com.galnovo.vdoortr.utils.TRLog;

public class AppContentProvider extends ContentProvider {
	/**
	 * 供外部应用接口
	 */
	public static String PROVIDER_NAME = ".vdoortr.msghandler.appcontentproviderhandler";
	/**
	 * These public strings are rebuilt by registerMathcerURL; read before that call they hold the
	 * unprefixed authority that begins with a dot.
	 */
	public static String URI_DOORGROUP = "content://" + PROVIDER_NAME + "/doorgroup";
	public static String URI_LOCKGROUP = "content://" + PROVIDER_NAME + "/lockgroup";
	public static String URI_LOCK = "content://" + PROVIDER_NAME + "/lock";
	public static String URI_DEVICE = "content://" + PROVIDER_NAME + "/doornum";
	public static String URI_AREA = "content://" + PROVIDER_NAME + "/area";
	public static String URI_EXTNUMBER = "content://" + PROVIDER_NAME + "/extNumber";
	public static String URI_PMNUN = "content://" + PROVIDER_NAME + "/pmnum";
	private static final String TAG = AppContentProvider.class.getSimpleName();
	/**
	 * Match codes returned by MATCHER and used as keys of controlerMap; the two must stay in step,
	 * because a code with no stored role gives null from the map.
	 */
	private static final int DOORGROUP = 1;
	private static final int LOCKGROUP = 2;
	private static final int LOCK = 3;
	private static final int DEVICE = 4;
	private static final int AREA = 5;
	private static final int PMN = 6;
	/**
	 * Created empty with NO_MATCH as the root code, so until registerMathcerURL adds entries every
	 * match returns NO_MATCH (-1).
	 */
	private static final UriMatcher MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	/**
	 * Raw SparseArray keyed by match code; each value is cast to IVdoorDatabase on every request,
	 * so each stored role must implement it.
	 */
	private static SparseArray controlerMap = new SparseArray();
	private ContentResolver resolver = null;
	
	/**
	 * 注册URL地址.
	 */
	public static void registerMathcerURL(String prefix){
		
		// Each call prepends the prefix again and adds a second set of matcher entries. With
		// prefix "com.galnovo" the authority becomes
		// "com.galnovo.vdoortr.msghandler.appcontentproviderhandler".
		PROVIDER_NAME = prefix + PROVIDER_NAME;
		URI_DOORGROUP = "content://" + PROVIDER_NAME + "/doorgroup";
		URI_LOCKGROUP = "content://" + PROVIDER_NAME + "/lockgroup";
		URI_LOCK = "content://" + PROVIDER_NAME + "/lock";
		URI_DEVICE = "content://" + PROVIDER_NAME + "/doornum";
		URI_AREA = "content://" + PROVIDER_NAME + "/area";
		URI_EXTNUMBER = "content://" + PROVIDER_NAME + "/extNumber";
		URI_PMNUN = "content://" + PROVIDER_NAME + "/pmnum";
		
		MATCHER.addURI(PROVIDER_NAME, "doorgroup", DOORGROUP);
		MATCHER.addURI(PROVIDER_NAME, "lockgroup", LOCKGROUP);
		MATCHER.addURI(PROVIDER_NAME, "lock", LOCK);
		MATCHER.addURI(PROVIDER_NAME, "doornum", DEVICE);
		MATCHER.addURI(PROVIDER_NAME, "area", AREA);
		MATCHER.addURI(PROVIDER_NAME, "pmnum", PMN);
	}

	static {
		controlerMap.put(DOORGROUP, new DoorGroupDbRole());
        controlerMap.put(LOCKGROUP, new LockGroupDbRole());
        controlerMap.put(LOCK, new LockDbRole());
		controlerMap.put(DEVICE, new DiviceDbRole());
		controlerMap.put(AREA, new AreaDbRole());
		controlerMap.put(PMN, new PmnDbRole());
	}

	@Override
	public boolean onCreate() {
		TRLog.d(TAG, "onCreate");
		// Kept for the setNotificationUri and notifyChange calls in the request methods, which
		// read it without a null check.
		resolver = getContext().getContentResolver();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int table = MATCHER.match(uri);
		// An unregistered URI gives NO_MATCH, for which no role is stored, so get returns null
		// here.
		IVdoorDatabase dsrole = (IVdoorDatabase) controlerMap.get(table);
		ConfigController controller = new ConfigController(dsrole);
		Cursor cursor = controller.query(projection, selection, selectionArgs,
				sortOrder);
		if (cursor == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Registering the request URI ties this cursor to the notifyChange calls that the write
		// methods make on the same URI.
		cursor.setNotificationUri(resolver, uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int table = MATCHER.match(uri);
		IVdoorDatabase dsrole = (IVdoorDatabase) controlerMap.get(table);
		ConfigController controller = new ConfigController(dsrole);
		long rowid = controller.insert( values);
		// A negative row id returns null with no notification; otherwise the request URI itself,
		// not a row URI, is returned.
		if (rowid < 0){
			return null;
		}
		resolver.notifyChange(uri, null);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int table = MATCHER.match(uri);
		IVdoorDatabase dsrole = (IVdoorDatabase) controlerMap.get(table);
		ConfigController controller = new ConfigController(dsrole);
		int delCount = controller
				.delete(selection, selectionArgs);
		// Observers are notified even when nothing was deleted.
		resolver.notifyChange(uri, null);
		return delCount;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int table = MATCHER.match(uri);
		IVdoorDatabase dsrole = (IVdoorDatabase) controlerMap.get(table);
		ConfigController controller = new ConfigController(dsrole);
		int numInserted = controller.bulkInsert(values);
		// Only a positive count notifies, so an empty batch leaves observers untouched.
		if (numInserted > 0){
			resolver.notifyChange(uri, null);
		}
		return numInserted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int table = MATCHER.match(uri);
		IVdoorDatabase dsrole = (IVdoorDatabase) controlerMap.get(table);
		ConfigController controller = new ConfigController(dsrole);
		int updCount = controller.update(values,
				where, whereArgs);
		// As in delete, observers are notified whatever the updated count.
		resolver.notifyChange(uri, null);
		return updCount;
	}

	/**
	 * Builds one info line from the insert outcome and table code; an id of 0 or less reads as
	 * failure, and a code outside the six cases adds no table name.
	 */
	private void logInsert(long id, int table) {
		StringBuffer sb = new StringBuffer();
		if (id > 0) {
			sb.append("数据插入成功: " + id);
		}else {
			sb.append("数据插入失败!");
		}

		switch (table) {
		case DOORGROUP:
			sb.append(" doorgroup表");
			break;
		case LOCKGROUP:
			sb.append(" lockgroup表");
			break;
		case LOCK:
			sb.append(" lock表");
			break;
		case DEVICE:
			sb.append(" doornum表");
			break;
		case AREA:
			sb.append(" area表");
			break;
		case PMN:
			sb.append(" pmnum表");
			break;
		}
		TRLog.i(TAG, sb.toString());
	}

}
