/*
 * Fills one page of the emoji grid from the session's emoji map. The constructor copies that
 * page's slice of drawable ids, and getView draws each one as an ImageView, followed by a final
 * delete cell. Views are created fresh on every call and never recycled.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.account.UserSession;

import java.util.ArrayList;
import java.util.List;

/** One page of the emoji panel: FACES_PER_PAGE faces, then a delete cell. */
public class FaceGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> faces = new ArrayList<Integer>();

    public FaceGridAdapter(Context context, int page) {
        this.context = context;
        // Page slices follow the iteration order of the map's values.
        List<Integer> all = new ArrayList<Integer>(UserSession.getEmojiMap().values());
        // If FACES_PER_PAGE were 20, page 1 would take the ids at indexes 20 through 39, stopping
        // early when the map runs out.
        int from = page * UserSession.FACES_PER_PAGE;
        for (int i = from; i < all.size() && i < from + UserSession.FACES_PER_PAGE; i++) {
            faces.add(all.get(i));
        }
    }

    public int getCount() {
        // The count is fixed, so a short last page still has FACES_PER_PAGE face cells, with the
        // missing ones left empty, and the delete cell stays in the last position.
        return UserSession.FACES_PER_PAGE + 1;
    }

    public Object getItem(int position) {
        // Returns null for empty cells and for the delete cell.
        return position < faces.size() ? faces.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell at index FACES_PER_PAGE is always the delete cell, however many faces the page
        // holds.
        if (position == UserSession.FACES_PER_PAGE) {
            TextView delete = new TextView(context);
            delete.setText("⌫");
            return delete;
        }
        ImageView face = new ImageView(context);
        if (position < faces.size()) {
            face.setImageResource(faces.get(position));
        }
        return face;
    }
}
