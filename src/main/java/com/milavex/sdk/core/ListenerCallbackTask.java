/*
 * Posted callback that calls update(0, 0) on the player's surface controller, doing nothing once
 * the player's callbackHandler differs from the handler the owner holds.
 */
package com.milavex.sdk.core;

    class ListenerCallbackTask implements Runnable {
        final PrepareRunnable owner;

        ListenerCallbackTask(PrepareRunnable owner) { this.owner = owner; }

        @Override
        public void run() {
            // 仅当处理器未被替换时才回调
            if (owner.player.callbackHandler != owner.handler) return;
            VideoSurfaceController controller = owner.player.surfaceController;
            if (controller != null) controller.update(0, 0);
        }
    }
