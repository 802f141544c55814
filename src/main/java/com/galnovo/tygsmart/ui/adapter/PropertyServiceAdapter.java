/*
 * Fills each LayoutListAdapter row with a service's name and its price.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.QueryPropertyServices.QueryPropertyServicesBean;

import java.util.List;

/** The repair services to choose from: name and price. */
public class PropertyServiceAdapter extends LayoutListAdapter<QueryPropertyServicesBean> {

    public PropertyServiceAdapter(Context context, List<QueryPropertyServicesBean> services, int layoutId) {
        super(context, services, layoutId);
    }

    @Override
    protected void bind(View row, QueryPropertyServicesBean service, int position) {
        text(row, R.id.tv_service_name, service.getName());
        // A null price leaves the field empty rather than showing the currency sign with null; a
        // price of 30 shows as ￥30.
        text(row, R.id.tv_service_price, service.getPrice() == null ? "" : "￥" + service.getPrice());
    }
}
