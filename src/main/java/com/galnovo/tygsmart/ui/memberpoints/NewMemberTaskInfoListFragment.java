/*
 * New-member tab: lists one-time tasks, each marked done by a status flag rather than a count. The
 * fragment follows the daily tab's flow: accept calls updateTasks, which builds the adapter once
 * and afterwards swaps its list. Each row gets a hint line built from the task name. Unfinished
 * rows carry their action code as the button tag, so a tap reaches the listener.
 */
package com.galnovo.tygsmart.ui.memberpoints;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.datasource.model.NewMemberTask;

import java.util.ArrayList;
import java.util.List;

public class NewMemberTaskInfoListFragment extends AbstractTaskInfoFragment <NewMemberTask>{

    private NewMemberTaskInfoAdapter adapter;
    @Override
    public void accept(NewMemberTask task) throws Exception {
        updateTasks(task);
    }

    /**
     * Follows the daily tab: create the adapter once, then update its data and reattach it if the
     * list view was recreated.
     */
    public void updateTasks(NewMemberTask task) {

        if(adapter == null){
            adapter = new NewMemberTaskInfoAdapter(task,listener);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.updateTasks(task);
            if(recyclerView.getAdapter() != adapter){
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private static class NewMemberTaskInfoAdapter extends TaskInfoAdapter{

        /**
         * Only this status value counts as done; any other value is shown as unfinished and stays
         * tappable.
         */
        private static final int COMPLETE_STATUS = 1;
        /**
         * Starts empty so that a null task object gives zero rows.
         */
        private List<NewMemberTask.NewbieListBean> newbieList = new ArrayList<>();

        public NewMemberTaskInfoAdapter(NewMemberTask taskList,TaskInfoViewPagerAdapter.OnActionClickListener listener) {
            super(listener);
            if(taskList != null){
                newbieList = taskList.getNewbieList();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewMemberTask.NewbieListBean bean = newbieList.get(position);
            boolean isComplete = bean.getCompleteStatus() == COMPLETE_STATUS;

            // The registration task gets a fixed hint; any other task gets a hint built from its
            // name, so a task named X reads "首次X即可以获得积分".
            if(bean.getAppActionName().equalsIgnoreCase("注册成功")){
                ((TaskInfoViewHolder) holder).doneHolder.setText("成功注册即可获得积分");
            }else{
                ((TaskInfoViewHolder) holder).doneHolder.setText(String.format("首次%s即可以获得积分",bean.getAppActionName()));
            }

            // As in the daily tab, the tag carries the action code only while the task is
            // unfinished and is cleared otherwise, so reused holders keep no earlier code.
            if(!isComplete){
                //没有完成则可以点击本行为
                ((TaskInfoViewHolder) holder).taskDone.setTextColor(Color.parseColor("#fc9153"));
                ((TaskInfoViewHolder) holder).taskDone.setBackgroundResource(R.drawable.item_task_info_done_btn_bg_fire);
                //给当前的TextView添加一个标识，字自己的行为行为CODE
                ((TaskInfoViewHolder) holder).taskDone.setTag(bean.getAppActionCode());

            }else{
                ((TaskInfoViewHolder) holder).taskDone.setTextColor(Color.parseColor("#AAAAAA"));
                ((TaskInfoViewHolder) holder).taskDone.setBackgroundResource(R.drawable.item_task_info_done_btn_bg_defaut);
                ((TaskInfoViewHolder) holder).taskDone.setTag(null);
            }
            ((TaskInfoViewHolder) holder).taskName.setText(bean.getAppActionName());

            ((TaskInfoViewHolder) holder).pointsAdd.setText(String.format("+%s积分", bean.getOnceScore()));

            // The label follows the same completion test that chose the button style.
            String taskStatus = isComplete ? "已完成" : "去完成";
            ((TaskInfoViewHolder) holder).taskDone.setText(taskStatus);

        }

        @Override
        public int getItemCount() {
            return newbieList.size();
        }

        /**
         * A null argument keeps the current list, but the rows are still refreshed.
         */
        public void updateTasks(NewMemberTask taskList) {
            if(taskList != null){
                newbieList = taskList.getNewbieList();
            }
            notifyDataSetChanged();
        }
    }
}
