/*
 * Declares an empty class with no fields or methods.
 */
package com.galnovo.tygsmart.ui.mall;

public class YouzanX5WebviewActivity {
}
