/*
 * Builds a date picker dialog from three linked wheels for year, month and day, anchored to the
 * bottom of the screen. Builder setters record the default date, which wheels are shown and an
 * optional head button, and create() turns them into a dialog. The day wheel's length follows the
 * selected month and leap year. The year and month listeners rebuild the day adapter and clamp the
 * remembered day in mCurrentDay, which the day listener keeps current. The finish button reports
 * the chosen date through CustomDateOnClickedInterface with a 1-based month and day.
 */
package com.galnovo.tygsmart.ui.widget;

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
import com.galnovo.tygsmart.ui.widget.wheelview.NumericWheelAdapter;
import com.galnovo.tygsmart.ui.widget.wheelview.OnWheelChangedListener;
import com.galnovo.tygsmart.ui.widget.wheelview.WheelView;

import java.util.Arrays;
import java.util.List;

public class CustomDateDialog extends Dialog {

	private static final String TAG = "CustomDateDialog";

	public CustomDateDialog(Context context) {
		super(context);
	}

	public CustomDateDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 日期 接口
	 */
	public static interface CustomDateOnClickedInterface {
		/**
		 * Receives the picked calendar year, the month as 1 to 12 and the day as 1 to 31; the head
		 * button instead reports 0, 0, 0.
		 */
		void customDateOnClicked(int year, int month, int day);
	}

	public static class Builder {
		private Context context;
		private String mHeadButtonText;

		/**
		 * Last selected day, 1-based, shared by the three wheel listeners so that a switch to a
		 * shorter month can clamp it.
		 */
		private int mCurrentDay;

		/**
		 * 按钮接口
		 */
		private CustomDateOnClickedInterface onClickedInterface = null;

		/**
		 * 默认日期
		 */
		private int mYear = 0;
		/**
		 * mMonth is a 0-based wheel index (0 is January), while mDay is 1-based; mYear is a
		 * calendar year that create() turns into a wheel index by subtracting mStartYear.
		 */
		private int mMonth = 0;
		private int mDay = 0;

		/**
		 * 是否展示年、月、日
		 */
		private boolean mYearVisible = true;
		private boolean mMonthVisible = true;
		private boolean mDayVisible = true;

		/**
		 * 日期可选择范围
		 */
		final int mStartYear = 1900;
		/**
		 * Bounds of the year wheel; a year becomes its wheel index by subtracting mStartYear, so
		 * 2024 is item 124.
		 */
		final int mEndYear = 2100;

		private boolean mHeadButtonDisplay = false;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置默认年份
		 * 
		 * @param year
		 */
		public Builder setDefaultYear(int year) {
			mYear = year;
			return this;
		}

		/**
		 * 设置默认月份
		 * 
		 * @param month
		 */
		public Builder setDefaultMonth(int month) {
			// Takes the 0-based month index, so 0 selects January and 11 selects December.
			mMonth = month;
			return this;
		}

		/**
		 * 设置默认日
		 * 
		 * @param day
		 */
		public Builder setDefaultDay(int day) {
			// Takes the 1-based day; create() selects wheel item day minus 1, so 15 selects item
			// 14.
			mDay = day;
			return this;
		}

		/**
		 * 设置年滚轮是否可见
		 * 
		 * @param visible
		 */
		public Builder setYearVisible(boolean visible) {
			mYearVisible = visible;
			return this;
		}

		/**
		 * 设置月滚轮是否可见
		 * 
		 * @param visible
		 */
		public Builder setMonthVisible(boolean visible) {
			mMonthVisible = visible;
			return this;
		}

		/**
		 * 设置日滚轮是否可见
		 * 
		 * @param visible
		 */
		public Builder setDayVisible(boolean visible) {
			mDayVisible = visible;
			return this;
		}

		/**
		 * 设置是否显示头部按钮
		 */
		public void displayHeadButton(boolean display) {
			// Returns void, so it cannot be chained with the other setters; only a true value
			// makes create() show the head view.
			mHeadButtonDisplay = display;
		}

		/**
		 * 设置头部按钮文字
		 */
		public void setHeadButtonText(String headButtonText) {
			// Returns void; if the head view is shown without text, it gets no click listener.
			this.mHeadButtonText = headButtonText;
		}

