/*
 * Shows picture folders in a full-width popup list and passes the tapped one back. The rows and
 * the tap handling both use the same folder list, so a row's position is its index in that list.
 * The listener is read at tap time, so it may be set after construction.
 */
package com.galnovo.tygsmart.ui.widget.imagebrowser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;

import java.util.List;

/** A list of the picture folders; tapping one reports it and closes the list. */
public class FolderPopupWindow extends PopupWindow {

    public interface OnFolderSelectListener {
        void onFolderSelected(ImageFolder imageFolder);
    }

    private OnFolderSelectListener listener;

    /**
     * layoutId is the row layout and must contain iv_dir_image, tv_dir_name and tv_dir_count. The
     * last super argument makes the popup focusable.
     */
    public FolderPopupWindow(final Context context, final List<ImageFolder> folders, int height, final int layoutId) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_folder_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ListView list = (ListView) getContentView().findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter<ImageFolder>(context, layoutId, folders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when one is given; a new row is inflated only
                // otherwise.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
                }
                ImageFolder folder = getItem(position);
                // The folder's first picture serves as its thumbnail. The count label gets 张
                // appended, e.g. 12张.
                Glide.with(context).load(folder.getFirstImagePath()).into((ImageView) convertView.findViewById(R.id.iv_dir_image));
                ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(folder.getName());
                ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(folder.getCount() + "张");
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onFolderSelected(folders.get(position));
                }
                // The list closes after every tap, even when no listener is set.
                dismiss();
            }
        });
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }
}
