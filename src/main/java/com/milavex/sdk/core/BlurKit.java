package com.milavex.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Process-wide holder. init must run before getInstance(), which throws otherwise.
 */
public class BlurKit {

    private static RenderScript renderScript;
    private static BlurKit instance;

    public static BlurKit getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }
        return instance;
    }

    public static void init(Context context) {
        // Later calls are ignored, so the first caller's application context is the one kept.
        if (instance != null) {
            return;
        }
        instance = new BlurKit();
        // Uses the application context so the RenderScript does not hold on to an activity.
        renderScript = RenderScript.create(context.getApplicationContext());
    }

    /**
     * Blurs in place: the result is copied back into the given bitmap, and that same object is
     * returned. Errors are logged, not thrown.
     */
    public Bitmap blur(Bitmap bitmap, int blur) {
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur script = null;
        try {
            input = Allocation.createFromBitmap(renderScript, bitmap);
            output = Allocation.createTyped(renderScript, input.getType());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                // ScriptIntrinsicBlur accepts radii above 0 up to 25. Other values throw, and the
                // catch below handles them.
                script.setRadius(blur);
                script.setInput(input);
                script.forEach(output);
            }
            output.copyTo(bitmap);
        } catch (Throwable e) {
            AdLog.error("blur error: ", e);
        } finally {
            if (script != null) {
                script.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (input != null) {
                input.destroy();
            }
        }
        return bitmap;
    }

}
