/*
 * Loads a stored mall commodity message through LogisticsDataSource.read, which gives null when
 * the message has no JSON content or that content does not parse.
 */
package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.XMPPMallCommodity;

/** Reads a stored mall commodity notice by its _id. */
public class CommodityDataSource {
    private final Context context;

    public CommodityDataSource(Context context, BaseContract.MvpView view) {
        this.context = context;
    }

    public XMPPMallCommodity load(String id) {
        return LogisticsDataSource.read(context, id, XMPPMallCommodity.class);
    }
}
