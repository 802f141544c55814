/*
 * Builds a bottom-anchored list dialog for picking one PayInfo.Household, sized to the full screen
 * width and two thirds of its height. Builder collects the title, the households, a household
 * serial and an OnClickListener. create() inflates the same selection layout as the plain
 * selection dialog, always shows an enlarged title, hides the cancel button and hands the
 * households and serial to PayAreasAdapter. A row tap reports the row position through the
 * listener, which is read from the Builder at tap time, and then dismisses the dialog.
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
import com.galnovo.tygsmart.network.response.PayInfo;
import com.galnovo.tygsmart.ui.adapter.PayAreasAdapter;

import java.util.List;

/**
 * 使用此Dialog,需要自己持有Dialog句柄
 */
public class SelectionPayAreaDialog extends Dialog {

	private static final String TAG = "SelectionPayAreaDialog";

	public SelectionPayAreaDialog(Context context) {
		super(context);
	}

	public SelectionPayAreaDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		/**
		 * Handed unchanged to PayAreasAdapter in create(); the dialog code itself does nothing
		 * else with it.
		 */
		private String householdSerial;
		private ListView listView;
		private List<PayInfo.Household> areas;
		private DialogInterface.OnClickListener onClickListener;
		private boolean isSelectMode;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * get listener
		 * 
		 * @return Builder.onClickListener
		 */
		public DialogInterface.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		/**
		 * set listener
		 * 
		 * @param onClickListener
		 *            the OnClickListener to set
		 */
		public void setOnClickListener(
				DialogInterface.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

		/**
		 * enable select mode
		 * 
		 * @return Builder this
		 */
		public SelectionPayAreaDialog.Builder selectMode() {
			this.isSelectMode = true;
			return this;
		}

		/**
		 * set title
		 * 
		 * @param titleId
		 *            the title resource to set
		 */
		public Builder setTitle(int titleId) {
			this.title = context.getText(titleId).toString();
			return this;
		}

		/**
		 * set title
		 * 
		 * @param title
		 *            the title to set
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setHouseholdSerial(String householdSerial) {
			this.householdSerial = householdSerial;
			return this;
		}

		/**
		 * for areas,you can set areas before create
		 * 
		 * @return List<PayInfo.Household> areas
		 */
		public List<PayInfo.Household> getAreas() {
			return areas;
		}

		/**
		 * set areas for create
		 * 
		 * @param strings
		 * @return Builder this
		 */
		public Builder setAreas(List<PayInfo.Household> strings) {
			// Keeps the list reference itself; the adapter is built from it in create(), so
			// positions later reported to the listener index into this same list.
			this.areas = strings;
			return this;
		}

		/**
		 * create a ListView Dialog
		 * 
		 * @return SelectionPayAreaDialog dialog
		 */
		public SelectionPayAreaDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SelectionPayAreaDialog dialog = new SelectionPayAreaDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_selection, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView shareTo = (TextView) layout.findViewById(R.id.title);
			// Unlike the plain selection dialog, the title and divider are shown whatever the
			// title is; a null title simply leaves the text empty.
			shareTo.setVisibility(View.VISIBLE);
			shareTo.setText(title);
			layout.findViewById(R.id.title_line).setVisibility(View.VISIBLE);

			listView = (ListView) layout.findViewById(R.id.listview);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Log.d(TAG, "position:" + position + ",id" + id);
					// The listener must be set before a row is tapped, as it is called without a
					// null check; the position is the row index in the list given to setAreas.
					onClickListener.onClick(dialog, position);
					dialog.dismiss();
				}
			});

			listView.setAdapter(new PayAreasAdapter(this.context, this.areas,
					R.layout.item_areas_dialog, this.householdSerial));
			// With the cancel button hidden, the dialog closes only through a row tap, a tap
			// outside, or the back key.
			layout.findViewById(R.id.cancal_share)
					.setVisibility(View.GONE);
			layout.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
			shareTo.setVisibility(View.VISIBLE);
			shareTo.setText(title);
			// The title is restyled to 20sp and a theme colour, overriding whatever the shared
			// layout declares for it.
			shareTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			shareTo.setTextColor(context.getResources().getColor(R.color.textColor_A6));

			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			/**
			 * gravity = bottom; width = screen width; height = 2/3 of screen height
			 */
			WindowManager mWm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = mWm.getDefaultDisplay().getWidth();
			int height = mWm.getDefaultDisplay().getHeight();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.PopupAnimation);
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = width;
			// Two thirds of the display height in pixels, multiplying before the integer division,
			// e.g. 1920 gives 2*1920/3 = 1280; dividing first would drop the remainder earlier.
			lp.height = 2*height/3;
			dialogWindow.setAttributes(lp);
			return dialog;
		}
	}
}
