package com.galnovo.tygsmart.ui.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * This is a convenience class for pager adapter tabs to be shown in a {@link LBottomTabView}; subclasses must
 * implement {@link #getIcon(int)} and {@link #getSelectedIcon(int)} in order for the tabs to be shown.
 */
public abstract class LTabFragmentPagerAdapter extends FragmentPagerAdapter {

	public LTabFragmentPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	/**
	 * Icon for a tab when it is not selected; it is read for every page whenever the tab strip
	 * rebuilds.
	 */
	public abstract Drawable getIcon(int position);

	/**
	 * Icon for the selected tab; it is faded in and out during swipes.
	 */
	public abstract Drawable getSelectedIcon(int position);
}
