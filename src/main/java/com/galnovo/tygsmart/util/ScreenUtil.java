package com.galnovo.tygsmart.util;

import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;

/** Screen sizes of the app's display, a toast, a masked phone number. */
public class ScreenUtil extends DensityUtil {

    public static int getScreenWidth() {
        return getScreenWidth(MerchantApp.getInstance());
    }

    public static void showToast(String text) {
        Toast.makeText(MerchantApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

}
