/*
 * Orders PricePriority objects by ascending priority; the AdRanker constructor argument is not
 * kept.
 */
package com.milavex.sdk.core;

import java.util.Comparator;

class PriorityComparator2 implements Comparator {
  @Override
    public int compare(Object o1, Object o2) {
      PricePriority pricePriority = (PricePriority)o1;
      PricePriority pricePriority2 = (PricePriority)o2;
      return Integer.compare(pricePriority.priority, pricePriority2.priority);
}

  PriorityComparator2(AdRanker ranker) {
  }
}
