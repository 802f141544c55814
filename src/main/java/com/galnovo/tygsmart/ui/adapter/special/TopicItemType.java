/*
 * Implements the brick ItemBinder for RecyclerItemHolder rather than this package's ItemBinder,
 * reusing the item_message_row layout. bind fills title and detail itself and hides the picture
 * and action views. A tap anywhere on the row opens the topic.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MTopic;
import com.galnovo.tygsmart.widget.brick.ItemBinder;
import com.galnovo.tygsmart.widget.brick.RecyclerItemHolder;

/** A topic in the all-topics list; a tap opens it. */
public class TopicItemType implements ItemBinder<RecyclerItemHolder> {
    public interface TopicListener {
        void openTopic(MTopic topic);
    }

    private final TopicListener listener;

    public TopicItemType(TopicListener listener) {
        this.listener = listener;
    }

    public int getLayoutId() {
        return R.layout.item_message_row;
    }

    public boolean matches(Object data) {
        return data instanceof MTopic;
    }

    public void bind(Context context, RecyclerItemHolder holder, int position, Object data) {
        final MTopic topic = (MTopic) data;
        ((TextView) holder.findView(R.id.item_title)).setText("#" + topic.name + "#");
        ((TextView) holder.findView(R.id.item_detail)).setText(topic.themeDescribe);
        // This binder uses only the text views, so the image and the three action slots are hidden
        // on each bind.
        holder.findView(R.id.item_image).setVisibility(View.GONE);
        holder.findView(R.id.item_action).setVisibility(View.GONE);
        holder.findView(R.id.item_action2).setVisibility(View.GONE);
        holder.findView(R.id.item_action3).setVisibility(View.GONE);
        // setOnClickListener replaces any earlier listener, so a tap opens the topic of the latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.openTopic(topic);
            }
        });
    }
}
