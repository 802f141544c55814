package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

/**
 * A SuperCoreAdapter row of the circle and profile screens (layout item_message_row): a title, a
 * detail line, an optional picture and up to three action words. A subclass says which items it
 * takes and what they show; a tap on action i calls onAction(i).
 */
public abstract class RowDelegate implements ItemBinder {
    private static final int[] ACTIONS = {R.id.item_action, R.id.item_action2, R.id.item_action3};

    public int getLayoutId() {
        return R.layout.item_message_row;
    }

    protected abstract String title(Object item);

    protected String detail(Object item) {
        return null;
    }

    protected String[] actions(Object item) {
        return new String[0];
    }

    protected int image(Object item) {
        return 0;
    }

    protected void onAction(Context context, int position, Object item, int action) {
    }

    public void bindView(final Context context, final int index, final Object item, BinderViewHolder holder) {
        ((TextView) holder.findView(R.id.item_title)).setText(title(item));
        TextView detail = (TextView) holder.findView(R.id.item_detail);
        detail.setText(detail(item));
        detail.setVisibility(detail(item) == null ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) holder.findView(R.id.item_image);
        image.setVisibility(image(item) == 0 ? View.GONE : View.VISIBLE);
        if (image(item) != 0) {
            image.setImageResource(image(item));
        }
        String[] actions = actions(item);
        for (int i = 0; i < ACTIONS.length; i++) {
            TextView action = (TextView) holder.findView(ACTIONS[i]);
            action.setVisibility(i < actions.length ? View.VISIBLE : View.GONE);
            if (i < actions.length) {
                final int which = i;
                action.setText(actions[i]);
                action.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onAction(context, index, item, which);
                    }
                });
            }
        }
    }
}
