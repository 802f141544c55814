/*
 * Builds a bottom-anchored, full-width dialog with three wheels for year, month and day, and
 * reports the picked date through DateSetListener. Callers set the starting date and options on
 * Builder, then call create(). create() inflates the layout, fills each wheel with a NumberRange
 * and attaches change listeners. Whenever the year or month wheel moves, the day wheel's range is
 * rebuilt from the month and a Gregorian leap-year test. The shared selectedDay field is then
 * clamped so the day never exceeds the new month's length. Finish reads the wheels' current
 * positions, reports them and closes the dialog.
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
import com.galnovo.tygsmart.ui.widget.dialog.wheelview.WheelChangedListener;
import com.galnovo.tygsmart.ui.widget.dialog.wheelview.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：一个时间选择控件，可以选择年月日
 */
public class CustomDateDialog extends Dialog {

    private static final String TAG = "CustomDateDialog";

    public CustomDateDialog(Context context) {
        super(context);
    }

    public CustomDateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the initial date, wheel visibility and title settings; nothing is applied until
     * create() runs. setTitleVisible, setTitle and setOnDateSetListener return void, so they
     * cannot be chained with the other setters.
     */
    public static class Builder {
        private Context context;
        private DateSetListener listener = null;
        /**
         * Expected between minYear and maxYear, since create() positions the year wheel at item
         * year - minYear.
         */
        private int year = 0;
        /**
         * A zero-based month index: create() selects wheel item month and looks up month + 1 in
         * the month tables, so 0 means January, while onDateSet reports a 1-based month.
         */
        private int month = 0;
        /**
         * A 1-based day of month; create() selects wheel item day - 1.
         */
        private int day = 0;
        private boolean showYear = true;
        private boolean showMonth = true;
        private boolean showDay = true;
        /**
         * Last day chosen on the day wheel, 1-based; the three change listeners share it so a
         * month or year change can clamp it.
         */
        private int selectedDay;
        /**
         * The year wheel spans 1900 to 2100, so item index i stands for year i + 1900.
         */
        final int minYear = 1900;
        final int maxYear = 2100;
        private boolean showTitle = false;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        public Builder setYearVisible(boolean showYear) {
            this.showYear = showYear;
            return this;
        }

        public Builder setMonthVisible(boolean showMonth) {
            this.showMonth = showMonth;
            return this;
        }

        public Builder setDayVisible(boolean showDay) {
            this.showDay = showDay;
            return this;
        }

