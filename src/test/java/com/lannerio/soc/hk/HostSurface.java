package com.lannerio.soc.hk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface for a SurfaceView under Robolectric: a bitmap that lockCanvas draws into and
 * unlockCanvasAndPost shows, and the surface callbacks a window gives once it is attached.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {

	/** The last frame posted by any surface. */
	public static Bitmap shown;

	@RealObject
	SurfaceView view;

	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		int width = view.getResources().getDisplayMetrics().widthPixels;
		int height = view.getResources().getDisplayMetrics().heightPixels;
		holder.back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks)) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, width, height);
		}
	}

	static class Holder implements SurfaceHolder {
		final List<Callback> callbacks = new ArrayList<>();
		Bitmap back;

		public void addCallback(Callback callback) { callbacks.add(callback); }
		public void removeCallback(Callback callback) { callbacks.remove(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
		/** As the platform's Surface.lockCanvas did: the canvas comes with one saved state (restored on post). */
		public Canvas lockCanvas() {
			if (back == null) return null;
			Canvas canvas = new Canvas(back);
			canvas.save();
			return canvas;
		}
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) {
			Bitmap frame = back.copy(Bitmap.Config.ARGB_8888, false);
			synchronized (HostSurface.class) {
				shown = frame;
			}
		}
		public Rect getSurfaceFrame() { return back == null ? null : new Rect(0, 0, back.getWidth(), back.getHeight()); }
		public Surface getSurface() { return null; }
	}
}
