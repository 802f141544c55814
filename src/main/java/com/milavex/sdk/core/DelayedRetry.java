/*
 * Runnable that asks its RedPacketRainView to spawn packets for the next index, index + 1.
 */
package com.milavex.sdk.core;

class DelayedRetry implements Runnable {
    final RedPacketRainView owner;
    final int index;

    DelayedRetry(RedPacketRainView redPacketRainView, int index) {
        this.owner = redPacketRainView;
        this.index = index;
    }

    @Override
    public void run() {
        owner.spawnPackets(index + 1);
    }
}