		/**
		 * 点击按钮事件
		 * 
		 * @param onClickedInterface
		 *            回调接口
		 */
		public void setCustomDateOnClicked(
				CustomDateOnClickedInterface onClickedInterface) {
			// Once a non-null listener is stored, later calls leave it unchanged.
			if (null == this.onClickedInterface) {
				this.onClickedInterface = onClickedInterface;
			}
		}

		/**
		 * 生成新的 日期 dialog
		 */
		public CustomDateDialog create() {
			// Most settings are copied into the views here, so changing them after create() does
			// not change this dialog; the callback field is read only when a button is clicked.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDateDialog dialog = new CustomDateDialog(context,
					R.style.Dialog);
			// Months with 31 days and months with 30 days, stored as strings because they are
			// matched against String.valueOf of a 1-based month number; a month in neither list is
			// February.
			String[] months_big = new String[] { "1", "3", "5", "7", "8", "10",
					"12" };
			String[] months_little = new String[] { "4", "6", "9", "11" };

			/*
			 * 大月月份的集合
			 */
			final List<String> list_big = Arrays.asList(months_big);
			mCurrentDay = 0;

			/*
			 * 小月月份的集合
			 */
			final List<String> list_little = Arrays.asList(months_little);
			View layout = inflater.inflate(R.layout.date_picker_layout, null);
			final WheelView wv_year = (WheelView) layout.findViewById(R.id.year);
			wv_year.setAdapter(new NumericWheelAdapter(mStartYear, mEndYear));// 设置年份
			wv_year.setCyclic(true);// 可循环滚动
			wv_year.setCurrentItem(mYear - mStartYear);// 初始化时显示的数据
			final WheelView wv_month = (WheelView) layout.findViewById(R.id.month);
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			// The month wheel shows 1 to 12, so item mMonth displays month mMonth + 1.
			wv_month.setCurrentItem(mMonth);
			final WheelView wv_day = (WheelView) layout.findViewById(R.id.day);
			wv_day.setCyclic(true);
			NumericWheelAdapter adapter = null;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(mMonth + 1))) {
				adapter = new NumericWheelAdapter(1, 31);
				wv_day.setAdapter(adapter);
			} else if (list_little.contains(String.valueOf(mMonth + 1))) {
				adapter = new NumericWheelAdapter(1, 30);
				wv_day.setAdapter(adapter);
			} else {
				// Gregorian leap rule, parsed as (divisible by 4 and not by 100) or divisible by
				// 400: 2000 gives 29 days and 1900 gives 28.
				if ((mYear % 4 == 0) && (mYear % 100 != 0) || (mYear % 400 == 0))
					adapter = new NumericWheelAdapter(1, 29);
				else
					adapter = new NumericWheelAdapter(1, 28);
				wv_day.setAdapter(adapter);
			}

			wv_day.setCurrentItem(mDay - 1);// 初始化时显示的数据
			// mCurrentDay starts as the 1-based day shown on the day wheel. The day listener later
			// replaces it with the 1-based selected day, and the year and month listeners compare
			// against it.
			mCurrentDay = wv_day.getCurrentItem() + 1;

			// 设置滚轮显示与否
			wv_year.setVisibility(mYearVisible ? View.VISIBLE : View.GONE);
			wv_month.setVisibility(mMonthVisible ? View.VISIBLE : View.GONE);
			wv_day.setVisibility(mDayVisible ? View.VISIBLE : View.GONE);

			// 年份数值改变时的监听
			OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					// Converts the wheel index back to a year, so item 100 is 2000.
					int year_num = newValue + mStartYear;
					NumericWheelAdapter adapter = null;

					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						adapter = new NumericWheelAdapter(1, 31);
						wv_day.setAdapter(adapter);
					} else if (list_little.contains(String.valueOf(wv_month
							.getCurrentItem() + 1))) {
						adapter = new NumericWheelAdapter(1, 30);
						wv_day.setAdapter(adapter);
					} else {
						// Uses the newly selected year, so moving February from 2000 to 2001
						// shrinks the day wheel from 29 to 28 items.
						if ((year_num % 4 == 0) && (year_num % 100 != 0)
								|| (year_num % 400 == 0))
							adapter = new NumericWheelAdapter(1, 29);
						else
							adapter = new NumericWheelAdapter(1, 28);
						wv_day.setAdapter(adapter);
					}

					// Clamp: if day 31 is remembered and the new adapter has 30 items, mCurrentDay
					// becomes 30 and the wheel moves to item 29.
					if (mCurrentDay > adapter.getItemsCount()) {
						mCurrentDay = adapter.getItemsCount();
						wv_day.setCurrentItem(mCurrentDay - 1);
					}
				}
			};

			// 月数值改变时的监听
			OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					int month_num = newValue + 1;
					NumericWheelAdapter adapter = null;
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big.contains(String.valueOf(month_num))) {
						adapter = new NumericWheelAdapter(1, 31);
						wv_day.setAdapter(adapter);
					} else if (list_little
							.contains(String.valueOf(month_num))) {
						adapter = new NumericWheelAdapter(1, 30);
						wv_day.setAdapter(adapter);
					} else {
						// The year is read from the year wheel here because only the month
						// changed.
						if (((wv_year.getCurrentItem() + mStartYear) % 4 == 0)
								&& ((wv_year.getCurrentItem() + mStartYear) % 100 != 0)
								|| ((wv_year.getCurrentItem() + mStartYear) % 400 == 0))
							adapter = new NumericWheelAdapter(1, 29);
						else
							adapter = new NumericWheelAdapter(1, 28);
						wv_day.setAdapter(adapter);
					}

					if (mCurrentDay > adapter.getItemsCount()) {
						mCurrentDay = adapter.getItemsCount();
						wv_day.setCurrentItem(mCurrentDay - 1);
					}
				}
			};

			// 日数值改变时的监听
			OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {

				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					// Converts the item index to a day number, so item 0 records day 1.
					mCurrentDay = newValue + 1;
				}
			};

			// The listeners are attached after the initial setCurrentItem calls, so selecting the
			// default date above does not run them.
			wv_year.addChangingListener(wheelListener_year);
			wv_month.addChangingListener(wheelListener_month);
			wv_day.addChangingListener(wheelListener_day);

			// 根据屏幕密度来指定选择器字体的大小(不同屏幕可能不同)
			int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
					context.getResources().getDisplayMetrics());
			// The 16dp size computed above is in pixels (32 px at density 2.0), and the same value
			// goes to all three wheels.
			wv_day.TEXT_SIZE = textSize;
			wv_month.TEXT_SIZE = textSize;
			wv_year.TEXT_SIZE = textSize;

			TextView btn_finish = (TextView) layout
					.findViewById(R.id.tv_finish);
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no callback set, the finish button does nothing, not even dismiss the
					// dialog.
					if (null != onClickedInterface) {
						// The year index is offset by mStartYear, and the month and day indices
						// gain one to become 1-based values.
						onClickedInterface.customDateOnClicked(wv_year
								.getCurrentItem() + mStartYear, wv_month
								.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
						dialog.dismiss();
					}
				}
			});

			TextView btn_cancel = (TextView) layout
					.findViewById(R.id.tv_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The head view is revealed only when requested; its click reports 0, 0, 0 and then
			// dismisses even without a callback.
			if (mHeadButtonDisplay) {
				TextView headView = (TextView) layout
						.findViewById(R.id.tv_head);
				headView.setVisibility(View.VISIBLE);
				if (null != mHeadButtonText) {
					headView.setText(mHeadButtonText);
					headView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != onClickedInterface) {
								onClickedInterface.customDateOnClicked(0, 0, 0);
							}
							dialog.dismiss();
						}
					});
				}
			}

			dialog.setContentView(layout);

			// The dialog spans the full screen width and slides in with PopupAnimation at the
			// bottom of the screen.
			WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// 屏幕宽度
			int width = m.getDefaultDisplay().getWidth();
			Window window = dialog.getWindow();
			// 将动画设置到窗口
			window.setWindowAnimations(R.style.PopupAnimation);
			// 窗口底部居中
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = width;
			window.setAttributes(lp);
			return dialog;
		}

	}

}
