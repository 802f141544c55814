/*
 * Draws a 600x720 white card with the prize picture stretched into the top 600x600 square and the
 * name centered below it. The picture is fetched on a helper thread that the caller waits for, for
 * up to five seconds. If the fetch fails or runs out of time, the card shows only the name.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

/** The picture a prize is shared as: the prize's picture with its name under it on a white card. */
public class ShareContentBuilder {
    private static final int WIDTH = 600, PICTURE = 600, HEIGHT = 720;

    public static Bitmap buildShareBitmap(Context context, String name, final String pictureUrl) {
        Bitmap card = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Bitmap picture = load(pictureUrl);
        if (picture != null) {
            // A null source rectangle takes the whole picture. It is scaled to fill the square
            // without keeping its aspect ratio.
            canvas.drawBitmap(picture, null, new Rect(0, 0, WIDTH, PICTURE), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        // With center alignment, x 300 is the middle of the text. The baseline sits 72 px below
        // the picture, at y 672.
        canvas.drawText(name == null ? "" : name, WIDTH / 2f, PICTURE + 72, paint);
        return card;
    }

    /** The picture, fetched off the calling thread (at most 5 s), or null. */
    private static Bitmap load(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The one-element array lets the lambda hand back the bitmap, since a captured local must
        // be effectively final.
        final Bitmap[] result = new Bitmap[1];
        Thread fetch = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                result[0] = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                LogUtil.e("ShareContentBuilder", "picture not loaded: " + e);
            }
        });
        fetch.start();
        try {
            // join returns after 5000 ms even if the fetch is still running. result[0] is then
            // read as it stands, which is null when the fetch has not finished.
            fetch.join(5000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
