/*
 * Orders PricePriority entries by ascending priority, using Integer.compare so that large values
 * cannot overflow the result.
 */
package com.milavex.sdk.core;

import java.util.Comparator;

class PriorityComparator implements Comparator {
  PriorityComparator(SourceCallback p1) {}

  @Override
  public int compare(Object p1, Object p2) {
    PricePriority o1 = (PricePriority) p1;
    PricePriority o2 = (PricePriority) p2;
    return Integer.compare(o1.priority, o2.priority);
  }
}
