/*
 * Shows a dialog anchored to the bottom edge at full screen width, with two looping number wheels
 * for choosing an hour (0 to 23) and a minute (0 to 59). The nested Builder holds the preselected
 * values and the finish callback. Its create() inflates the layout, sets up both wheels, wires the
 * finish and cancel buttons and sizes the window. Finish passes the wheel positions to the
 * callback and then dismisses the dialog; cancel only dismisses it.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.wheelview.NumericWheelAdapter;
import com.galnovo.tygsmart.ui.widget.wheelview.WheelView;

/**
 * 自定义时间选择对话框
 *
 */
public class CustomTimeDialog extends Dialog {
    private final static String TAG = CustomTimeDialog.class.getSimpleName();

    public interface CustomTimeOnClickedInterface {
        void customTimeOnClicked(int hour,int mins);
    }


    public CustomTimeDialog(Context context) {
		super(context);
	}

	public CustomTimeDialog(Context context, int theme) {
		super(context, theme);
	}

    public static class Builder {
        private Context context;
        private String title;
        /* 点击完成时的事件接口 */
        private CustomTimeOnClickedInterface onClickedInterface = null;
        private int mHour = 0;//默认选中的时
        private int mMinute = 0;//默认选中的分

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDefHour(int hour){
            this.mHour = hour;
            return this;
        }

        public Builder setDefMinute(int mins){
            this.mMinute = mins;
            return this;
        }

        /**
         * 设置点击事件
         */
        public void setCustomTimeOnClicked(CustomTimeOnClickedInterface l) {
            // Once a listener is stored, later calls leave it unchanged. A null passed first
            // leaves the field empty for a later call. This setter returns void, so it cannot be
            // chained like the others.
            if (onClickedInterface == null) {
                onClickedInterface = l;
            }
        }

        public CustomTimeDialog create() {
            final CustomTimeDialog dialog = new CustomTimeDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.time_picker_layout, null);
            dialog.setContentView(layout);

            /**时*/
            final WheelView wv_hours = (WheelView) layout.findViewById(R.id.hour);
            wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
            wv_hours.setCyclic(true);//可循环
            // The hour adapter starts at 0, so the wheel index equals the hour. setDefHour(7)
            // selects 7, and getCurrentItem() later returns 7. The same holds for the minute
            // wheel.
            wv_hours.setCurrentItem(mHour);
            /**分*/
            final WheelView wv_mins = (WheelView) layout.findViewById(R.id.mins);
            // The format pads minutes to two digits, so 5 is shown as 05.
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
            wv_mins.setCyclic(true);//可循环
            wv_mins.setCurrentItem(mMinute);

            // Converts 16dp to pixels for the current screen density, for example 32 px at density
            // 2.0. The minute wheel then takes the same size.
            wv_hours.TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            wv_mins.TEXT_SIZE = wv_hours.TEXT_SIZE;

            // 完成
            TextView tv_finish = (TextView) layout.findViewById(R.id.tv_finish);
            tv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both wheels index from 0, so these positions are the chosen hour and minute.
                    // A listener must be set through setCustomTimeOnClicked before the user taps
                    // finish, because it is called here without a check.
                    onClickedInterface.customTimeOnClicked(wv_hours.getCurrentItem(),wv_mins.getCurrentItem());
                    dialog.dismiss();
                }
            });

            // 取消
            TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.PopupAnimation); // 添加动画
            // Anchors the dialog to the bottom edge and stretches it to the full width of the
            // default display.
            window.setGravity(Gravity.BOTTOM);
            final int width = display.getWidth();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
            return dialog;

        }

    }


}
