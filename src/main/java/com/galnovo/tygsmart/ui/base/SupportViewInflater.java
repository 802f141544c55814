package com.galnovo.tygsmart.ui.base;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

/**
 * The appcompat layouts are androidx's (the app's appcompat): for the older screens, on the
 * support library's AppCompatActivity, their androidx widgets are made as the support library's
 * own ("androidx.appcompat.X" as "android.support.v7.X", "androidx.core.widget.X" as
 * "android.support.v4.widget.X"). Set as the theme's viewInflaterClass by LifecycleActivity.
 */
public class SupportViewInflater extends AppCompatViewInflater {

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        String support = name.startsWith("androidx.appcompat.") ? "android.support.v7." + name.substring(19)
                : name.startsWith("androidx.core.widget.") ? "android.support.v4.widget." + name.substring(21) : null;
        if (support == null) return null;
        try {
            return (View) Class.forName(support).getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no support widget " + support, e);
        }
    }
}
