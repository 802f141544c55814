/*
 * Reads device and display properties lazily, caching each in a static field on first call so
 * later calls skip the lookup. Display values come from the SDK singleton's context, so they need
 * it set beforehand, and each keeps its first value even after rotation or a configuration change.
 */
package com.milavex.sdk.core;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.milavex.sdk.MilaVexSdk;

/**
 * 设备信息
 *
 */
public abstract class DeviceInfo {
	private static String brand;

	public static String getBrand() {
		if (brand == null) {
			// A field that is still null means the value has not been read yet; boxed types are
			// used for numbers and flags so null can play that role.
			brand = android.os.Build.BRAND;
		}
		return brand;
	}

	private static String manufacturer;

	public static String getManufacturer() {
		if (manufacturer == null) {
			manufacturer = android.os.Build.MANUFACTURER;
		}
		return manufacturer;
	}

	private static String model;

	public static String getModel() {
		if (model == null) {
			model = android.os.Build.MODEL;
		}
		return model;
	}

	private static String resolution;

	public static String getResolution() {
		if (resolution == null) {
			// Requires MilaVexSdk to already hold a context.
			final DisplayMetrics metrics = MilaVexSdk.getInstance().getContext().getResources().getDisplayMetrics();
			// Formatted as pixel width, "x", pixel height, e.g. "1080x2340".
			resolution = metrics.widthPixels + "x" + metrics.heightPixels;
		}
		return resolution;
	}

	private static String screenSize;

	public static String getScreenSize() {
		if (screenSize == null) {
			// Masks out the size class: large or xlarge gives "0", while small, normal or
			// undefined gives "1".
			screenSize = ((MilaVexSdk.getInstance().getContext()).getResources().getConfiguration().screenLayout &
					Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "0" : "1";
		}
		return screenSize;
	}

	private static Float density;

	public static float getDensity() {
		if (density == null) {
			density = MilaVexSdk.getInstance().getContext().getResources().getDisplayMetrics().density;
		}
		return density;
	}

	private static Integer heightDp;

	public static int getHeightDp() {
		if (heightDp == null) {
			final DisplayMetrics metrics = MilaVexSdk.getInstance().getContext().getResources().getDisplayMetrics();
			// Pixels divided by density, then truncated; e.g. 2340 px at density 2.75 is 850.9,
			// stored as 850.
			heightDp = (int) (metrics.heightPixels / metrics.density);
		}
		return heightDp;
	}

	private static String orientation;

	public static String getOrientation() {
		if (orientation == null) {
			final int orientationNumber = MilaVexSdk.getInstance().getContext().getResources().getConfiguration().orientation;
			// Landscape maps to "2", portrait to "1", and any other value, such as undefined, to
			// "3".
			if (orientationNumber == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = "2";
			} else if (orientationNumber == Configuration.ORIENTATION_PORTRAIT) {
				orientation = "1";
			} else {
				orientation = "3";
			}
		}
		return orientation;
	}

	private static Integer widthDp;

	public static int getWidthDp() {
		if (widthDp == null) {
			final DisplayMetrics metrics = MilaVexSdk.getInstance().getContext().getResources().getDisplayMetrics();
			widthDp = (int) (metrics.widthPixels / metrics.density);
		}
		return widthDp;
	}

	private static Boolean emulator;

	/**
	 * 是否模拟器
	 *
	 * @return true: 模拟器
	 */
	public static boolean isEmulator() {
		if (emulator == null) {
			// True if any of these build-property patterns matches; the result is computed once
			// and cached like the other values.
			emulator = Build.FINGERPRINT.startsWith("generic")
					|| Build.FINGERPRINT.startsWith("unknown")
					|| Build.MODEL.contains("google_sdk")
					|| Build.MODEL.contains("Emulator")
					|| Build.MODEL.contains("Android SDK built for x86")
					|| Build.MANUFACTURER.contains("Genymotion")
					|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
					|| "google_sdk".equals(Build.PRODUCT);
		}
		return emulator;
	}
}
