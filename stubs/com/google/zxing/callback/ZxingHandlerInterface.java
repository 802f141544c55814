// Stand-in for the ZXing Android capture sample's callback (not served): the scanning screen that
// CaptureActivityHandler reports to.
package com.google.zxing.callback;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.view.ViewfinderView;

public interface ZxingHandlerInterface {
    void handleDecode(Result result, Bitmap barcode);

    Handler getHandler();

    void drawViewfinder();

    ViewfinderView getViewfinderView();
}
