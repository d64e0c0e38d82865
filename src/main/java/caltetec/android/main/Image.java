package caltetec.android.main;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class Image {
	private Bitmap bitmap;
	private int width;
	private int height;
	public HashMap rotationCache = null;
	
	/**
	 * Width and height are read once here. A null bitmap throws NullPointerException.
	 */
	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = this.bitmap.getWidth();
		this.height = this.bitmap.getHeight();
	}
	
	public final Bitmap getBitmap() {
		return this.bitmap;
	}
	
	public final int getWidth() {
		return this.width;
	}
	
	public final int getHeight() {
		return this.height;
	}

}
