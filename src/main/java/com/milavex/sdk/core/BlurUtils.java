/*
 * Blurs a bitmap with RenderScript's intrinsic blur after shrinking it to 40% per side, returning
 * a new ARGB_8888 bitmap, or the input unchanged on bad input or failure.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public abstract class BlurUtils {
	/**
	 * 高斯模糊
	 *
	 * @param context 上下文
	 * @param in 输入图片
	 * @param radius 模糊半径
	 * @return 输出图片
	 */
	public static Bitmap blur(Context context, Bitmap in, float radius) {
		// A null context, a null bitmap or a recycled bitmap skips all work and returns the input
		// as is.
		if (context == null || in == null || in.isRecycled()) {
			return in;
		}
		RenderScript rs = null;
		Allocation overlayAlloc = null;
		Allocation tmpAlloc = null;
		ScriptIntrinsicBlur blur = null;
		Bitmap inScaled = null;
		Bitmap output = null;
		try {
			// Each side is scaled to 40%, rounded and kept at least 1 pixel; e.g. 1000x301 becomes
			// 400x120, so the blurred result is smaller than the input.
			inScaled = Bitmap.createScaledBitmap(in, Math.max(1, Math.round(in.getWidth() * 0.4f)), Math.max(1, Math.round(in.getHeight() * 0.4f)), false);
			output = Bitmap.createBitmap(inScaled.getWidth(), inScaled.getHeight(), Bitmap.Config.ARGB_8888);
			rs = RenderScript.create(context.getApplicationContext() != null ? context.getApplicationContext() : context);
			blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			tmpAlloc = Allocation.createFromBitmap(rs, inScaled);
			overlayAlloc = Allocation.createFromBitmap(rs, output);
			blur.setRadius(radius);
			blur.setInput(tmpAlloc);
			blur.forEach(overlayAlloc);
			overlayAlloc.copyTo(output);
			return output;
		} catch (Throwable exception) {
			AdLog.error("blurBitmap error", exception);
		} finally {
			// Each RenderScript object is destroyed in its own try, so one failing destroy does
			// not skip the rest; the scaled copy is recycled unless createScaledBitmap returned
			// the input itself.
			try {
				if (tmpAlloc != null) {
					tmpAlloc.destroy();
				}
			} catch (Throwable ignore) {
			}
			try {
				if (overlayAlloc != null) {
					overlayAlloc.destroy();
				}
			} catch (Throwable ignore) {
			}
			try {
				if (blur != null) {
					blur.destroy();
				}
			} catch (Throwable ignore) {
			}
			try {
				if (rs != null) {
					rs.destroy();
				}
			} catch (Throwable ignore) {
			}
			if (inScaled != null && inScaled != in && !inScaled.isRecycled()) {
				inScaled.recycle();
			}
		}
		// Reached only after an exception, so callers get the unblurred original.
		return in;
	}
}
