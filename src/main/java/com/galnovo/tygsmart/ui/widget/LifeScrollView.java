/*
 * Shows a horizontally scrolling row with one inflated item_life_adv_layout view for each
 * ItemProductionModel in the list. Every constructor creates a single horizontal LinearLayout as
 * the scroll view's only child. setItems rebuilds that container's children from a new list.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.ItemProductionModel;

import java.util.List;

/**
 * 自定义头部的生活上方广告
 */
public class LifeScrollView extends HorizontalScrollView {
    private Context context;
    /**
     * HorizontalScrollView takes a single direct child, so every item view goes into this
     * container.
     */
    private LinearLayout container;
    private List<ItemProductionModel> items;

    public LifeScrollView(Context context) {
        super(context);
        setupContainer(context);
    }

    public LifeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContainer(context);
    }

    public LifeScrollView(Context context, List<ItemProductionModel> items) {
        super(context);
        // The list is assigned before setupContainer so that its loop sees it. The other two
        // constructors leave items null, and the row stays empty until setItems is called.
        this.items = items;
        setupContainer(context);
    }

    private void setupContainer(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.HORIZONTAL);

        this.addView(container);

        if(items != null){
            for(ItemProductionModel model : items){
                View view = LayoutInflater.from(this.context).inflate(R.layout.item_life_adv_layout,null);
                container.addView(view);
            }
        }
    }

    public void setItems(List<ItemProductionModel> items){
        // Old views are cleared first so the row matches the new list. A null list throws in the
        // loop below, after the clear has already happened.
        this.container.removeAllViews();
        this.items = items;
        for(ItemProductionModel m : items){
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_life_adv_layout,null);
            container.addView(view);
        }
    }

    public List<ItemProductionModel> getItems(){
        // The stored list itself is returned. Changes made to it show in the row only after
        // setItems is called again.
        return items;
    }
}
