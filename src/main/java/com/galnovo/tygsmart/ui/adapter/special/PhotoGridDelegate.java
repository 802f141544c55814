/*
 * Row that counts FriendPhotoBean.list, a null list counting as 0, and offers two actions only
 * when the list has photos. Taps go to PhotoAdapter.PhotoListener: action 0 opens the first
 * photo's path, action 1 opens all photos from index 0.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.FriendPhotoBean;
import com.galnovo.tygsmart.ui.adapter.PhotoAdapter;

/** A row of a user's photos: how many, with actions to open the first one or all of them. */
public class PhotoGridDelegate extends RowDelegate {
    private final PhotoAdapter.PhotoListener listener;

    public PhotoGridDelegate(PhotoAdapter.PhotoListener listener) {
        this.listener = listener;
    }

    public boolean matches(Object item) {
        return item instanceof FriendPhotoBean;
    }

    protected String title(Object item) {
        FriendPhotoBean photos = (FriendPhotoBean) item;
        return "照片 " + (photos.list == null ? 0 : photos.list.size());
    }

    protected String[] actions(Object item) {
        FriendPhotoBean photos = (FriendPhotoBean) item;
        // No actions for an empty or null list, so onAction is never reached when list.get(0)
        // would fail.
        return photos.list == null || photos.list.isEmpty() ? new String[0] : new String[]{"查看", "全部"};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        FriendPhotoBean photos = (FriendPhotoBean) item;
        if (action == 0) {
            listener.openPhoto(photos.list.get(0).getPicPath());
        } else {
            // Index 1 opens the whole set starting at position 0.
            listener.openPhotos(0);
        }
    }
}
