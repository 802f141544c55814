/*
 * Builds a list dialog anchored to the bottom of the screen through the nested `Builder`. The
 * builder makes its adapter when constructed. `create()` inflates the list layout, binds that
 * adapter, and wraps item clicks so the optional listener runs and then the dialog dismisses.
 * `create()` also sets the window width to the display width and fixes the height at 360dp when
 * the adapter holds more than 5 items. The listener is read at click time, so it may be set before
 * or after `create()`.
 */
package com.galnovo.tygsmart.ui.widget;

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
	
	private static final String TAG = "PropertyPhoneListDialog";
	
	public PropertyPhoneListDialog(Context context) {
		super(context);
	}
	
	public PropertyPhoneListDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context mContext;
		private ListView listView;
		private PropertyPhoneListPopupWindowAdapter mAdpter = null;
		
		public Builder(Context context) {
			this.mContext = context;
			mAdpter = new PropertyPhoneListPopupWindowAdapter(mContext);
		}
		
		private AdapterView.OnItemClickListener mListemer;
		
		public AdapterView.OnItemClickListener getOnItemClickListener() {
			return mListemer;
		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener listemer) {
			this.mListemer = listemer;
		}
		
		public PropertyPhoneListDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PropertyPhoneListDialog dialog = new PropertyPhoneListDialog(mContext, R.style.Dialog);
			View layout = inflater.inflate(R.layout.layout_custom_list_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			listView = (ListView) layout.findViewById(R.id.listView);
			listView.setAdapter(mAdpter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A null listener is allowed. The click then only dismisses.
					if(mListemer != null)
						mListemer.onItemClick(parent, view, position, id);
					
					// The dialog dismisses after every item click, once the listener has returned.
					dialog.dismiss();
				}

			});
			
			dialog.setContentView(layout);
			// 设置点击对话框外部，dialog消失
			dialog.setCanceledOnTouchOutside(true);
			//设置popwindow能占满全屏
			WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// The display width in pixels becomes the window width, so the dialog spans the full
			// screen width.
			int width = manager.getDefaultDisplay().getWidth();
			//设置popwindow出现和消失的动画效果  
            Window window = dialog.getWindow();  
            window.setWindowAnimations(R.style.PopupAnimation);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams  lp = window.getAttributes();
            lp.width = width;    //如果个数很多，设置可滚动的固定高度
            // The item count is read once, here. For example, 6 items get a fixed 360dp height
            // that scrolls, while 5 or fewer keep the window's existing height.
            if(mAdpter.getCount() > 5) {
            	// Converts 360dp to pixels with the display density. For example, at density 3
            	// this gives 1080px.
            	lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, mContext.getResources().getDisplayMetrics());
            }
            
          
            window.setAttributes(lp);
            
			return dialog;
		}

	}

}
