// Stand-in for the Beizi ad SDK (com.beizi.fusion): splash events.
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int code);

    void onAdClosed();

    void onAdClicked();

    void onAdTick(long millisLeft);
}
