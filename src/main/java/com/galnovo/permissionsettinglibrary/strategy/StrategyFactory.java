/*
 * Chooses a PermissionGuideStrategy from Build.MANUFACTURER: a name containing "oppo" gets the
 * ColorOS strategy, "vivo" the vivo one, anything else the default.
 */
package com.galnovo.permissionsettinglibrary.strategy;

import android.content.Context;
import android.os.Build;

import com.galnovo.permissionsettinglibrary.strategy.oppo.OppoColorOSPermissionGuideStrategy;
import com.galnovo.permissionsettinglibrary.strategy.vivo.VivoPermissionGuideStrategy;

/** Picks the settings strategy of the phone's maker. */
public class StrategyFactory {

    public static PermissionGuideStrategy create(Context context) {
        // A null manufacturer becomes empty so contains() cannot throw; lower-casing lets "OPPO"
        // match.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("oppo")) {
            return new OppoColorOSPermissionGuideStrategy(context);
        } else if (maker.contains("vivo")) {
            return new VivoPermissionGuideStrategy(context);
        }
        return new DefaultPermissionGuideStrategy(context);
    }
}
