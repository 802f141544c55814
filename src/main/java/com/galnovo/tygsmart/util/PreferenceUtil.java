package com.galnovo.tygsmart.util;

/** The older screens' name for the app's settings: the same file as PrefUtils. */
public class PreferenceUtil extends PrefUtils {
}
