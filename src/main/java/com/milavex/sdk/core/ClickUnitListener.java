/*
 * Click listener that counts a click against a second ad unit.
 */
package com.milavex.sdk.core;

import android.view.View;

import com.milavex.sdk.base.models.MilavexAdUnit;

class ClickUnitListener
  implements View.OnClickListener
{
  final AdSlotManager holder;
  
  ClickUnitListener(AdSlotManager paramAdSlotManager)
  {
    holder = paramAdSlotManager;
  }
  
  public void onClick(View paramView)
  {
    // Only when the current unit has no unitExt and there are at least two unit keys is the unit
    // at key index 1 looked up; its clickStatus rises by one only if it has a unitExt.
    if ((holder.adUnit != null) && (holder.adUnit.unitExt == null) && (holder.unitKeys != null) && (holder.unitKeys.size() > 1))
    {
      MilavexAdUnit unit = FileAgeFilter.findUnit((String)holder.unitKeys.get(1));
      if ((unit != null) && (unit.unitExt != null)) {
        unit.clickStatus += 1;
      }
    }
  }
}
