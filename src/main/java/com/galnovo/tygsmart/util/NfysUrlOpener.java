package com.galnovo.tygsmart.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Links that belong to another app (a scheme other than http/https that an installed app takes). */
public class NfysUrlOpener {

    public static boolean canOpen(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.startsWith("http")) return false;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(com.galnovo.tygsmart.MerchantApp.getInstance().getPackageManager()) != null;
    }

    /** Hands the link to its app; nothing happens when no app takes it. */
    public static void open(Context context, String url) {
        if (!canOpen(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
