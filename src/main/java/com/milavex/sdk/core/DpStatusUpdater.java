/*
 * Runnable that acts only for type 1. It moves a unit's dpStatus from 0 to 1. If the status is
 * then 1 and the unit has a unitExt, it stores the unit as DeepLinkManager's pending unit and
 * checks it.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;

class DpStatusUpdater
  implements Runnable
{
  final MilavexAdUnit unit;
  final int type;
  
  DpStatusUpdater(MilavexAdUnit paramMilavexAdUnit, int paramInt)
  {
    unit = paramMilavexAdUnit;
    type = paramInt;
  }
  
  public void run()
  {
    if (unit != null) {
      if (type == 1)
      {
        // Any status other than 0 is left as is, and a status already at 1 still passes the next
        // check.
        if (unit.dpStatus == 0) {
          unit.dpStatus = 1;
        }
        if ((unit.dpStatus == 1) && (unit.unitExt != null)) {
          DeepLinkManager.pendingUnit = unit;
          DeepLinkManager.checkPendingUnit();
        }
      }
    }
  }
}
