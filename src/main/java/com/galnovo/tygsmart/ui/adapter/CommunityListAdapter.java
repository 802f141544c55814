/*
 * Renders a flat list of area beans as either section headers or selectable community rows, all in
 * one layout. A bean with a non-empty title name is drawn as a header that shows only the title.
 * Other beans show the area name, an accent color when selected, and a bound label when bound.
 * Each row's tag is set to its position, so a click handler can map the view back to its bean.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.FindAreaInfosUnit.FindAreaInfosBean;

import java.util.List;

/** Communities to pick from: a bean with a title is a section header; each row's tag is its position. */
public class CommunityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<FindAreaInfosBean> areas;
    private final int layout;

    public CommunityListAdapter(Context context, List<FindAreaInfosBean> areas, int layout) {
        this.context = context;
        this.areas = areas;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem and getView still assume a non-null list.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        FindAreaInfosBean area = areas.get(position);
        // Header or row is decided per bean, and every visibility below is reset on each call,
        // because a recycled view may have been the other kind.
        boolean header = !TextUtils.isEmpty(area.getTitleName());
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tips = (TextView) convertView.findViewById(R.id.tv_tips);
        title.setVisibility(header ? View.VISIBLE : View.GONE);
        title.setText(area.getTitleName());
        name.setVisibility(header ? View.GONE : View.VISIBLE);
        name.setText(area.getAreaName());
        name.setTextColor(area.isSelect() ? Color.parseColor("#fc9153") : Color.parseColor("#212121"));
        // The bound label appears only on non-header rows whose bean is bound.
        tips.setVisibility(!header && area.isBind() ? View.VISIBLE : View.GONE);
        tips.setText("已绑定");
        // The divider is chosen per bean, independent of whether the bean is a header.
        convertView.findViewById(R.id.layout_line).setVisibility(area.isHaveDivider() ? View.VISIBLE : View.GONE);
        convertView.setTag(position);
        return convertView;
    }
}
