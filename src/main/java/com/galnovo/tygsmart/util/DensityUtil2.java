package com.galnovo.tygsmart.util;

/** The second name the older views use for DensityUtil. */
public class DensityUtil2 extends DensityUtil {
}
