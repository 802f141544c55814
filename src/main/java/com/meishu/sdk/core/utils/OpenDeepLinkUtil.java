/*
 * Holds one listener for the result of opening a deep link in a lazily created singleton, and
 * delivers a result to that listener at most once.
 */
package com.meishu.sdk.core.utils;

public class OpenDeepLinkUtil {

    public OpenDeepLinkUtil.OnOpenDeepLinkListener openDeepLinkListener;

    public interface OnOpenDeepLinkListener {
        void onOpenDeepLinkRes(boolean isSuccess);
    }

    public static OpenDeepLinkUtil getInstance() {
        return OpenDeepLinkUtil.OpenDeepLinkUtilHolder.instance;
    }

    public static class OpenDeepLinkUtilHolder {
        /**
         * Created when the holder class is first loaded, on the first getInstance call.
         */
        public static final OpenDeepLinkUtil instance = new OpenDeepLinkUtil();
    }

    private OpenDeepLinkUtil() {

    }

    public void setJumpDeepLinkListener(OpenDeepLinkUtil.OnOpenDeepLinkListener jumpDeepLinkListener) {
        // Replaces any listener still waiting.
        this.openDeepLinkListener = jumpDeepLinkListener;
    }

    /**
     * Clears the listener after calling it, so later results are dropped until a new one is set.
     * If the listener throws, the exception is caught and the listener stays set.
     */
    public static void notifyJumpDeepLinkRes(boolean isSuccess) {
        try {
            if (OpenDeepLinkUtil.getInstance().openDeepLinkListener != null) {
                OpenDeepLinkUtil.getInstance().openDeepLinkListener.onOpenDeepLinkRes(isSuccess);
                OpenDeepLinkUtil.getInstance().openDeepLinkListener = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
