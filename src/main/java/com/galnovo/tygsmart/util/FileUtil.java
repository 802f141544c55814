package com.galnovo.tygsmart.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files under the app's own storage. */
public class FileUtil {

    /** The folder type/name under the app's cache folder (not created here). */
    public static File getFileCacheFolder(String type, String name, Context context) {
        return new File(new File(context.getCacheDir(), type), name);
    }

    /** Appends the text as a line to the named file in the app's files folder. */
    public static void saveContentToFile(Context context, String content, String fileName) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName), true);
        try {
            out.write((content + "\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
