/*
 * Paints a logo bitmap centred over the shared background. The constructor loads logo_7, onHide
 * swaps in logo_1 for the next draw, and after release draw paints nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.ViewDraw;

public class LogoView extends MMO2LayOut {
	public int mode = 0;
	private Bitmap logoBitmap = null;

	private Paint paint = null;

	public LogoView(Context context, short screenId) {
		super(context, screenId);

		this.mode = screenId;
		logoBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_7);
	}

	@Override
	public final void draw(Canvas canvas, int deltaX, int deltaY, Paint paint) {
		if (logoBitmap != null) {

			ViewDraw.drawBackground(canvas, this.paint);
			// Centring example: on a 480x800 screen a 200x100 logo lands at (140, 350).
			int wl = (ViewDraw.screenWidth - logoBitmap.getWidth()) / 2;
			int hl = (ViewDraw.screenHeight - logoBitmap.getHeight()) / 2;

			canvas.drawBitmap(logoBitmap, wl, hl, this.paint);

		}

	}

	@Override
	public final void onHide() {

		logoBitmap = null;
		logoBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_1);
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void release() {
		logoBitmap = null;
		paint = null;
	}

}
