// Stand-in for the GDT (Tencent) ad SDK: an express ad's view; render() draws the placeholder
// and reports onRenderSuccess (its button is the click).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import stub.ads.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        if (getChildCount() > 0) {
            return;
        }
        addView(AdPlaceholder.view(getContext(), "横幅广告 (GDT)", Color.rgb(30, 110, 200),
                "了解更多", (Runnable) () -> listener.onADClicked(this)));
        AdPlaceholder.post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
