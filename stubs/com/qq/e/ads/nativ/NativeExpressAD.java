// Stand-in for the GDT (Tencent) ad SDK: the express ad loader. loadAD calls back on the main
// thread: onNoAD for a failing slot (see stub.ads.AdPlaceholder), else onADLoaded with the ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stub.ads.AdPlaceholder;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String slot;
    private final NativeExpressADListener listener;

    /**
     * The ADSize is ignored here, while the GDT SDK sizes the express ads it loads by it.
     */
    public NativeExpressAD(Context context, ADSize size, String slot, NativeExpressADListener listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAD(int count) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.fails(slot)) {
                listener.onNoAD(new AdError(AdPlaceholder.NO_AD, "no ad"));
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressADView(context, listener));
            }
            listener.onADLoaded(ads);
        });
    }
}
