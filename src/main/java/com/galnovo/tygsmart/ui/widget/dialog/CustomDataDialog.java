/*
 * Builds a bottom-anchored picker dialog that shows an array of items on a cyclic wheel and
 * reports the chosen index. DataPickerBuilder takes the items up front and an optional listener.
 * create inflates the layout, fills the WheelView through an ArrayWheelAdapter and wires the
 * finish and cancel actions. It also makes the window span the full display width with a popup
 * animation. Finish passes the wheel's current index to OnDataSelectedListener and dismisses;
 * cancel only dismisses.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.wheelview.ArrayWheelAdapter;
import com.galnovo.tygsmart.ui.widget.wheelview.WheelView;

public class CustomDataDialog extends Dialog {
    private static final String TAG = "CustomTimeDialog";

    public CustomDataDialog(Context context) {
        super(context);
    }

    public CustomDataDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class DataPickerBuilder<T> {
        private Context context;
        private T items[];
        private OnDataSelectedListener listener = null;

        private int currentIndex = 0;
        private int defaultIndex = 0;
        private String label;

        public DataPickerBuilder(Context context, T[] items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Only the first non-null listener is kept. Once one is set, later calls are ignored, so a
         * builder cannot switch listeners.
         */
        public void setListener(OnDataSelectedListener listener) {
            if (this.listener == null)
                this.listener = listener;
        }

        @SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
        public CustomDataDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDataDialog dialog = new CustomDataDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.data_picker_layout, null);
            final WheelView wheelView = (WheelView) layout.findViewById(R.id.data);
            // The adapter receives the whole array and its length. The wheel wraps around and
            // always starts at index 0.
            wheelView.setAdapter(new ArrayWheelAdapter(items, items.length));
            wheelView.setCyclic(true);
            wheelView.setCurrentItem(0);
            // Text size is 16 dp converted to pixels for this display, so a density of 3 gives 48.
            wheelView.TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

            ((TextView) layout.findViewById(R.id.tv_finish)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports an index into items rather than the element itself; the caller maps
                    // it back through its own array.
                    listener.onDataSelected(wheelView.getCurrentItem());
                    dialog.dismiss();
                }
            });

            ((TextView) layout.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.PopupAnimation);
            // Anchors the window to the bottom edge with the PopupAnimation style; the width is
            // then set to the full display width.
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width; // 宽度为屏幕宽度
            window.setAttributes(lp);
            return dialog;
        }
    }

    public interface OnDataSelectedListener {
        void onDataSelected(int index);
    }
}
