package caltetec.android.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import caltetec.android.main.Image;
import caltetec.android.main.ViewDraw;

/**
 * Draws one building, either from a slice of an image or from its info sprite, after culling it
 * against the screen. updateScreenBounds derives the hit rectangle from the sprite bounds and must
 * run after drawX or drawY change, because drawIfVisible tests only that stored rectangle.
 */
public final class BuildingSprite {
	byte drawMode = 0;

	Image image;

	public Building info;

	short width;

	byte facing;

	short offsetX;

	int frame;

	short drawX;

	short drawY;

	short hitLeft;

	short hitTop;

	short hitWidth;

	short hitHeight;

	private short clipOffset;

	/**
	 * The first two bounds entries are offset by the same 12 and 24 the sprite is drawn with, and
	 * the last two become hitWidth and hitHeight. Any missing sprite or bounds leaves the old
	 * rectangle in place.
	 */
	public final void updateScreenBounds() {
		short topExtent;
		if (this.info != null) {
			if (this.info.sprite != null) {
				if (this.info.sprite.getSeqBytes() != null) {
					short dimensions[] = this.info.sprite.getBounds();
					if (dimensions != null) {
						topExtent = (short) (this.drawX + dimensions[0] + 12);
						short leftExtent = (short) (this.drawY + dimensions[1] + 24);
						short rightExtent = dimensions[2];
						short bottomExtent = dimensions[3];
						this.hitLeft = topExtent;
						this.hitTop = leftExtent;
						this.hitWidth = rightExtent;
						this.hitHeight = bottomExtent;
						// This is how far the sprite rises above its anchor: a bounds y of -30
						// gives 30, and a positive y gives 0.
						this.clipOffset = (short) (0 - dimensions[1]);
						if (this.clipOffset < 0) {
							this.clipOffset = 0;
						}
					}
				}
			}
		}
	}

	public final boolean drawIfVisible(Canvas canvas, int screenX, int left,
			int top, Paint paint) {
		boolean isVisible;

		if (!Map.isRectVisible(left + this.hitLeft, top + this.hitTop,
				this.hitWidth, this.hitHeight, ViewDraw.screenWidth, ViewDraw.screenHeight)) {
			isVisible = false;
		} else {
			if (this.drawMode == 0) {

				int srcX = screenX;
				if (this.facing == 1) {
					srcX = screenX + 24 - this.width;
				}
				int dx = left + drawX;
				int dy = top + drawY - image.getHeight();
				ViewDraw.drawRotatedImage(canvas, image, frame, srcX, 0, width,
						image.getHeight(), dx, dy);

			} else {
				if (this.info.sprite == null) {
					return false;
				}
				if (!this.info.sprite.isVisible()) {
					return false;
				}

				this.info.sprite.draw(canvas, this.drawX + 12 + left,
						(this.drawY + 24 + top), paint);
			}
			isVisible = true;
		}
		return isVisible;
	}
}
