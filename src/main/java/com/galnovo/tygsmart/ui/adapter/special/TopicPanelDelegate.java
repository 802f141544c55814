/*
 * Topic panel with a fixed title. Its actions are at most the first two topic names, then "全部".
 * onAction computes the same count again to tell a topic index from "all".
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.MTopic;
import com.galnovo.tygsmart.model.bean.MTopicPanel;

/** A circle's topics: the first two as actions, then "all". */
public class TopicPanelDelegate extends RowDelegate {
    public interface OnTopicClickListener {
        void onAllClick();

        void onTopicClick(String topicId);
    }

    private final OnTopicClickListener listener;

    public TopicPanelDelegate(OnTopicClickListener listener) {
        this.listener = listener;
    }

    public boolean matches(Object item) {
        return item instanceof MTopicPanel;
    }

    protected String title(Object item) {
        return "话题";
    }

    protected String[] actions(Object item) {
        MTopicPanel panel = (MTopicPanel) item;
        // With 5 topics, shown is 2 and "全部" is index 2; with 1 topic it is index 1; with 0 topics
        // "全部" is the only action.
        int shown = Math.min(2, panel.topics.size());
        String[] actions = new String[shown + 1];
        for (int i = 0; i < shown; i++) {
            actions[i] = "#" + panel.topics.get(i).name + "#";
        }
        actions[shown] = "全部";
        return actions;
    }

    protected void onAction(Context context, int position, Object item, int action) {
        MTopicPanel panel = (MTopicPanel) item;
        // Same bound as in actions, so the index equal to that count is always "all"; the topic is
        // read from the current list at tap time.
        if (action < Math.min(2, panel.topics.size())) {
            MTopic topic = panel.topics.get(action);
            listener.onTopicClick(topic.id);
        } else {
            listener.onAllClick();
        }
    }
}
