package com.galnovo.tygsmart.datasource.wechat;

import android.content.Context;

/** Where the WeChat binding screens get their data: the screen's context for now; requests go through UUMS. */
public class BindDataSource {
    protected final Context context;

    public BindDataSource(Context context) {
        this.context = context;
    }
}
