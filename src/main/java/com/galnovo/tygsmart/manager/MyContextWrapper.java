/*
 * Wraps a Context and refuses any receiver registration whose filter lists a package added,
 * replaced or removed action, returning null instead of registering it. Refused receivers are kept
 * in a synchronized set, so unregisterReceiver can recognise them and return without passing them
 * to the base context, which never saw them. Filters without those actions, and null filters, go
 * straight to the base context.
 */
package com.galnovo.tygsmart.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MyContextWrapper extends ContextWrapper {
	private final static String TAG = "MyContextWrapper";
	private final static String ACTION_PACKAGE_ADDED = Intent.ACTION_PACKAGE_ADDED;
	private final static String ACTION_PACKAGE_REPLACED = Intent.ACTION_PACKAGE_REPLACED;
	private final static String ACTION_PACKAGE_REMOVED = Intent.ACTION_PACKAGE_REMOVED;
	/**
	 * Holds receivers refused by either registerReceiver overload until they are unregistered; the
	 * synchronized wrapper keeps concurrent add and remove calls from corrupting the set.
	 */
	private final Set<BroadcastReceiver> mBlockedReceivers = Collections.synchronizedSet(new HashSet<BroadcastReceiver>());

	public MyContextWrapper(Context base) {
		super(base);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (filter != null && containsPackageAction(filter)) {
			Log.w(TAG, "已拦截广播注册: " + receiver.getClass().getName());
			// The receiver is not registered here, so the caller gets null as if no sticky intent
			// matched. It is remembered so that unregistering it later is a no-op.
			mBlockedReceivers.add(receiver);
			return null;
		}
		return super.registerReceiver(receiver, filter);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
		// Same rule as the two-argument overload; the permission and handler are discarded along
		// with the refused registration.
		if (filter != null && containsPackageAction(filter)) {
			Log.w(TAG, "已拦截广播注册(带权限): " + receiver.getClass().getName());
			mBlockedReceivers.add(receiver);
			return null;
		}
		return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		// remove returns true only for a refused receiver, which is dropped from the set here and
		// never reaches the base context.
		if (mBlockedReceivers.remove(receiver)) {
			return;
		}
		super.unregisterReceiver(receiver);
	}

	private boolean containsPackageAction(IntentFilter filter) {
		int count = filter.countActions();
		for (int i = 0; i < count; i++) {
			String action = filter.getAction(i);
			// One matching action is enough: a filter holding some other action plus
			// PACKAGE_REMOVED is refused as a whole, so its other actions are not delivered
			// either.
			if (ACTION_PACKAGE_ADDED.equals(action) || ACTION_PACKAGE_REPLACED.equals(action) || ACTION_PACKAGE_REMOVED.equals(action)) {
				Log.w(TAG, "检测到违规广播action: " + action);
				return true;
			}
		}
		return false;
	}
}
