/*
 * Calls invalidate on the given view each time the runnable runs.
 */
package com.milavex.sdk.core;

class ViewInvalidator implements Runnable {
    final InvalidatableView view;

    ViewInvalidator(InvalidatableView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.invalidate();
    }
}
