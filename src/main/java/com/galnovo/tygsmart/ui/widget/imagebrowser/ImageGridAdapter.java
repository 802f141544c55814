/*
 * Fills a grid with the pictures at the given paths. A check box on each picture is kept in step
 * with the shared static ImageBrowerActivity.selectedImages list. Each bind reads that list to set
 * the box, and each box click edits it directly and reports the new size.
 */
package com.galnovo.tygsmart.ui.widget.imagebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;

import java.util.List;

/**
 * The pictures of a folder in a grid; tapping one's box adds it to or takes it from
 * {@link ImageBrowerActivity#selectedImages}, at most maxCount of them.
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface OnSelectionChangeListener {
        void onSelectionChanged(int selectedNum);
    }

    private final Context context;
    private final List<String> images;
    /**
     * This is the upper bound on the selection size; with 0, every add is refused.
     */
    private final int maxCount;
    private final int layoutId;
    private OnSelectionChangeListener listener;

    public ImageGridAdapter(Context context, List<String> images, int maxCount, int layoutId) {
        this.context = context;
        this.images = images;
        this.maxCount = maxCount;
        this.layoutId = layoutId;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final String path = images.get(position);
        Glide.with(context).load(path).into((ImageView) convertView.findViewById(R.id.iv_image));
        final CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_select);
        // A recycled row still shows the previous picture's box state, so the box is set from the
        // selection on every bind.
        box.setChecked(ImageBrowerActivity.selectedImages.contains(path));
        // A new handler is attached on each bind so that it captures this row's current path and
        // box.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selected = ImageBrowerActivity.selectedImages;
                // The box has already toggled itself when onClick runs. The contains check also
                // keeps a path from being added twice.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                } else {
                    // The list is full, so the box's own toggle is undone and no size is reported.
                    // With maxCount 9 and 9 chosen, a tenth tap leaves 9.
                    box.setChecked(false);
                    Toast.makeText(context, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onSelectionChanged(selected.size());
                }
            }
        });
        return convertView;
    }
}
