/*
 * Binds each file entry to a grid cell. An empty URL is the add cell and shows a plus sign. A
 * voice entry shows a note sign with its length. Any other entry is a picture: one that exists as
 * a local file is decoded here, and the rest are loaded from their address through ImageLoader.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.util.ImageLoader;

import java.io.File;
import java.util.List;

/** Pictures (a local file or an uploaded address) and voice notes of an order; an entry without a file is the "add" cell. */
public class FileGridAdapter extends LayoutListAdapter<FileListUnit> {

    public FileGridAdapter(Context context, List<FileListUnit> files, int layoutId) {
        super(context, files, layoutId);
    }

    @Override
    protected void bind(View row, FileListUnit unit, int position) {
        ImageView image = (ImageView) row.findViewById(R.id.iv_file);
        String url = unit.getFileUrl();
        // Clears the previous image and sets a gray background first, because the cell may be
        // recycled from a picture entry.
        image.setImageDrawable(null);
        image.setBackgroundColor(Color.LTGRAY);
        // An empty or null URL marks the add cell.
        if (TextUtils.isEmpty(url)) {
            text(row, R.id.tv_file_text, "+");
        } else if (unit.getType() == FileListUnit.DEFINE_TYPE_VOICE) {
            text(row, R.id.tv_file_text, "♪ " + unit.getLengthOfTime() + "\"");
        } else {
            text(row, R.id.tv_file_text, "");
            // A path that exists on the device is decoded directly from disk.
            if (new File(url).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each dimension, so a 4000x3000 photo loads as 1000x750,
                // which keeps memory low for a grid thumbnail.
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(url, options));
            } else {
                ImageLoader.loadImage(image, url, 0, context);   // an uploaded picture, by its address
            }
        }
    }
}
