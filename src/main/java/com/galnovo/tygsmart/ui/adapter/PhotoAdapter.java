package com.galnovo.tygsmart.ui.adapter;

/** What a screen showing a user's photos does when a photo is tapped. */
public class PhotoAdapter {
    public interface PhotoListener {
        void openPhotos(int index);

        void openPhoto(String path);
    }
}
