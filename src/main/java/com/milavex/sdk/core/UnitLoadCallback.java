package com.milavex.sdk.core;

class UnitLoadCallback extends TaskExecutor.TaskCallback {

    final AdViewHolder owner;

    UnitLoadCallback(AdViewHolder owner) {
        this.owner = owner;
    }

    /**
     * On success, notifies the load listener first, then registers the holder with FileAgeFilter.
     */
    @Override
    public void callback(Exception e) {
        if (e != null) {
            return;
        }
        if (this.owner.loadListener != null) {
            this.owner.loadListener.onAdLoadSuccess();
        }

        FileAgeFilter.getInstance().register(this.owner.adUnit, this.owner);
    }
}
