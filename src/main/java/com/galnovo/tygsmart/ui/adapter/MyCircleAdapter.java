/*
 * Gives RowAdapter the joined circles, overriding only title so each row shows the circle's name.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.CommunitysModel;

import java.util.List;

/** The circles the user has joined. */
public class MyCircleAdapter extends RowAdapter<CommunitysModel> {
    public MyCircleAdapter(Context context, List<CommunitysModel> communitys) {
        super(context, communitys);
    }

    protected String title(CommunitysModel item) {
        return item.getName();
    }
}
