/*
 * Presents a list, backed by an adapter the builder creates, as a full-width sheet anchored to the
 * bottom of the screen with the popup animation. A tap on a row goes to the optional item listener
 * and then closes the dialog, and a touch outside also closes it. The height is fixed only when
 * the adapter holds more than five items at the time create() runs.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.adapter.PropertyPhoneListPopupWindowAdapter;

public class PropertyPhoneListDialog extends Dialog {
    private static final String tag = "PropertyPhoneListDialog";

    public PropertyPhoneListDialog(Context context) {
        super(context);
    }

    public PropertyPhoneListDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private PropertyPhoneListPopupWindowAdapter adapter = null;
        private ListView listView;
        private AdapterView.OnItemClickListener itemClickListener;

        public AdapterView.OnItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public Builder(Context context) {
            this.context = context;

            // Created once per builder, so every dialog this builder creates shares the same
            // adapter.
            adapter = new PropertyPhoneListPopupWindowAdapter(context);
        }

        public PropertyPhoneListDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PropertyPhoneListDialog dialog = new PropertyPhoneListDialog(
                    context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.layout_custom_list_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            listView = (ListView) layout.findViewById(R.id.listView);
            listView.setAdapter(adapter);
            // Passes the position and id on unchanged before dismissing, so the listener runs
            // while the dialog is still showing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.PopupAnimation);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            // With six or more items the window is fixed at 360 dp, converted with the display
            // density, so density 2.0 gives 720 pixels; with five or fewer the height from the
            // window attributes is kept.
            if (adapter.getCount() > 5) {
                lp.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 360,
                        context.getResources().getDisplayMetrics());
            }

            window.setAttributes(lp);

            return dialog;
        }

    }
}
