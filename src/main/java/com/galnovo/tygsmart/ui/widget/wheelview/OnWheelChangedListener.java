package com.galnovo.tygsmart.ui.widget.wheelview;

/**
 * Wheel changes listener interface
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
	/**
	 * 改变的回调
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
