/*
 * Loads a stored mall order message through LogisticsDataSource.read; null comes back when the
 * message has no JSON content or that content does not parse.
 */
package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.XMPPMallOrder;

/** Reads a stored mall order notice by its _id. */
public class OrderDataSource {
    private final Context context;

    public OrderDataSource(Context context, BaseContract.MvpView view) {
        this.context = context;
    }

    public XMPPMallOrder load(String id) {
        return LogisticsDataSource.read(context, id, XMPPMallOrder.class);
    }
}
