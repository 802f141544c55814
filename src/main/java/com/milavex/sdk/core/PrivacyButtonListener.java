/*
 * Privacy dialog listener that opens the stored url with the owner's host ad data when any button
 * is clicked, whatever its label; close and show events do nothing.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.view.PrivacyDialog;

class PrivacyButtonListener implements PrivacyDialog.DialogListener {
    final DownloadStartListener owner;
    final String url;

    PrivacyButtonListener(DownloadStartListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public void onButtonClick(String label) {
        UrlLauncher.open(this.url, this.owner.host.adData);
    }

    public void onCloseClick() {
    }

    public void onShowSuccess() {
    }
}
