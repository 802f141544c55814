/*
 * Base for the two task-list tabs: each is a fragment whose view is a vertical RecyclerView and
 * which takes its data as an RxJava Consumer, so the pager adapter can push a task object into it
 * without knowing its concrete type. In onAttach it takes the click listener from the host, if the
 * host implements it. The nested adapter inflates each row and wires the row's action button to a
 * shared click handler. That handler forwards the button's tag, an action code, to the listener.
 * Subclasses must attach their adapter only after onCreateView has set recyclerView.
 */
package com.galnovo.tygsmart.ui.memberpoints;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.listener.ViewClickListener;

import io.reactivex.functions.Consumer;

public abstract class AbstractTaskInfoFragment<T> extends Fragment implements Consumer<T> {

    protected TaskInfoViewPagerAdapter.OnActionClickListener listener;
    protected RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and row taps are
        // ignored by the null check in the click handler.
        if (context instanceof TaskInfoViewPagerAdapter.OnActionClickListener) {
            listener = (TaskInfoViewPagerAdapter.OnActionClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the root of this layout to be a RecyclerView; the view is inflated
        // without attaching it, as a fragment's view must be.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_points_task_info_list,container,false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    protected abstract static class TaskInfoAdapter extends RecyclerView.Adapter {

        protected TaskInfoViewPagerAdapter.OnActionClickListener listener;

        public TaskInfoAdapter(TaskInfoViewPagerAdapter.OnActionClickListener listener){
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskInfoViewHolder viewHolder = new TaskInfoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_points_task_info, parent, false));
            // One handler instance serves every row of this adapter; it tells rows apart by the
            // view's tag, set during binding, not by adapter position.
            viewHolder.taskDone.setOnClickListener(clickListener);
            return viewHolder;
        }

        protected ViewClickListener clickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // A null tag marks a row whose task is already complete, so the tap does nothing.
                String actionCode = (String) view.getTag();
                if(actionCode != null && listener != null){
                    listener.onActionClick(actionCode);
                }
            }
        };

        protected static class TaskInfoViewHolder extends RecyclerView.ViewHolder{
            protected TextView taskName;
            protected TextView progress;
            protected TextView doneHolder;
            protected TextView pointsAdd;
            protected TextView taskDone;

            public TaskInfoViewHolder(View itemView) {
                super(itemView);
                taskName = itemView.findViewById(R.id.tv_task_name);
                progress = itemView.findViewById(R.id.tv_task_progress_item);
                doneHolder = itemView.findViewById(R.id.tv_done_holder);
                pointsAdd = itemView.findViewById(R.id.tv_points_add);
                taskDone = itemView.findViewById(R.id.tv_task_done);
            }
        }
    }
}
