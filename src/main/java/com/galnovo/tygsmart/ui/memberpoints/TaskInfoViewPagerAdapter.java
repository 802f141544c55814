/*
 * Pager adapter for the task center's two tabs. It creates the daily and new-member fragments
 * once, in that order, and returns those same instances from getItem. The titles sit in a parallel
 * array, so index 0 is the daily tab and index 1 the new-member tab. The update methods push data
 * into the fragment at a fixed index through its Consumer interface. The listener interface
 * declared here is how row taps leave the pager for the hosting activity.
 */
package com.galnovo.tygsmart.ui.memberpoints;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galnovo.tygsmart.datasource.model.DailyTask;
import com.galnovo.tygsmart.datasource.model.NewMemberTask;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final int TAB_DAILY_TASK = 0;
    private static final int TAB_NEW_MEMBER = 1;

    private String[] tabTitles = {"每日任务", "新手任务"};
    /**
     * Holds the only fragment instances this adapter hands out; the TAB_ indexes below must match
     * the order they are added.
     */
    private List<Fragment> fragments = null;

    public TaskInfoViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(new DailyTaskInfoListFragment());
        fragments.add(new NewMemberTaskInfoListFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Must stay in step with the fragment list; both hold two entries.
        return tabTitles[position];
    }

    public void updateDailyTasks(DailyTask taskList) {
        try {
            // The cast is unchecked; any exception from accept is caught and dropped, so a failed
            // update leaves the tab showing its previous data.
            Consumer<DailyTask> fragment = (Consumer<DailyTask>) fragments.get(TAB_DAILY_TASK);
            fragment.accept(taskList);
        } catch (Exception e) {
        }
    }

    public void updateNewMemberTasks(NewMemberTask taskList) {
        try {
            // Same routing as the daily update, using the second fragment.
            Consumer<NewMemberTask> fragment = (Consumer<NewMemberTask>) fragments.get(TAB_NEW_MEMBER);
            fragment.accept(taskList);
        } catch (Exception e) {
        }
    }

    /**
     * 用来当做一个中间层，将ViewPager中的上下时间传递到Activity进行处理
     */
    public interface OnActionClickListener{

        /**
         * 任务行为点击
         * @param actionCode 点击行为对应的CODE
         */
        void onActionClick(String actionCode);
    }
}
