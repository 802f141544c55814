/*
 * Builds a bottom-anchored dialog that lists OpenHouseholdListBean items through AreasAdapter and
 * passes the household serial to the adapter. The Builder collects the title, items, serial and an
 * optional click listener, and create() reads them once to wire the inflated layout, so every
 * setter must run before create(). A row tap reports its position twice, first to the listener and
 * then as an EventBus OnItemClickAreaItem event, and then dismisses the dialog. Whether a listener
 * was set also decides whether the cancel button or a styled title is shown.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;
import com.galnovo.tygsmart.ui.adapter.AreasAdapter;
import com.galnovo.tygsmart.util.ALLEvents;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Carries no state of its own; all configuration lives in Builder and is applied in create().
 */
public class SelectionAreaDialog extends Dialog {

	private static final String TAG = SelectionAreaDialog.class.getSimpleName();

	public SelectionAreaDialog(Context context) {
		super(context);
	}

	public SelectionAreaDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Assigned in create(), so it holds the list view of the most recently created dialog.
		 */
		private ListView listView;
		private DialogInterface.OnClickListener onClickListener;
		private boolean isSelectMode;
		private List<OpenHouseholdListBean> areas;
		private String householdSerial;

		public Builder(Context context) {
			this.context = context;
		}

		public DialogInterface.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		/**
		 * create() reads this once to choose between the cancel button and the plain-title layout.
		 * The row handler reads the field at tap time, so a later change affects clicks but not
		 * the layout.
		 */
		public void setOnClickListener(
				DialogInterface.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

		/**
		 * 设置选择器为选择模式
		 */
		public Builder selectMode() {
			isSelectMode = true;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = context.getText(title).toString();
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the household serial
		 */
		public Builder setHouseholdSerial(String householdSerial) {
			this.householdSerial = householdSerial;
			return this;
		}

		/**
		 * 获取选择数据集
		 */
		public List<OpenHouseholdListBean> getAreas() {
			return areas;
		}

		/**
		 * 设置数据集
		 */
		public Builder setAreas(List<OpenHouseholdListBean> areas) {
			this.areas = areas;
			return this;
		}

		/**
		 * Display.getWidth and getHeight, used below, are deprecated, hence the suppression.
		 */
		@SuppressWarnings("deprecation")
		public SelectionAreaDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final SelectionAreaDialog dialog = new SelectionAreaDialog(context,
					R.style.Dialog);
			final View layout = inflater.inflate(R.layout.dialog_selection,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView titleView = (TextView) layout.findViewById(R.id.title);

			// The title is shown here only when it equals this exact literal. Any other title,
			// including null, hides it and its divider, unless the no-listener branch below shows
			// it again.
			if ("选择要呼叫的保安".equals(title)){
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
				layout.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
				layout.findViewById(R.id.title_line).setVisibility(View.GONE);
			}

			listView = (ListView) layout.findViewById(R.id.listview);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d(TAG, "position:" + position + ",id" + id);
					if (onClickListener != null) {
						// The listener runs before the event is posted and before dismiss, so it
						// still sees the dialog showing.
						onClickListener.onClick(dialog, position);
					}
					// 通知列表点击事件
					EventBus.getDefault().post(new ALLEvents.OnItemClickAreaItem(position));
					dialog.dismiss();
				}
			});
			listView.setAdapter(new AreasAdapter(context, areas,
					R.layout.item_areas_dialog, householdSerial));
			// With a listener, the cancel button cancels the dialog. Without one, the cancel
			// button is hidden and the title is always shown at 20sp with its divider, which
			// overrides the literal check above.
			if(onClickListener != null){
				layout.findViewById(R.id.cancal_share).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			} else {
				layout.findViewById(R.id.cancal_share).setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
				titleView.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 20);
				titleView.setTextColor(context.getResources().getColor(R.color.textColor_A6));
				layout.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
			}
			dialog.setContentView(layout);
			// A tap outside the window cancels it, as the cancel button does.
			dialog.setCanceledOnTouchOutside(true);
			WindowManager m = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = m.getDefaultDisplay().getWidth();
			int height = m.getDefaultDisplay().getHeight();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.PopupAnimation);
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = width; // 宽度
			// Integer math multiplies before dividing: a 1920-pixel display gives 1280, and a
			// 1000-pixel one gives 666.
			lp.height = height * 2 / 3; // 高度
			dialogWindow.setAttributes(lp);
			return dialog;
		}
	}
}
