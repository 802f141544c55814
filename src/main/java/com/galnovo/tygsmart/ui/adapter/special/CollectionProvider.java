/*
 * Row for a picked File with its name as title and one delete action. A tap casts the Context to
 * Callback and passes the row index. The thumbnail is decoded from the path at the same index in
 * pathSource, so setPathSource must be called before the first bind.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galnovo.tygsmart.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A picture picked for a post: its thumbnail and a remove action. */
public class CollectionProvider extends RowDelegate {
    /** The editor, which drops the picture at that index. */
    public interface Callback {
        void removeImage(int index);
    }

    private PathProvider.Source pathSource;

    public void setPathSource(PathProvider.Source pathSource) {
        this.pathSource = pathSource;
    }

    public boolean matches(Object item) {
        return item instanceof File;
    }

    protected String title(Object item) {
        return ((File) item).getName();
    }

    protected String[] actions(Object item) {
        return new String[]{"删除"};
    }

    /**
     * The Context given to bindView must implement Callback, or the tap throws ClassCastException.
     */
    protected void onAction(Context context, int position, Object item, int action) {
        ((Callback) context).removeImage(position);
    }

    public void bindView(Context context, int index, Object item, BinderViewHolder holder) {
        super.bindView(context, index, item, holder);
        // Copied into a list so a path can be taken by index; row index and the source's iteration
        // order must line up.
        List<String> paths = new ArrayList<String>(pathSource.getPaths());
        // A row with no matching path keeps the image hidden by the base bind, since image()
        // returns 0 here.
        if (index < paths.size()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes at 1/8 width and height, e.g. 4000x3000 becomes 500x375,
            // 1/64 of the pixels.
            options.inSampleSize = 8;
            Bitmap thumb = BitmapFactory.decodeFile(paths.get(index), options);
            ImageView image = (ImageView) holder.findView(R.id.item_image);
            image.setImageBitmap(thumb);
            // decodeFile returns null for a missing or undecodable file, and the image is then
            // hidden.
            image.setVisibility(thumb == null ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
}
