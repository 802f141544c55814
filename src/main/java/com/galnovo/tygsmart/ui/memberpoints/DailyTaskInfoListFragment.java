/*
 * Daily-tasks tab: each row shows how many times a task was done against its daily limit, and it
 * stays highlighted and tappable until the two match. Data arrives through accept, which calls
 * updateTasks. On the first call updateTasks builds the adapter with the current listener. Later
 * calls replace the adapter's list and refresh every row. A tap on an unfinished row sends that
 * task's action code to the listener picked up in onAttach.
 */
package com.galnovo.tygsmart.ui.memberpoints;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.datasource.model.DailyTask;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskInfoListFragment extends AbstractTaskInfoFragment<DailyTask> {


    /**
     * Kept in the fragment rather than the view, so it outlives a recreated RecyclerView and is
     * reattached on the next update.
     */
    private DailyTaskInfoAdapter adapter;

    @Override
    public void accept(DailyTask dailyTask) throws Exception {
        updateTasks(dailyTask);
    }

    /**
     * The first call creates the adapter and attaches it; later calls swap the data and reattach the
     * adapter if the list view was recreated. The list view must already exist at the first call.
     */
    public void updateTasks(DailyTask taskList) {
        if(adapter == null){
            adapter = new DailyTaskInfoAdapter(taskList,listener);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.updateTasks(taskList);
            if(recyclerView.getAdapter() != adapter){
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private static class DailyTaskInfoAdapter extends TaskInfoAdapter {

        /**
         * Starts empty, so a null task object yields zero rows instead of a null list.
         */
        private List<DailyTask.EverydayListBean> everydayList = new ArrayList<>();

        public DailyTaskInfoAdapter(DailyTask taskList,TaskInfoViewPagerAdapter.OnActionClickListener listener){
            super(listener);
            if(taskList != null){
                // The adapter holds the model's own list reference rather than building a new one.
                this.everydayList = taskList.getEverydayList();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DailyTask.EverydayListBean bean = everydayList.get(position);

            // Complete only when the counts are equal: 2 of 3 is not complete, 3 of 3 is.
            boolean isComplete = bean.getCompleteNum() == bean.getDailyNum();

            // For 2 done out of 3 the text is "2/3".
            String progressFormat = String.format("%s/%s",bean.getCompleteNum(),bean.getDailyNum());

            // Unfinished rows get the highlighted button and carry their action code as the tag.
            // Finished rows clear the tag, so a recycled holder cannot keep an earlier row's code
            // and its tap is ignored.
            if(!isComplete){
                SpannableString ss = new SpannableString(progressFormat);
                // Colours only the characters before the slash, the completed count, so in "2/3"
                // only "2" turns orange.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fc9153")),0,progressFormat.indexOf("/"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ((TaskInfoViewHolder) holder).progress.setText(ss);
                ((TaskInfoViewHolder) holder).taskDone.setTextColor(Color.parseColor("#fc9153"));
                ((TaskInfoViewHolder) holder).taskDone.setBackgroundResource(R.drawable.item_task_info_done_btn_bg_fire);
                //给当前的TextView添加一个标识，字自己的行为行为CODE
                ((TaskInfoViewHolder) holder).taskDone.setTag(bean.getAppActionCode());

            }else{
                ((TaskInfoViewHolder) holder).progress.setText(progressFormat);
                ((TaskInfoViewHolder) holder).taskDone.setTextColor(Color.parseColor("#AAAAAA"));
                ((TaskInfoViewHolder) holder).taskDone.setBackgroundResource(R.drawable.item_task_info_done_btn_bg_defaut);
                ((TaskInfoViewHolder) holder).taskDone.setTag(null);
            }

            ((TaskInfoViewHolder) holder).taskName.setText(bean.getAppActionName());
            ((TaskInfoViewHolder) holder).pointsAdd.setText(String.format("+%s积分", bean.getOnceScore()));
            // The label for a finished task differs from the one for an unfinished task, matching
            // the button styling chosen above.
            String taskStatus = isComplete ? "已完成" : "去完成";
            ((TaskInfoViewHolder) holder).taskDone.setText(taskStatus);

        }

        @Override
        public int getItemCount() {
            return everydayList.size();
        }

        /**
         * A null argument keeps the current list, but every row is still rebound.
         */
        public void updateTasks(DailyTask taskList) {
            if(taskList != null){
                everydayList = taskList.getEverydayList();
            }
            // Rebinds all rows, since the whole list may have been replaced.
            notifyDataSetChanged();
        }
    }
}
