/*
 * Defers a fragment's data loading until onActivityCreated has run and the fragment has first been
 * marked visible, then reports later visibility changes through abstract callbacks. Each of these
 * two events calls lazyLoad once. The first call only arms isLazyLoaded, and the second runs
 * onLazyLoad then onVisible, in whichever order the events come.
 */
package com.galnovo.tygsmart.ui;

import android.os.Bundle;

public abstract class LazyFragment extends BaseInjectFragment {

    private final String tag = getClass().getSimpleName();

    private boolean isFirstResume = true;
    private boolean isLazyLoaded = false;
    private boolean isFirstVisible = true;
    private boolean isFirstHidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the initial load already calls onVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (isFirstHidden) {
                isFirstHidden = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * Once armed, every later call reloads, so a fresh onActivityCreated runs onLazyLoad again.
     */
    public synchronized void lazyLoad() {
        if (isLazyLoaded) {
            onLazyLoad();
            onVisible();
        } else {
            isLazyLoaded = true;
        }
    }

    public synchronized int getStatusBarHeight() {
        int result = -1;
        // Returns -1 when the platform dimension is not found.
        int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusId > 0) {
            result = getResources().getDimensionPixelSize(statusId);
        }
        return result;
    }

    public abstract void onLazyLoad();

    public abstract void onVisible();

    public abstract void onFirstInvisible();

    public abstract void onInvisible();

}