        public void setTitleVisible(boolean show) {
            showTitle = show;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Only the first listener is kept; later calls are ignored while one is set.
         */
        public void setOnDateSetListener(DateSetListener listener) {
            if (this.listener == null) {
                this.listener = listener;
            }
        }

        public CustomDateDialog create() {
            final CustomDateDialog dialog = new CustomDateDialog(context, R.style.Dialog);
            selectedDay = 0;
            // Months with 31 and 30 days, held as strings because they are matched against
            // String.valueOf of a 1-based month number; any month in neither list is treated as
            // February.
            String[] longMonths = new String[]{"1", "3", "5", "7", "8", "10", "12"};
            String[] shortMonthArray = new String[]{"4", "6", "9", "11"};
            final List<String> longMonthsCopy = Arrays.asList(longMonths);
            final List<String> shortMonths = Arrays.asList(shortMonthArray);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View dateView = inflater.inflate(R.layout.date_picker_layout, null);
            final WheelView yearWheel = (WheelView) dateView.findViewById(R.id.year);
            NumberRange numberRange = new NumberRange(minYear, maxYear);
            yearWheel.setAdapter(numberRange);
            yearWheel.setCyclic(true);
            // Example: year 2024 selects item 124.
            yearWheel.setCurrentItem(year - minYear);

            final WheelView monthWheel = (WheelView) dateView.findViewById(R.id.month);
            numberRange = new NumberRange(1, 12);
            monthWheel.setAdapter(numberRange);
            monthWheel.setCyclic(true);
            monthWheel.setCurrentItem(month);


            final WheelView dayWheel = (WheelView) dateView.findViewById(R.id.day);
            dayWheel.setCyclic(true);

            // month + 1 turns the zero-based index into the 1-based number used in the tables;
            // month 1 (February) falls through to the leap-year test.
            if (longMonthsCopy.contains(String.valueOf(month + 1))) {
                numberRange = new NumberRange(1, 31);
                dayWheel.setAdapter(numberRange);
            } else if (shortMonths.contains(String.valueOf(month + 1))) {
                numberRange = new NumberRange(1, 30);
                dayWheel.setAdapter(numberRange);
            } else {
                // 闰年
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    numberRange = new NumberRange(1, 29);
                    dayWheel.setAdapter(numberRange);
                } else {
                    numberRange = new NumberRange(1, 28);
                    dayWheel.setAdapter(numberRange);
                }
            }
            dayWheel.setCurrentItem(day - 1);
            // selectedDay starts as the day shown by the day wheel, and follows the chosen day once
            // the day wheel moves.
            selectedDay = dayWheel.getCurrentItem() + 1;

            dateView.findViewById(R.id.year).setVisibility(
                    showYear ? View.VISIBLE : View.GONE);
            dateView.findViewById(R.id.month).setVisibility(
                    showMonth ? View.VISIBLE : View.GONE);
            dateView.findViewById(R.id.day).setVisibility(
                    showDay ? View.VISIBLE : View.GONE);

            WheelChangedListener yearwheelListener = new WheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Turns the item index back into the calendar year, e.g. 124 becomes 2024. The
                    // month comes from the month wheel's current item, not from the builder's
                    // month field.
                    int curYear = newValue + minYear;
                    NumberRange numberRange;
                    if (longMonthsCopy.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                        numberRange = new NumberRange(1, 31);
                        dayWheel.setAdapter(numberRange);
                    } else if (shortMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                        numberRange = new NumberRange(1, 30);
                        dayWheel.setAdapter(numberRange);
                    } else {
                        if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0) {
                            numberRange = new NumberRange(1, 29);
                            dayWheel.setAdapter(numberRange);
                        } else {
                            numberRange = new NumberRange(1, 28);
                            dayWheel.setAdapter(numberRange);
                        }
                    }
                    // Clamp: with day 31 selected, moving to a 30-day month sets selectedDay to 30
                    // and moves the wheel to item 29; a selection that still fits is left alone.
                    if (selectedDay > numberRange.getItemsCount()) {
                        selectedDay = numberRange.getItemsCount();
                        dayWheel.setCurrentItem(selectedDay - 1);
                    }
                }
            };

            WheelChangedListener monthwheelListener = new WheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int curMonth = newValue + 1;
                    // 1900 here equals minYear, so this mirrors the year listener's conversion
                    // from index to year.
                    int curYear = yearWheel.getCurrentItem() + 1900;
                    NumberRange numberRange;
                    if (longMonthsCopy.contains(String.valueOf(curMonth))) {
                        numberRange = new NumberRange(1, 31);
                        dayWheel.setAdapter(numberRange);
                    } else if (shortMonths.contains(String.valueOf(curMonth))) {
                        numberRange = new NumberRange(1, 30);
                        dayWheel.setAdapter(numberRange);
                    } else {
                        if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0) {
                            numberRange = new NumberRange(1, 29);
                            dayWheel.setAdapter(numberRange);
                        } else {
                            numberRange = new NumberRange(1, 28);
                            dayWheel.setAdapter(numberRange);
                        }

                    }
                    // Same clamp as the year listener; e.g. March 30 changed to February 2023
                    // leaves selectedDay at 28 and the wheel on item 27.
                    if (selectedDay > numberRange.getItemsCount()) {
                        selectedDay = numberRange.getItemsCount();
                        dayWheel.setCurrentItem(selectedDay - 1);
                    }
                }
            };

            WheelChangedListener daywheelListener = new WheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Keeps selectedDay in step so later clamps compare against the day the user
                    // actually chose.
                    selectedDay = newValue + 1;
                }
            };

            yearWheel.addChangingListener(yearwheelListener);
            monthWheel.addChangingListener(monthwheelListener);
            dayWheel.addChangingListener(daywheelListener);

            // 16 dp converted to pixels for the current screen and truncated; at density 2.0 this
            // is 32.
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            dayWheel.textSize = textSize;
            monthWheel.textSize = textSize;
            yearWheel.textSize = textSize;

            TextView tvFinish = (TextView) dateView.findViewById(R.id.tv_finish);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the finish click does nothing and the dialog stays open;
                    // otherwise it reports the calendar year, a 1-based month and a 1-based day
                    // read from the wheels.
                    if (listener != null) {
                        listener.onDateSet(yearWheel.getCurrentItem() + 1900, monthWheel.getCurrentItem() + 1,
                                dayWheel.getCurrentItem() + 1);
                        dialog.dismiss();
                    }
                }
            });

            TextView tvCancel = (TextView) dateView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The title row appears only after setTitleVisible(true), and it gets text and a click
            // action only when a title was also set; clicking it reports 0, 0, 0 and closes the
            // dialog.
            if (showTitle) {
                TextView tvTitle = (TextView) dateView.findViewById(R.id.tv_head);
                tvTitle.setVisibility(View.VISIBLE);
                if (title != null) {
                    tvTitle.setText(title);
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onDateSet(0, 0, 0);
                            dialog.dismiss();
                        }
                    });
                }
            }

            dialog.setContentView(dateView);
            // The window spans the full display width, sits at the bottom of the screen and uses
            // the popup animation.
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
     * Receives the year, a month from 1 to 12 and a day from 1, or all zeros from a title click.
     */
    public interface DateSetListener {
        void onDateSet(int year, int month, int day);
    }
}
