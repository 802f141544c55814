/*
 * Forwards a view click to the slot manager's controller; on an exception it closes the hosting ad
 * activity, if there is one, and prints the stack trace.
 */
package com.milavex.sdk.core;

import android.view.View;

import com.milavex.sdk.base.activity.AdActivity;

class ViewClickListener implements View.OnClickListener {

    final AdSlotManager holder;

    ViewClickListener(AdSlotManager holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.controller.handleClick(holder.controller);
        } catch (Exception e) {
            // The host activity is cast to AdActivity, so this recovery path expects that activity
            // type.
            if (holder.getActivity() != null) {
                ((AdActivity) holder.getActivity()).closeAd();
            }
            e.printStackTrace();
        }
    }
}
