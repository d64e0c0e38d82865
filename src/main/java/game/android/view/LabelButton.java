/*
 * A Button that paints a list of extra sprites, either bitmaps or text, before drawing its own
 * content. addItem stores each entry as a SpriteInfo, and onDraw walks them in insertion order, so
 * later entries paint over earlier ones.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import caltetec.android.game.Screen;

import java.util.Vector;

public final class LabelButton extends Button {
	/**
	 * This holds the last decoded bitmap; each draw pass replaces it.
	 */
	private Bitmap bitmap;
	private StateListDrawable stateDrawable = new StateListDrawable();
	private Vector items = new Vector();
	
	public LabelButton(Context context) {
		super(context);
	}
	
	
	/**
	 * The entry is only stored; nothing appears until the next draw pass.
	 */
	public final void addItem(int x, int y, String label, int slot, int state, int width, int height, boolean enabled) {
		SpriteInfo spriteInfo = new SpriteInfo(this, x, y, label, slot, state, width, height, enabled);
		this.items.add(spriteInfo);
	}


	@SuppressWarnings("deprecation")
	@Override
	public final void onDraw(Canvas canvas) {
		int i = 0;
		SpriteInfo spriteInfo;
		int x;
		int y;
		String label;
		int slot;
		int state;
		int width;
		int width1;
		int width2;
		int hitPoints;
		boolean enabled;
		Paint labelPaint;
		// The locals below copy each entry's fields; width here holds the entry's level and sets
		// the text size.
		if (this.items.size() > 0) {
			for (; i<this.items.size(); i++) {
				spriteInfo = (SpriteInfo)this.items.elementAt(i);
				if (spriteInfo != null) {
					x = spriteInfo.x;
					y = spriteInfo.y;
					label = spriteInfo.label;
					slot = spriteInfo.slot;
					state = spriteInfo.state;
					width1 = spriteInfo.width;
					width2 = spriteInfo.height;
					hitPoints = spriteInfo.hitPoints;
					width = spriteInfo.level;
					enabled = spriteInfo.enabled;
					
					labelPaint = new Paint();
					labelPaint.setTextSize((float)width);
					// State 2 with a positive slot draws the resource with that id as a bitmap at
					// (x, y). State 1 draws the label. Any other state, or state 2 with slot 0 or
					// less, draws nothing.
					if (slot > 0 && state == 2) {
						this.bitmap = BitmapFactory.decodeResource(this.getResources(), slot);
						canvas.drawBitmap(this.bitmap, (float)x, (float)y, this.getPaint());
					} else if (state == 1) {
						// Enabled entries go through Screen.drawStyledText with the stored width,
						// height and hitPoints. Disabled ones draw plain anti-aliased text.
						if (enabled) {
							Screen.drawStyledText(canvas, width2, hitPoints, label, x, y, labelPaint, width1);
						} else {
							labelPaint.setAntiAlias(true);
							canvas.drawText(label, x, y, labelPaint);
						}
					}
				}
			}
		}
		
		// The superclass draws last, so the button's own text and background paint over the
		// sprites.
		super.onDraw(canvas);
	}
}
