/*
 * Loader that ignores the incoming bundle and passes each requested ad unit to the inherited
 * loadAd with a fixed 6.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.os.Bundle;

import com.milavex.sdk.base.models.MilavexAdUnit;

public class DefaultAdLoader extends BaseAdLoader {

    public DefaultAdLoader(Context context) {
        super(context);
    }

    @Override
    protected void onLoadAd(Bundle bundle, MilavexAdUnit milavexAdUnit) {
        loadAd(milavexAdUnit, 6);
    }

}
