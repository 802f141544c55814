/*
 * Hands web page file-upload requests to ImagePicker: each entry point stores the page's callback,
 * then opens the picker with the context given to the constructor. selectPic and selectPicWithType
 * take single-Uri callbacks, while onShowFileChooser takes the array form.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galnovo.tygsmart.controller.ImagePicker;

public class SelectPicWebChromeClient extends WebChromeClient {
    private Context context;

    public SelectPicWebChromeClient(Context context) {
        this.context = context;
    }

    public void selectPic(ValueCallback<Uri> uploadMsg) {
        ImagePicker.setFileCallback(uploadMsg);
        ImagePicker.openPicker(context);
    }

    public void selectPicWithType(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        ImagePicker.setFileCallback(valueCallback);
        ImagePicker.openPicker(context);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        ImagePicker.setFilesCallback(filePathCallback);
        ImagePicker.openPicker(context);
        // Returning true tells WebView the request is handled here, so the stored callback must be
        // invoked later.
        return true;
    }
}
