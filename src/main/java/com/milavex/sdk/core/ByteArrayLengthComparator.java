/*
 * Orders byte arrays by length, shortest first; arrays of equal length compare as equal.
 */
package com.milavex.sdk.core;

import java.util.Comparator;

class ByteArrayLengthComparator implements Comparator {
  @Override
  public int compare(Object p1, Object p2) {
    byte[] a = (byte[]) p1;
    byte[] b = (byte[]) p2;
    return a.length - b.length;
  }
}
