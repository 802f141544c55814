package com.galnovo.tygsmart.util;

import android.graphics.Bitmap;

import com.galnovo.tygsmart.MerchantApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** Files kept for a while in the app's cache ("temp"): photos taken, recordings, pictures to upload. */
public class TempFileManager {
    private static final TempFileManager INSTANCE = new TempFileManager();

    public static TempFileManager getInstance() {
        return INSTANCE;
    }

    private File dir() {
        File dir = new File(MerchantApp.getInstance().getCacheDir(), "temp");
        dir.mkdirs();
        return dir;
    }

    /** The file of that name in the temp folder (a new unique name when null); not created. */
    public File getTempFile(String name) {
        return new File(dir(), name == null ? UUID.randomUUID().toString() : name);
    }

    /** Like getTempFile, with any earlier file of that name removed. */
    public File createTempFile(String name) {
        File file = getTempFile(name);
        file.delete();
        return file;
    }

    public File createFile(String name) {
        return createTempFile(name);
    }

    /** A new file for a voice recording. */
    public File createRecordFile(String name) {
        return createTempFile(name == null ? UUID.randomUUID() + ".amr" : name);
    }

    /** The bitmap written as JPEG into the temp folder, or null if it can't be written. */
    public File saveBitmap(String name, Bitmap bitmap) {
        File file = createTempFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public void deleteFile(File file) {
        if (file != null) file.delete();
    }

    /** Deletes the files of a folder. */
    public void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) f.delete();
    }
}
