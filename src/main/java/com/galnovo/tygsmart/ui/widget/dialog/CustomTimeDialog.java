/*
 * Builds a bottom-anchored, full-width dialog with an hour wheel (0 to 23) and a minute wheel (0
 * to 59), and reports the choice through TimeSetListener. The wheels named yearWheel and
 * monthWheel hold the hour and the minute. Because both ranges start at 0, an item index equals
 * its value, both when setting the start time and when reporting.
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
import com.galnovo.tygsmart.ui.widget.dialog.wheelview.NumberRange;
import com.galnovo.tygsmart.ui.widget.dialog.wheelview.WheelView;

/**
 * 描述：一个时间选择控件，可以选择小时分钟
 */
public class CustomTimeDialog extends Dialog {

    private static final String TAG = "CustomTimeDialog";

    public CustomTimeDialog(Context context) {
        super(context);
    }

    public CustomTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private TimeSetListener listener = null;
        private int minute = 0;
        private int hour = 0;
        private String label;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        /**
         * Only the first listener is kept; later calls are ignored while one is set.
         */
        public void setOnTimeSetListener(TimeSetListener listener) {
            if (this.listener == null) {
                this.listener = listener;
            }
        }

        public CustomTimeDialog create() {
            final CustomTimeDialog dialog = new CustomTimeDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View timeView = inflater.inflate(R.layout.time_picker_layout, null);
            final WheelView yearWheel = (WheelView) timeView.findViewById(R.id.hour);
            yearWheel.setAdapter(new NumberRange(0, 23));
            yearWheel.setCyclic(true);
            // hour is used directly as the item index, so it is expected to lie within 0 to 23;
            // minute likewise within 0 to 59.
            yearWheel.setCurrentItem(hour);

            final WheelView monthWheel = (WheelView) timeView.findViewById(R.id.mins);
            // The minute range carries a %02d format string for its labels.
            monthWheel.setAdapter(new NumberRange(0, 59, "%02d"));
            monthWheel.setCyclic(true);
            monthWheel.setCurrentItem(minute);

            // 16 dp in pixels, truncated, the same size the date dialog uses.
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            yearWheel.textSize = textSize;
            monthWheel.textSize = textSize;

            TextView tvFinish = (TextView) timeView.findViewById(R.id.tv_finish);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the item indexes as hour of day and minute, then closes the dialog.
                    listener.onTimeSet(yearWheel.getCurrentItem(),
                            monthWheel.getCurrentItem());
                    dialog.dismiss();
                }
            });
            TextView tvCancel = (TextView) timeView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(timeView);
            // Full display width, bottom gravity and the popup animation, matching the date
            // dialog.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.PopupAnimation);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
            return dialog;
        }
    }

    /**
     * hourOfDay runs from 0 to 23 and minute from 0 to 59.
     */
    public interface TimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }
}
