/*
 * Connects the privacy dialog to an AdConfig: a button click with any value calls the owner's
 * openDownload, while show and close events do nothing.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.view.PrivacyDialog;

/**
 * 隐私弹窗回调适配：收敛占位 onShowSuccess/onCloseClick。
 */
class PrivacyDialogAdapter implements PrivacyDialog.DialogCallback {
    final AdConfig owner;

    PrivacyDialogAdapter(AdConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onShowSuccess() {
    }

    @Override
    public void onButtonClick(String v) {
        this.owner.openDownload();
    }

    @Override
    public void onCloseClick() {
    }
}
