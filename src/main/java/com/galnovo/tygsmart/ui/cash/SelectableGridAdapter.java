/*
 * Backs a grid of text cells from a list of items, with a subclass turning each item into its text
 * through text(). One position can be marked as chosen. Its cell is drawn in orange and every
 * other cell in dark gray, and changing the mark redraws the grid.
 */
package com.galnovo.tygsmart.ui.cash;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Cells of text in a grid, one of which may be chosen (shown in orange). */
abstract class SelectableGridAdapter<T> extends BaseAdapter {
    private final List<T> items;
    /**
     * -1 marks no cell, since no position equals it.
     */
    private int selectedPosition = -1;

    SelectableGridAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to TextView, since every cell this adapter makes is one.
        TextView cell = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 24, 8, 24);
        cell.setText(text(items.get(position)));
        cell.setTextColor(position == selectedPosition ? Color.parseColor("#FC9153") : Color.DKGRAY);
        return cell;
    }

    abstract CharSequence text(T item);
}
