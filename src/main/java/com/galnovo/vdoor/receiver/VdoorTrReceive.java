/*
 * Extends the TR service receiver with an onHandler that does nothing, so every code, data and
 * message delivered here is ignored.
 */
package com.galnovo.vdoor.receiver;

import android.content.Context;

import com.galnovo.vdoortr.core.TRServiceReceiver;

public class VdoorTrReceive extends TRServiceReceiver {

    private static final String TAG = "VdoorTrReceive";
    @Override
    public void onHandler(Context context, int code, String data, String message) {

    }
}
