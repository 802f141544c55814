/*
 * Runs the picture picker against a fake media store holding one picture, and checks that ticking
 * it and pressing the done button returns its path. A temporary file plays the picture. The Media
 * provider, registered under the media store's authority, answers every query with that file's
 * path. The file and the provider must exist before the activity is built, and the grid's adapter
 * is waited for before its first item is used.
 */
package com.galnovo.tygsmart.ui.widget.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.ui.login.LoginFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The picker lists the phone's pictures; one ticked and Done returns its path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class ImageBrowerActivityTest {

    /**
     * Static because Robolectric, not the test, creates the Media provider, so the two share the
     * file through this field; it is set before any query runs.
     */
    static File photo;

    /** The phone's media store, holding one picture. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores URI, projection, selection and order and always returns one row with only the
         * DATA column, the path of photo.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getPath()});
            return c;
        }
        /**
         * Type, insert, delete and update report nothing; the test needs only query.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksAPicture() throws Exception {
        photo = new File(Files.createTempDirectory("dcim").toFile(), "a.jpg");
        // One byte is written so the file exists on disk, not just as a path.
        Files.write(photo.toPath(), new byte[]{1});
        // External storage is reported mounted before the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY routes the resolver's media store queries to
        // Media.
        Robolectric.buildContentProvider(Media.class).create(info);

        ImageBrowerActivity a = Robolectric.buildActivity(ImageBrowerActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv);
        // The adapter is attached after setup returns, so the test polls until it is set.
        LoginFlows.until(() -> grid.getAdapter() != null);
        // getView builds the first item's view, whose checkbox click ticks the one picture.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.cb_select).performClick();
        a.findViewById(R.id.btn_one).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Collections.singletonList(photo.getPath()),
                shadowOf(a).getResultIntent().getStringArrayListExtra(ImageBrowerActivity.RESULT_KEY));
    }
}
