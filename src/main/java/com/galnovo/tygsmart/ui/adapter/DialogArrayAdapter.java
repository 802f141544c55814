/*
 * ArrayAdapter of strings for dialogs whose rows put the text into the view with id name. When
 * selectedMode is on, that view in every row is marked selected, so state-based drawables or
 * colours draw it in its selected state.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class DialogArrayAdapter extends ArrayAdapter<String> {
    private int resourceId;
    private boolean selectedMode;

    public DialogArrayAdapter(Context context, int resource, String[] objects) {
        // Defaults selectedMode to false, so rows show their unselected state.
        this(context, resource, objects, false);
    }

    public DialogArrayAdapter(Context context, int resource, String[] objects, boolean selectedMode) {
        super(context, resource, objects);
        resourceId = resource;
        this.selectedMode = selectedMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (null == v) {
            // The given resource must contain a TextView with id name, otherwise tv below is null.
            v = View.inflate(getContext(), resourceId, null);
        }
        TextView tv = v.findViewById(R.id.name);
        tv.setText(getItem(position));
        tv.setSelected(selectedMode);
        return v;
    }
}
