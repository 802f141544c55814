/*
 * Render view whose renderUnit posts a RenderSizeTask for the unit to the view's queue, so the
 * work runs later on the UI thread; the bundle is ignored.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.os.Bundle;

import com.milavex.sdk.base.models.MilavexAdUnit;

public class UnitRenderView
    extends AdRenderView
{
    public UnitRenderView(Context paramContext)
    {
        super(paramContext);
    }

    @Override
    protected void renderUnit(Bundle paramBundle, MilavexAdUnit paramMilavexAdUnit)
    {
        post(new RenderSizeTask(this, paramMilavexAdUnit));
    }
}
