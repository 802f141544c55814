/*
 * Shows a price as two text views: a larger "¥integer." part and smaller two-digit decimals on the
 * same baseline. The constructor reads sizes and colors from styled attributes and builds both
 * views. setPrice then rounds the input to two places and splits it at the dot to fill them.
 */
package com.galnovo.tygsmart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import java.math.BigDecimal;

/**
 * 显示价格的自定义View
 */

public class PriceTextView extends RelativeLayout{
	/**
	 * Sizes are in pixels, taken from the attributes or from dp defaults, and are applied with
	 * COMPLEX_UNIT_PX.
	 */
	private float integerTextSize;
	private int integerColor;
	private float decimalTextSize;
	private int decimalColor;
	private TextView integerView;
	private TextView decimalView;
	/**
	 * Fixed ids let the decimal view's layout rules refer to the integer view; they only need to
	 * be unique inside this layout.
	 */
	private static final int INTEGER_PART_ID = 1;
	private static final int DECIMAL_PART_ID = 2;

	public PriceTextView(Context context) {
		this(context, null);
	}

	public PriceTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PriceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	@SuppressLint("ResourceType")
	private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		// Attributes are read by raw position in the styleable array, so these indexes must follow
		// the declared attribute order; @SuppressLint silences the lint warning this raises.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
		// With no value set, dpToPx supplies the default: at density 3.0, 14dp becomes 42px.
		integerTextSize = typedArray.getDimension(3, dpToPx(context, 14));
		integerColor = typedArray.getColor(2, Color.parseColor("#FC9153"));
		decimalTextSize = typedArray.getDimension(1, dpToPx(context, 11));
		decimalColor = typedArray.getColor(0, Color.parseColor("#FC9153"));
		typedArray.recycle();
		setPadding(0, 0, 0, 0);

		/**
		 * 添加两个TextView
		 */
		integerView = new TextView(context);
		decimalView = new TextView(context);

		LayoutParams integerViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		integerViewParams.addRule(CENTER_VERTICAL, TRUE);
		integerView.setId(INTEGER_PART_ID);
		integerView.setLayoutParams(integerViewParams);
		integerView.setText("¥888.");
		integerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, integerTextSize);
		integerView.setTextColor(integerColor);

		LayoutParams decimalViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placed right of the integer view and on its baseline, so the smaller decimals share a
		// text line with the larger integer digits.
		decimalViewParams.addRule(RelativeLayout.RIGHT_OF, INTEGER_PART_ID);
		decimalViewParams.addRule(ALIGN_BASELINE, INTEGER_PART_ID);
		decimalView.setTextColor(decimalColor);
		decimalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, decimalTextSize);
		decimalView.setText("88");
		decimalView.setId(DECIMAL_PART_ID);
		decimalView.setLayoutParams(decimalViewParams);

		addView(integerView);
		addView(decimalView);
	}

	/**
	 * 设置商品价格
	 */

	public void setPrice(double price) {
		setPrice(String.valueOf(price));
	}

	/**
	 * 设置商品价格
	 */
	public void setPrice(String price) {
		// Null, empty or blank input leaves the current text unchanged.
		if (price == null || TextUtils.isEmpty(price.trim())) {
			return;
		}

		// Non-numeric text makes the BigDecimal constructor throw NumberFormatException, and so do
		// NaN and Infinity passed through the double overload.
		BigDecimal bigDecimal = new BigDecimal(price);
		// Rounds half up to two places: "12.345" gives "12.35" and "7" gives "7.00".
		String pricePoint = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

		// Splits on a literal dot, so "12.35" becomes "12" and "35", shown as "¥12." and "35".
		String[] priceParts = pricePoint.split("[.]");

		if (priceParts.length == 2) {
			integerView.setText("¥" + priceParts[0] + ".");
			decimalView.setText(priceParts[1]);
		} else {
			integerView.setText("¥888.");
			decimalView.setText("88");
		}
	}

	/**
	 * Multiplies by the screen density and rounds to the nearest whole pixel.
	 */
	private int dpToPx(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(density * dpValue);
	}
}
