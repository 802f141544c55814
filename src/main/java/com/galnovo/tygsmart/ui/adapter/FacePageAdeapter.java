/*
 * Pages a fixed list of prepared views through a ViewPager, adding a page's view when the pager
 * requests it and removing it when the page is destroyed. Most overrides only call the superclass.
 * The page handling lives in the deprecated View-based methods, which the ViewGroup-based ones
 * reach through PagerAdapter's default delegation.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FacePageAdeapter extends PagerAdapter {
    private List<View> pages;
    public FacePageAdeapter(List<View> views){
    	// The caller's list is kept by reference, so any change to it takes effect only after
    	// notifyDataSetChanged.
    	this.pages = views;
    }
	@Override
	public int getCount() {
		// A null list gives zero pages instead of an exception.
		return pages!=null?pages.size():0;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView(pages.get(arg1));
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// PagerAdapter's default here calls the View-based destroyItem above, which removes the
		// page view at that position.
		super.destroyItem(container, position, object);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void finishUpdate(View container) {
		super.finishUpdate(container);
	}
	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}
	@SuppressWarnings("deprecation")
	@Override
	public int getItemPosition(Object object) {
		// The inherited default is POSITION_UNCHANGED, so existing pages are kept across
		// notifyDataSetChanged.
		return super.getItemPosition(object);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pages.get(arg1), 0);
	    // The page view itself is the key object, which is why isViewFromObject can compare by
	    // identity.
	    return pages.get(arg1);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The default delegates to the View-based instantiateItem above, which adds the page view
		// at index 0.
		return super.instantiateItem(container, position);
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}
	@Override
	public Parcelable saveState() {
		return super.saveState();
	}
	@SuppressWarnings("deprecation")
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void startUpdate(View container) {
		super.startUpdate(container);
	}
	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}
	
}
