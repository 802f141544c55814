/*
 * Binder callback interface that receives ad event codes together with either a Bundle or a fixed
 * set of primitive values.
 */
package com.milavex.sdk.core;

import android.os.Bundle;
import android.os.IInterface;

public interface AdEventListener2 extends IInterface {
    void onEventBundle(int event, Bundle bundle);
    void onEventPrimitive(int event, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue);

}
