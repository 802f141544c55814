/*
 * Builds a row of tappable, labelled targets from two array resources read once in the constructor
 * and reports taps to a single OnTriggerListener. Each tap calls onGrabbed, onTrigger and
 * onReleased in that order, all with the target's array index; nothing here calls
 * onGrabbedStateChange or onFinishFinalAnimation. targetIds keeps the drawable id for each index
 * for getResourceIdForTarget.
 */
package com.galnovo.vdoor.widget.call;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.vdoor.R;

/**
 * The lock-screen answer pad: a row of targets (app:targetDrawables, labelled by
 * app:targetDescriptions; an @null entry leaves its place empty). Touching a target grabs it,
 * triggers it and releases it.
 */
public class GlowPadView extends LinearLayout {

    public interface OnTriggerListener {
        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);

        void onFinishFinalAnimation();
    }

    private int[] targetIds = new int[0];
    private OnTriggerListener listener;

    public GlowPadView(Context context) {
        this(context, null);
    }

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlowPadView);
        int targets = a.getResourceId(R.styleable.GlowPadView_targetDrawables, 0);
        int descriptions = a.getResourceId(R.styleable.GlowPadView_targetDescriptions, 0);
        a.recycle();
        // Without targetDrawables the pad has no children and targetIds keeps length 0.
        if (targets == 0) {
            return;
        }
        TypedArray t = getResources().obtainTypedArray(targets);
        TypedArray d = descriptions == 0 ? null : getResources().obtainTypedArray(descriptions);
        targetIds = new int[t.length()];
        for (int i = 0; i < targetIds.length; i++) {
            targetIds[i] = t.getResourceId(i, 0);
            // An @null item makes no view, so child positions can fall behind array indexes: for
            // items [a, @null, b], b is child 1 but reports index 2.
            if (targetIds[i] == 0) {
                continue;
            }
            final int index = i;
            TextView target = new TextView(context);
            target.setGravity(Gravity.CENTER);
            target.setCompoundDrawablesWithIntrinsicBounds(0, targetIds[i], 0, 0);
            // The label is read at the same index as the drawable, so the two arrays must line up;
            // with no description array the target has no text.
            target.setText(d != null ? d.getString(i) : null);
            target.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGrabbed(GlowPadView.this, index);
                        listener.onTrigger(GlowPadView.this, index);
                        listener.onReleased(GlowPadView.this, index);
                    }
                }
            });
            // Zero width with weight 1 shares the row equally among the targets.
            addView(target, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        t.recycle();
        if (d != null) {
            d.recycle();
        }
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    public void setShowTargetsOnIdle(boolean show) {
        // INVISIBLE keeps each target's space, so the row does not shift when it is hidden.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    public int getResourceIdForTarget(int index) {
        // Both an out-of-range index and an @null item give 0.
        return index >= 0 && index < targetIds.length ? targetIds[index] : 0;
    }
}
