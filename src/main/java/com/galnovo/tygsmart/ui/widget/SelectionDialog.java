/*
 * Builds a bottom-anchored, full-width list dialog whose rows come from a string array. A tap on a
 * row reports that row's position. A caller sets up Builder with a context, an optional title, the
 * actions, select mode and an OnClickListener, then calls create(). create() inflates the
 * selection layout, wires the list and cancel button to the new dialog and sizes its window. The
 * row listener is read from the Builder when a row is tapped, not when the dialog is built, so a
 * listener set after create() still takes effect.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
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
import com.galnovo.tygsmart.ui.adapter.DialogArrayAdapter;

/**
 * 使用此Dialog,需要自己持有Dialog句柄
 */
public class SelectionDialog extends Dialog {

	private static final String TAG = "SelectionDialog";

	public SelectionDialog(Context context) {
		super(context);
	}

	public SelectionDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private ListView listView;
		private String[] actions;
		private DialogInterface.OnClickListener onClickListener;
		/**
		 * Passed to DialogArrayAdapter as its last argument; it stays false unless selectMode() is
		 * called, and nothing on the Builder turns it back off.
		 */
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
			// Returns void, unlike the other setters, so it cannot be chained; it must be called
			// before any row is tapped, since the row handler calls the listener without a null
			// check.
			this.onClickListener = onClickListener;
		}

		/**
		 * enable select mode
		 * 
		 * @return Builder this
		 */
		public SelectionDialog.Builder selectMode() {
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
			// Resolves the resource at once with the Builder's context, so only a plain String is
			// stored.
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

		/**
		 * for actions,you can set actions strings before create
		 * 
		 * @return String[] strings
		 */
		public String[] getActions() {
			return actions;
		}

		/**
		 * set actions strings for create
		 * 
		 * @param strings
		 * @return Builder this
		 */
		public Builder setActions(String[] strings) {
			this.actions = strings;
			return this;
		}

		/**
		 * create a ListView Dialog
		 * 
		 * @return SelectionDialog dialog
		 */
		public SelectionDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SelectionDialog dialog = new SelectionDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_selection, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView shareTo = (TextView) layout.findViewById(R.id.title);
			// The title view and its divider are shown only when the title exactly equals this
			// literal; any other title, including null, leaves both hidden and no title text set.
			if ("选择要呼叫的保安".equals(title)) {
				shareTo.setVisibility(View.VISIBLE);
				shareTo.setText(title);
				layout.findViewById(R.id.title_line).setVisibility(View.VISIBLE);
			} else {
				shareTo.setVisibility(View.GONE);
				layout.findViewById(R.id.title_line).setVisibility(View.GONE);
			}

			listView = (ListView) layout.findViewById(R.id.listview);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Log.d(TAG, "position:" + position + ",id" + id);
					// Passes the row position as the DialogInterface 'which' value, then
					// dismisses, so one tap both reports and closes.
					onClickListener.onClick(dialog, position);
					dialog.dismiss();
				}
			});

			listView.setAdapter(new DialogArrayAdapter(this.context,
					R.layout.item_simple_dialog, this.actions, this.isSelectMode));
			layout.findViewById(R.id.cancal_share)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Uses cancel rather than dismiss, so a cancel listener on the dialog
							// runs, as it would for a tap outside.
							dialog.cancel();
						}
					});
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			/**
			 * gravity = bottom; width = screen width
			 */
			WindowManager mWm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Takes the default display's full pixel width, e.g. 1080 on a 1080x1920 screen; with
			// BOTTOM gravity the dialog then spans the screen edge to edge along the bottom.
			int width = mWm.getDefaultDisplay().getWidth();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.PopupAnimation);
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = width;
			dialogWindow.setAttributes(lp);
			return dialog;
		}
	}
}
