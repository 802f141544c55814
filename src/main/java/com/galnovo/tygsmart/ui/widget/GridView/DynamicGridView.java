/*
 * Turns a GridView into a drag surface. startEditMode stores the dragged position, dims that cell
 * and keeps parents from taking touches. While a position is stored, this view takes every touch:
 * a move over another cell reorders the adapter, and lifting or cancelling ends the drag. When a
 * drop listener is set, edit mode stays on after the drop until stopEditMode is called.
 */
package com.galnovo.tygsmart.ui.widget.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * GridView whose cells can be reordered by dragging: startEditMode(position) picks up a cell
 * (usually from a long click), moving the finger over another cell moves it there, lifting the
 * finger reports a drop. The adapter must be a BaseDynamicGridAdapter.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    private OnDropListener onDropListener;
    private OnEditModeChangeListener onEditModeChangeListener;
    private boolean editMode;
    /**
     * INVALID_POSITION means no drag is in progress; this value, not editMode, decides whether
     * touches are taken.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDropListener(OnDropListener listener) {
        onDropListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        onEditModeChangeListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode(int position) {
        dragPosition = position;
        markDragged(true);
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (!editMode) {
            editMode = true;
            // The change listener fires only on an actual switch, so a second startEditMode while
            // already in edit mode picks up a new cell silently.
            if (onEditModeChangeListener != null) onEditModeChangeListener.onEditModeChanged(true);
        }
    }

    public void stopEditMode() {
        markDragged(false);
        dragPosition = INVALID_POSITION;
        if (editMode) {
            editMode = false;
            if (onEditModeChangeListener != null) onEditModeChangeListener.onEditModeChanged(false);
        }
    }

    private void markDragged(boolean dragged) {
        // Child views cover only visible cells, so the adapter position is offset by the first
        // visible one. Position 14 with 8 first visible is child 6; an off-screen cell gives null
        // and is skipped.
        View cell = getChildAt(dragPosition - getFirstVisiblePosition());
        if (cell != null) cell.setAlpha(dragged ? 0.5f : 1f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition
                        && getAdapter() instanceof BaseDynamicGridAdapter) {
                    markDragged(false);
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, target);
                    dragPosition = target;
                    // Lays the children out now so the cell dimmed next is the one at the new
                    // position, not a view left from before the reorder.
                    layoutChildren();
                    markDragged(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                markDragged(false);
                dragPosition = INVALID_POSITION;
                if (onDropListener != null) {
                    onDropListener.onActionDrop();
                } else {
                    stopEditMode();
                }
                return true;
            default:
                return true;
        }
    }
}
