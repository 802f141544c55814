/*
 * Shows each coupon in the caller's layout as three text lines: the name with its amount, the
 * minimum order amount, and the validity range. Values are concatenated straight into strings, so
 * a null from a getter appears as the text "null".
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.CouponUnit;

import java.util.List;

/** Coupons in a list: name and amount, the order amount it needs, and its dates. */
public class CouponAdapter extends BaseAdapter {
    private final Context context;
    private final List<CouponUnit.CouponBean> coupons;
    private final int layoutId;

    public CouponAdapter(Context context, List<CouponUnit.CouponBean> coupons, int layoutId) {
        this.context = context;
        this.coupons = coupons;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // For example, denomination 5 and condition 50 give a name line ending in ￥5 and the
        // condition line 满50元可用. All three fields are rewritten on each bind, so a recycled row
        // shows the current coupon.
        CouponUnit.CouponBean coupon = coupons.get(position);
        ((TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(coupon.getName() + "  ￥" + coupon.getDenomination());
        ((TextView) convertView.findViewById(R.id.tv_coupon_condition)).setText("满" + coupon.getUseConditionAmount() + "元可用");
        ((TextView) convertView.findViewById(R.id.tv_coupon_date)).setText(coupon.getEffectiveStartDate() + " - " + coupon.getEffectiveEndDate());
        return convertView;
    }
}
