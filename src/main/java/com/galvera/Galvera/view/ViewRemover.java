/*
 * Removes a view from its parent when run, holding only a weak reference so a queued removal
 * doesn't keep the view alive; a collected view is skipped and errors are logged.
 */
package com.galvera.Galvera.view;

import android.view.View;
import android.view.ViewGroup;

import com.galvera.Galvera.device.DeviceLog;

import java.lang.ref.WeakReference;

final class ViewRemover implements Runnable {
	private WeakReference<View> viewRef = null;

	public ViewRemover(View view) {
		viewRef = new WeakReference<View>(view);
	}

	@Override
	public final void run() {
		if (viewRef != null && viewRef.get() != null) {
			try {
				((ViewGroup) viewRef.get().getParent()).removeView(viewRef.get());
			} catch (Exception e) {
				DeviceLog.info("Error while removing view from it's parent: " + e.getMessage());
			}
		}
	}
}
