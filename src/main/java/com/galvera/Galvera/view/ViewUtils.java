/*
 * Static view helpers: process-wide id generation, colour tinting of bitmaps, deferred removal of
 * a view from its parent on the main thread, and setting a background through whichever method the
 * API level offers.
 */
package com.galvera.Galvera.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galvera.Galvera.device.DeviceLog;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public final class ViewUtils {
	/**
	 * Ids start above 10000, so the first call returns 10001, and the atomic counter keeps ids
	 * distinct across threads.
	 */
	private static AtomicInteger nextId = new AtomicInteger(10000);

	public static final int generateId() {
		return nextId.incrementAndGet();
	}


	public static final Bitmap applyColorFilter(Bitmap src, int filter) {
		Bitmap res = null;
		if (src != null) {

			int w = src.getWidth();
			int h = src.getHeight();

			res = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(res);
			Paint paint = new Paint();

			// The RGB channels are multiplied by filter and the second argument is added, while
			// alpha is kept; the source bitmap is left unchanged, and a null source gives null.
			ColorFilter colorFilter = new LightingColorFilter(filter, 1);
			paint.setColorFilter(colorFilter);
			canvas.drawBitmap(src, 0, 0, paint);
		}

		return res;
	}

	public static final void removeFromParent(View view) {
		if (view != null) {
			Handler mainHandler = new Handler(Looper.getMainLooper());

			// A view without a parent at call time is skipped; the removal itself happens later on
			// the main looper.
			if (view.getParent() != null) {
				mainHandler.post(new ViewRemover(view));
			}
		}
	}

	public static final void setBackground(View v, Bitmap bitmap) {
		setBackground(
			v,
			new BitmapDrawable(v.getResources(), bitmap));
	}

	public static final void setBackground(View v, Drawable drawable) {
		// setBackground needs API 16; older versions use setBackgroundDrawable
		String runFunction = "setBackground";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			runFunction = "setBackgroundDrawable";
		}

		// Reflection lets one code path call either method; a failure only logs and leaves the
		// background unchanged.
		try {
			Method method = View.class.getMethod(runFunction, new Class[]{
				Drawable.class
			});
			method.invoke(v, new Object[]{
				drawable
			});
		} catch (Exception e) {
			DeviceLog.info("Couldn't run: " + runFunction);
		}

	}
}
