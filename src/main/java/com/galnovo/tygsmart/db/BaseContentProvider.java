package com.galnovo.tygsmart.db;

import android.content.ContentProvider;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public abstract class BaseContentProvider extends ContentProvider {

	// The older providers name themselves by getProviderName and keep their tables in DatabaseHelper.
	String getTag() {
		return getProviderName();
	}

	String getProviderName() {
		return getClass().getSimpleName();
	}

	protected SQLiteOpenHelper getDbHelper() {
		return DatabaseHelper.getInstance();
	}

	protected void notifyChanged() {
		notifyChange();
	}

	abstract Uri getContentUri();

	private SQLiteOpenHelper mOpenHelper;

	protected Runnable mNotifyChange = new Runnable() {
		@Override
		public void run() {
			Log.d(getTag(), "notifying change");
			getContext().getContentResolver().notifyChange(getContentUri(),
					null);
		}
	};
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the provider.
	 */
	protected Handler mNotifyHandler = new Handler();
	long last_notify = 0;

	// Notifies at once if the last notification is older than 500 ms, otherwise batches it after 200 ms
	protected void notifyChange() {
		synchronized (mLock) {
			// Removing first keeps at most one pending run, including when a change arrives more
			// than 500 ms later and runs at once.
			mNotifyHandler.removeCallbacks(mNotifyChange);
			long now = System.currentTimeMillis();
			// last_notify is 0 before the first call, so the very first change is always delayed
			// 200 ms. Example: changes at 0, 100 and 150 ms each cancel the pending run, giving
			// one notification at 350 ms.
			if (last_notify > 0 && now > last_notify + 500) {
				mNotifyChange.run();
			} else {
				mNotifyHandler.postDelayed(mNotifyChange, 200);
			}
			last_notify = now;
		}
	}

	private Object mLock = new Object();

	protected SQLiteOpenHelper prepareOpenDB() {
		// The helper is fetched once and then cached for later calls.
		if (null == mOpenHelper) {
			mOpenHelper = ChatDatabaseHelper.get();
		}
		return mOpenHelper;
	}

}
