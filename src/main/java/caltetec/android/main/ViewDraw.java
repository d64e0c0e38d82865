/*
 * Static drawing helper for an Android game screen: it holds the screen metrics, the bitmaps
 * decoded at startup and the per-frame animation counters, and it draws onto a caller-supplied
 * Canvas. setScreenSize fixes the metrics that most layout maths scales by screenWidth / 320, and
 * loadAllBitmaps fills the bitmap fields that several draw methods use without a null check, so
 * both should run before drawing starts. drawMapLayer moves the canvas down by topOffset, sorts
 * the visible models into per-row buckets in rowModels, asks the map to draw, adds the special-map
 * score bars and a position readout, then moves the canvas back. drawModelOverlays draws one
 * model's sprite plus its name, title, state icon, mission and tag icons and the player's level-up
 * glow, driven by levelUpTimer, frameTick and bobOffset. Several methods share the static scratch
 * objects sourceRect, destRect, textBounds, transformMatrix and clipBitmap, so calls must not
 * overlap across threads.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;

public class ViewDraw {
	/**
	 * Cursor frames used by drawCursor: endpoint5 for mode 0, endpoint6 and endpoint7 alternating
	 * for the mode 1 animation; drawCursor draws them without a null check, so loadAllBitmaps must
	 * have run.
	 */
	public static Bitmap endpoint5Bitmap;
	public static Bitmap endpoint6Bitmap;
	public static Bitmap endpoint7Bitmap;
	/**
	 * Created on first use by drawHealthBar and reused for every bar after that; its colour is
	 * overwritten before each rectangle is drawn.
	 */
	static Paint outlinePaint;
	/**
	 * Screen-sized ARGB mask target shared by drawCircleMask, drawPathMask, drawRoundRectMask and
	 * clipCanvasToPath; it is created once at the size current at that moment and reused on every
	 * later call.
	 */
	public static Bitmap clipBitmap;
	public static Bitmap[] buffBitmaps;
	public static String viewName = "View";
	/**
	 * Frame counter that advanceFrame steps through 0..5; drawModelOverlays uses its parity to
	 * slow the level-up countdown.
	 */
	public static byte frameTick;

	/**
	 * Defaults for a 320x480 medium-density screen until setScreenSize overwrites them.
	 */
	public static short screenWidth = 320;
	public static short screenHeight = 480;
	public static short screenDensity = 160;
	/**
	 * Screen size capped at 320x480, the area the tile counts below are measured on.
	 */
	public static short scaledWidth = 320;
	public static short scaledHeight = 480;
	public static short centerX = (short) (screenWidth >> 1);
	public static short centerY = (short) (screenHeight >> 1);
	public static byte tileColumns = (byte) (scaledWidth / 24 + 1);
	public static byte tileRows = (byte) (scaledHeight / 24 + 1);

	public static byte halfTileColumns = (byte) (tileColumns >> 1);
	public static byte halfTileRows = (byte) (tileRows >> 1);
	public static Bitmap iconSheet;
	public static Bitmap[] battleIcons;
	public static Bitmap[] extraBitmaps;

	/**
	 * Toggles between 0 and 1 every six frames; icons above NPCs subtract it from their y to bob
	 * by one pixel.
	 */
	public static int bobOffset;
	/**
	 * One Vector per visible tile row, indexed by tile row minus the viewport's top row;
	 * drawMapLayer creates the array once and empties and refills the buckets every frame.
	 */
	public static Vector[] rowModels;
	public static Model mainModel;

	/**
	 * Countdown for the level-up effect: startLevelUpAnimation sets it to 12 and drawModelOverlays
	 * lowers it by one on even frameTick values while drawing the player; 0 means no effect.
	 */
	public static int levelUpTimer;
	public static boolean pendingRedraw;

	/**
	 * Called once per frame. frameTick goes 1,2,...,5, and on reaching 6 it resets to 0 and flips
	 * bobOffset, so bobOffset changes once every six calls.
	 */
	public static void advanceFrame() {
		frameTick++;		
		if (frameTick == 6) {
			bobOffset = 1 - bobOffset;
			frameTick = 0;
		}
	}



	/**
	 * Maps a direction code by fixed table: 1 and 2 swap, 3, 5, 6 and 4 follow the cycle
	 * 3→5→6→4→3, 7 maps to itself, and 0 or any other value gives 0.
	 */
	public static int reverseDirection(byte dir) {
		switch (dir) {
		case 1:
			return 2;
		case 2:
			return 1;
		case 3:
			return 5;
		case 4:
			return 3;
		case 5:
			return 6;
		case 6:
			return 4;
		case 7:
			return 7;
		case 0:
		default:
			return 0;
		}
	}

	/**
	 * Forces full opacity on a packed 0xRRGGBB value, e.g. 0x123456 becomes 0xFF123456; any alpha
	 * bits in the input are dropped by the masks.
	 */
	public static int toColor(int color) {
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0xFF00) >> 8;
		int b = color & 0xFF;
		return 0xFF << 24 | r << 16 | g << 8 | b;
	}
	/**
	 * Reused by drawRotatedImage and reset at the start of each call, so it holds only the last
	 * rotation built.
	 */
	static Matrix transformMatrix = new Matrix();

	/**
	 * Scratch bounds written by getTextWidth and getTextHeight; each call overwrites the last
	 * result.
	 */
	static Rect textBounds = new Rect();

	/**
	 * Measures the tight pixel bounds of the whole string with the paint's current text size and
	 * typeface; a null or empty string gives 0 without touching the paint.
	 */
	public static int getTextWidth(String str, Paint paint) {
		int width = 0;
		if (str == null || "".equals(str))
			width = 0;
		else {
			paint.getTextBounds(str, 0, str.length(), textBounds);
			width = textBounds.width();
		}
		return width;
	}

	/**
	 * Same measurement as getTextWidth but returns the bounds' height; only null is
	 * short-circuited to 0.
	 */
	public static int getTextHeight(String str, Paint paint) {
		int height = 0;
		if (str == null)
			height = 0;
		else {
			paint.getTextBounds(str, 0, str.length(), textBounds);
			height = textBounds.height();
		}
		return height;
	}

	/**
	 * Height of the top bar that map drawing is shifted below, scaled from 44 at a width of 320;
	 * e.g. a 480-pixel MainActivity.screenWidth gives 66. It is computed once when the class
	 * loads, so MainActivity.screenWidth must already be set by then.
	 */
	public static final int topOffset = 44 * MainActivity.screenWidth / 320;
	// player levels whose level-up opens the attribute tab of the info view
	public static int[] infoLevels = { 2 };

	public static GameSprite previewSprite = null;

	/**
	 * Decodes a raw resource stream with a request for RGB_565 (16 bits per pixel, no alpha
	 * channel) to halve memory against ARGB_8888; the purgeable and input-shareable flags let the
	 * system reclaim and re-decode the pixels.
	 */
	public static Bitmap loadRawBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeStream(context.getResources()
				.openRawResource(resId), null, options);
	}

	/**
	 * Two-pass decode: the first pass reads only the image size, the second decodes with a
	 * subsample factor chosen so the longer side roughly fits the screen.
	 */
	public static Bitmap loadScaledBitmap(Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int origW = options.outWidth;
		int origH = options.outHeight;

		// The factor is the integer ratio of the longer side to the matching screen side, e.g. a
		// 1280x720 image on a 320-wide screen gets 1280 / 320 = 4; images no larger than the
		// screen keep 1.
		options.inSampleSize = 1;
		if (origW > origH) {
			if (origW > screenWidth)
				options.inSampleSize = origW / screenWidth;
		} else {
			if (origH > screenHeight)
				options.inSampleSize = origH / screenHeight;
		}

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of base with overlay drawn over it at the origin;
	 * overlay pixels beyond base's size are cropped. A null base gives null, and overlay must not
	 * be null.
	 */
	public static Bitmap mergeBitmaps(Bitmap base, Bitmap overlay) {
		if (base == null)
			return null;

		int baseW = base.getWidth();
		int baseH = base.getHeight();
		int overlayW = overlay.getWidth();
		int overlayH = overlay.getHeight();

		// ARGB_8888 keeps the overlay's transparency even when base was decoded as RGB_565.
		Bitmap result = Bitmap.createBitmap(baseW, baseH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0.0F, 0.0F, null);
		canvas.drawBitmap(overlay, 0.0F, 0.0F, null);
		canvas.save(31);
		canvas.restore();
		return result;
	}

	/**
	 * Renders a sprite into a fresh 100x100 transparent bitmap, anchored at (50, 90) so a sprite
	 * drawn around a bottom-centre point fits with ten pixels of room below; null gives null.
	 */
	public static Bitmap spriteToBitmap(GameSprite sprite) {
		if (sprite == null)
			return null;

		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		if (sprite != null) {
			sprite.draw(canvas, 50, 90, paint);
			canvas.save(31);
			canvas.restore();
		} else {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Like spriteToBitmap but sizes the bitmap to the sprite's own bounds, using bounds[2] as
	 * width and bounds[3] as height, and anchors it at the bottom centre (width / 2, height).
	 */
	public static Bitmap spriteToFittedBitmap(GameSprite sprite) {
		if (sprite == null)
			return null;

		short[] bounds = sprite.getBounds();
		short width = bounds[2];
		short height = bounds[3];
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();

		if (sprite != null) {
			sprite.draw(canvas, width / 2, height, paint);
			canvas.save(31);
			canvas.restore();
		} else {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Loads an image from the APK assets by path. Any I/O or decode exception is swallowed and
	 * yields null, and an empty asset also yields null.
	 */
	public static Image loadAssetImage(String name) {
		Image image = null;
		try {
			AssetManager am = com.lannerio.soc.hk.MainActivity.instance.getAssets();
			InputStream is = am.open(name);
			// The buffer is sized from available() and filled by a single read call, so the whole
			// asset is expected to arrive at once.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			if (buffer.length != 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
						buffer.length);
				image = new Image(bitmap);
			} else {
				image = null;
			}
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Wraps the decoded bitmap in an Image; null data gives null, and an exception during decoding
	 * leaves the result null after printing a marker line.
	 */
	public static Image decodeImage(byte[] data) {
		if (data == null) {
			return null;
		}
		Image image = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			image = new Image(bitmap);
		} catch (Exception e) {
			System.out.println("123");
		}
		return image;
	}

	/**
	 * Palette swap is always requested here, so a PLTE chunk is looked for and overwritten
	 * whenever palette is non-null.
	 */
	public static Image decodeImageWithPalette(byte[] data, byte[] palette) {
		return decodeImageWithPaletteChunk(data, palette, 1);
	}

	/**
	 * When chunked is non-zero, copies the PNG bytes and overwrites the data of its PLTE chunk
	 * with palette before decoding, recolouring a palette image without changing its pixel
	 * indices; with 0 the bytes are decoded as given.
	 */
	public static Image decodeImageWithPaletteChunk(byte[] data,
			byte[] palette, int chunked) {
		if (data == null) {
			return null;
		}
		byte[] imageData = data;
		try {
			if (chunked != 0) {
				// Works on a copy so the caller's byte array, which may be reused for other
				// palettes, stays unchanged.
				imageData = new byte[data.length];
				System.arraycopy(data, 0, imageData, 0, data.length);
				// find the PLTE chunk of the PNG and overwrite it with the given palette
				int pos = -1;
				int size = 0;
				int epos = imageData.length - 8;
				// PNG chunks start after the 8-byte signature and each takes 4 length bytes, 4
				// type bytes, the data and a 4-byte CRC, hence the step of 12 plus the data
				// length.
				for (int i = 8; i < epos; i += 12 + size) {
					// The big-endian chunk length read here also sets the step to the next chunk;
					// the scan ends when fewer than 8 bytes remain or PLTE is found.
					size = Common.readInt(imageData, i);
					if (imageData[i + 4] == 'P' && imageData[i + 5] == 'L'
							&& imageData[i + 6] == 'T'
							&& imageData[i + 7] == 'E') {
						pos = i;
						break;
					}
				}

				if (pos >= 0 && palette != null)
					try {
						// Skips the length and type fields to reach the first palette byte.
						int chunkDataPos = pos + 8;
						// Data length plus the 4 CRC bytes, so palette is expected to carry the
						// new colour triples followed by their matching CRC; e.g. a 16-colour PLTE
						// has 48 data bytes and 52 bytes get replaced.
						int chunkSize = 4 + Common.readInt(imageData, pos);
						// A shorter palette replaces only its own length from the start of the
						// chunk data and leaves the rest of the original bytes in place.
						if (chunkSize > palette.length) {
							chunkSize = palette.length;
						}
						for (int i = 0; i < chunkSize; i++) {
							imageData[chunkDataPos + i] = palette[i];
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
			}
		} catch (Exception e) {
			return null;
		}
		Image image = decodeImage(imageData);
		return image;
	}

	public static void drawMapTile(Canvas canvas, int tileY, int tileX,
			int pixelX, int pixelY) {
		if (iconSheet != null)
			drawBitmapRegion(canvas, (2 * tileY + tileX) * 9, 0,
					iconSheet, pixelX, pixelY, 9, 9);
	}

	/**
	 * Starts the twelve-step level-up effect that drawModelOverlays plays around the player and
	 * counts back down to 0.
	 */
	public static void startLevelUpAnimation() {
		levelUpTimer = 12;
	}

	/**
	 * Draws a full-width result banner across the vertical centre and chooses its title, colours
	 * and sound from the battle result codes. As a side effect it sets the player's state to 0 on
	 * every call.
	 */
	public static void drawBattleResult(Canvas canvas, byte result,
			byte winResult, boolean specialBattle) {
		Paint paint = new Paint();
		// By default the battle counts as won when result equals winResult; a special battle
		// instead treats result 2 as a win and uses a different title prefix.
		boolean won = result == winResult;
		String prefix = Common.getString(R.string.BATTLE);
		if (specialBattle) {
			won = result == 2;
			prefix = AndroidText.pm;
		}
		String title;
		if (won) {
			title = prefix + Common.getString(R.string.WIN);
			// resultSoundPending is cleared as soon as the sound plays, so a banner redrawn every
			// frame plays its win or loss sound once.
			if (MainView.resultSoundPending) {
				MainView.resultSoundPending = false;
				Common.playSound(6);
			}
		} else if (result == 4) {
			if (World.arenaActive) {
				Common.getString(R.string.ARENA_LOSE);
			}
			// Result 4 gets its own title without a prefix and plays no sound.
			title = Common.getString(R.string.BATTLE_OVER_ROUND);
		} else {
			if (MainView.resultSoundPending) {
				MainView.resultSoundPending = false;
				Common.playSound(7);
			}
			title = prefix + Common.getString(R.string.BATTLE_LOST);
		}
		// Arena mode overrides both the won flag and the title: result 1 is a win and anything
		// else a loss, while any sound already played stays.
		if (World.arenaMode) {
			won = result == 1;
			if (won) {
				title = Common.getString(R.string.ARENA_WIN);
			} else {
				title = Common.getString(R.string.ARENA_LOSE);
			}
		}
		// Resets the player's state every time the banner is drawn.
		World.player.state = 0;
		// Banner layout relative to bannerY: a 30-pixel outer band, an inner 22-pixel band inset 4
		// pixels, and 4-pixel edge strips starting 5 pixels above and 31 pixels below, leaving
		// one-pixel gaps.
		int bannerY = centerY - 12;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(won ? Color.rgb(255, 201, 79) : Color.rgb(38, 167, 173));
		canvas.drawRect(0.0F, bannerY, screenWidth, bannerY + 30, paint);
		paint.setColor(won ? Color.rgb(255, 244, 188) : Color.rgb(168, 224, 184));
		canvas.drawRect(0.0F, bannerY + 4, screenWidth, bannerY + 4 + 22, paint);
		paint.setTextSize(20.0F);
		// The stroke and fill colours are packed 0xRRGGBB ints that drawStrokedText splits into
		// channels; the text baseline sits 22 pixels below bannerY, inside the inner band.
		drawStrokedText(canvas, won ? 14876729 : 3231101, 16776676, title,
				centerX - 40, bannerY + 22, paint, 4);
		paint.setColor(won ? Color.rgb(255, 150, 37) : Color.rgb(23, 115, 136));
		// The two edge strips are drawn last, over the band edges.
		canvas.drawRect(0.0F, bannerY - 5, screenWidth, bannerY - 1, paint);
		canvas.drawRect(0.0F, bannerY + 31, screenWidth, bannerY + 31 + 4, paint);
	}

	/**
	 * Draws one 10x10 icon per control value of the given side, first the list for index 0 and
	 * then the list for index 1, stepping 13 pixels right per icon; nothing is drawn while
	 * markerSheet or the current battle is null.
	 */
	public static void drawUnitMarkers(Canvas canvas, byte side, int markerX,
			int markerY) {
		Bitmap sheet = markerSheet;
		if (sheet == null) {
			return;
		}
		Battle battle = MainView.currentBattle;
		if (battle == null) {
			return;
		}
		// A null list is skipped; markerX keeps advancing across both lists so the second list
		// continues the row.
		short[] flags0 = battle.getControlValues(side, (byte) 0);
		if (flags0 != null) {
			for (int i = 0; i < flags0.length; i++) {
				drawBitFlagIcon(canvas, markerX, markerY, flags0[i], sheet);
				markerX += 13;
			}

		}
		short[] flags1 = battle.getControlValues(side, (byte) 1);
		if (flags1 != null) {
			for (int i = 0; i < flags1.length; i++) {
				drawBitFlagIcon(canvas, markerX, markerY, flags1[i], sheet);
				markerX += 13;
			}

		}
	}

	/**
	 * Stores the real screen size and density and derives the centre, the 320x480-capped size,
	 * tile counts and the scaled layout sizes from it.
	 */
	public static final void setScreenSize(int width, int height, int density) {
		screenWidth = (short) width;
		screenHeight = (short) height;
		screenDensity = (short) density;
		centerX = (short) (screenWidth >> 1);
		centerY = (short) (screenHeight >> 1);

		// e.g. a 480x800 screen gives scaledWidth 320 and scaledHeight 480, while a 240x320 screen
		// keeps 240x320.
		scaledWidth = 320 < screenWidth ? (short) 320 : screenWidth;
		scaledHeight = 480 < screenHeight ? (short) 480 : screenHeight;

		tileColumns = (byte) (scaledWidth / 24);
		if (tileColumns % 24 != 0)
			tileColumns = (byte) (tileColumns + 1);

		tileRows = (byte) (scaledHeight / 24);
		if (tileRows % 24 != 0) {
			tileRows = (byte) (tileRows + 1);
		}
		halfTileColumns = (byte) (tileColumns >> 1);
		halfTileRows = (byte) (tileRows >> 1);

		// Each layout size is scaled in place by screenWidth / 320, e.g. 50 becomes 75 on a
		// 480-wide screen. Because the stored value is multiplied again on every call, this method
		// must run once per process.
		Common.layoutSize0 = Common.layoutSize0 * screenWidth / 320;
		Common.layoutSize1 = Common.layoutSize1 * screenWidth / 320;
		Common.layoutSize2 = Common.layoutSize2 * screenWidth / 320;
		Common.layoutSize3 = Common.layoutSize3 * screenWidth / 320;
		Common.layoutSize4 = Common.layoutSize4 * screenWidth / 320;
		Common.layoutSize5 = Common.layoutSize5 * screenWidth / 320;
		Common.layoutSize6 = Common.layoutSize6 * screenWidth / 320;
		Common.layoutSize7 = Common.layoutSize7 * screenWidth / 320;
		Common.layoutSize8 = Common.layoutSize8 * screenWidth / 320;
		Common.layoutSize9 = Common.layoutSize9 * screenWidth / 320;
		Common.layoutSize10 = Common.layoutSize10 * screenWidth / 320;
		Common.layoutSize11 = Common.layoutSize11 * screenWidth / 320;
		Common.layoutSize12 = Common.layoutSize12 * screenWidth / 320;
		Common.layoutSize13 = Common.layoutSize13 * screenWidth / 320;
		Common.layoutSize14 = Common.layoutSize14 * screenWidth / 320;
		Common.layoutSize15 = Common.layoutSize15 * screenWidth / 320;
		Common.layoutSize16 = Common.layoutSize16 * screenWidth / 320;
		Common.layoutSize17 = Common.layoutSize17 * screenWidth / 320;
		Common.layoutSize18 = Common.layoutSize18 * screenWidth / 320;
		Common.layoutSize19 = Common.layoutSize19 * screenWidth / 320;
		Common.layoutSize20 = Common.layoutSize20 * screenWidth / 320;
		Common.layoutSize21 = Common.layoutSize21 * screenWidth / 320;
		Common.layoutSize22 = Common.layoutSize22 * screenWidth / 320;
		Common.layoutSize23 = Common.layoutSize23 * screenWidth / 320;
		Common.layoutSize24 = Common.layoutSize24 * screenWidth / 320;
		Common.layoutSize25 = Common.layoutSize25 * screenWidth / 320;
		Common.layoutSize26 = Common.layoutSize26 * screenWidth / 320;
	}

	/**
	 * Fills clipBitmap with opaque black everywhere except a transparent circle, for use as a
	 * spotlight-style overlay.
	 */
	public static void drawCircleMask(int centerX, int centerY, int radius) {
		if (clipBitmap == null) {
			clipBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
		}
		// Clears the previous mask to fully transparent before the new one is drawn.
		clipBitmap.eraseColor(0);

		Canvas canvas = new Canvas(clipBitmap);
		// With a non-positive radius or a circle lying wholly left of or above the screen no clip
		// is set, so the whole mask ends up black.
		if (centerX + radius >= 0 && centerY + radius >= 0 && radius > 0) {
			Path path = new Path();
			path.addCircle(centerX, centerY, radius, Path.Direction.CW);
			clipCanvasToPath(canvas, path);
		}

		// -16777216 is 0xFF000000, opaque black; because the canvas still carries the clip set by
		// clipCanvasToPath, the fill covers only the area outside the shape.
		canvas.drawColor(-16777216);
	}

	/**
	 * Same masking as drawCircleMask with an arbitrary path; a null or empty path gives a mask
	 * that is black everywhere.
	 */
	public static void drawPathMask(Path path) {
		if (clipBitmap == null) {
			clipBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
		}
		clipBitmap.eraseColor(0);

		Canvas canvas = new Canvas(clipBitmap);

		if ((path != null) && (!path.isEmpty())) {
			clipCanvasToPath(canvas, path);
		}

		canvas.drawColor(-16777216);
	}

	/**
	 * Same masking with a rectangle with 10-pixel rounded corners from (startX, startY) to (endX,
	 * endY); a negative start or non-positive end gives a fully black mask.
	 */
	public static void drawRoundRectMask(int startX, int startY, int endX,
			int endY) {
		if (clipBitmap == null) {
			clipBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
		}
		clipBitmap.eraseColor(0);

		Canvas canvas = new Canvas(clipBitmap);

		// The corner values are used as given, so callers pass the right and bottom edges, not a
		// width and height.
		if ((startX >= 0) && (startY >= 0) && (endX > 0) && (endY > 0)) {
			Path path = new Path();
			RectF r = new RectF(startX, startY, endX, endY);

			path.addRoundRect(r, 10.0F, 10.0F, Path.Direction.CW);
			clipCanvasToPath(canvas, path);
		}

		canvas.drawColor(-16777216);
	}

	/**
	 * Clips the canvas to everything outside path and fills that area black. The clip stays on the
	 * canvas, which the callers rely on for their second fill.
	 */
	private static void clipCanvasToPath(Canvas canvas, Path path) {
		if (clipBitmap == null) {
			clipBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
		}
		if ((path != null) && (!path.isEmpty())) {
			// DIFFERENCE removes the path's interior from the drawable area, leaving a transparent
			// hole where the shape is.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
		}
		canvas.drawColor(-16777216);
	}

	/**
	 * Decodes thirteen small bitmaps through loadRawBitmap into the static icon fields; each call
	 * decodes them again and replaces the previous bitmaps.
	 */
	public static void loadBattleIcons(Context context) {
		weaponIcon1 = loadRawBitmap(context, R.drawable.battle_icon_weapon_1);
		weaponIcon2 = loadRawBitmap(context, R.drawable.battle_icon_weapon_2);
		noticeIcon1 = loadRawBitmap(context, R.drawable.battle_icon_notice_1);
		noticeIcon2 = loadRawBitmap(context, R.drawable.battle_icon_notice_2);
		missionIcon1 = loadRawBitmap(context, R.drawable.battle_icon_mission_1);
		missionIcon2 = loadRawBitmap(context, R.drawable.battle_icon_mission_2);
		helloIcon1 = loadRawBitmap(context, R.drawable.battle_icon_hello_1);
		helloIcon2 = loadRawBitmap(context, R.drawable.battle_icon_hello_2);
		mailStatus0 = loadRawBitmap(context, R.drawable.mail_status_00);
		mailStatus1 = loadRawBitmap(context, R.drawable.mail_status_01);
		arrowTipsBitmap = loadRawBitmap(context, R.drawable.arrow_tips);
		changeLookIcon1 = loadRawBitmap(context, R.drawable.icon_changelook1);
		changeLookIcon2 = loadRawBitmap(context, R.drawable.icon_changelook2);
	}

	/**
	 * Adds the full background stack including the title bar.
	 */
	public static void addBackgroundViews(Context context, AbsoluteLayout layout) {
		addBackgroundViewsOptional(context, layout, true);
	}

	/**
	 * Uses the same 48/11/195/254 layout as drawBackground. The middle view gets one extra
	 * pixel of height.
	 */
	public static void addBackgroundViewsOptional(Context context,
			AbsoluteLayout layout, boolean hasHeader) {
		// With a header the layout also gets the purple background colour used by fillBackground
		// and a 48-unit title bar at the top.
		if (hasHeader) {
			layout.setBackgroundColor(Color.rgb(52, 35, 80));
			ImageView header = new ImageView(context);
			header.setBackgroundResource(R.drawable.bg_bar);
			layout.addView(header, new AbsoluteLayout.LayoutParams(screenWidth,
					48 * screenWidth / 320, 0, 0));
		}

		// 11-unit strip placed just below the 48-unit title bar.
		ImageView topImage = new ImageView(context);
		topImage.setBackgroundResource(R.drawable.bg_top);
		layout.addView(topImage, new AbsoluteLayout.LayoutParams(screenWidth,
				11 * screenWidth / 320, 0, 48 * screenWidth / 320));

		// Anchored to the screen bottom: a 195-unit image whose top is its own scaled height above
		// screenHeight.
		ImageView bottomImage = new ImageView(context);
		bottomImage.setBackgroundResource(R.drawable.bg_bottom);
		layout.addView(bottomImage, new AbsoluteLayout.LayoutParams(
				screenWidth, 195 * screenWidth / 320, 0, screenHeight - 195
						* screenWidth / 320));

		// The middle starts at 59 units (48 + 11) and its height is the screen minus 254 units (59
		// + 195); e.g. at 480x800 it starts at y 88 with height 800 - 381 + 1 = 420, ending where
		// the bottom image starts at y 508.
		ImageView middleImage = new ImageView(context);
		middleImage.setBackgroundResource(R.drawable.bg_middle);
		layout.addView(middleImage, new AbsoluteLayout.LayoutParams(
				screenWidth, screenHeight - 254 * screenWidth / 320 + 1, 0,
				59 * screenWidth / 320));
	}
	/**
	 * Scratch source and destination rectangles shared by drawBitmapRegion and drawGauge; filled
	 * right before each draw.
	 */
	static Rect sourceRect = new Rect();

	static Rect destRect = new Rect();

	/**
	 * Draws a 10-pixel-high bar: a white frame one pixel wider on each side, then the filled part
	 * in fillColor and the rest in bgColor, both inset one pixel from top and bottom. current is
	 * in thousandths of the full width.
	 */
	private static void drawHealthBar(Canvas canvas, int startX, int startY,
			int width, int fillColor, int bgColor, int current) {
		if (outlinePaint == null) {
			outlinePaint = new Paint();
		}
		outlinePaint.setColor(Color.rgb(255, 255, 255));
		canvas.drawRect(startX - 1, startY, startX + width + 1, startY + 10,
				outlinePaint);
		// e.g. width 109 and current 500 give 54 filled pixels; integer division rounds down.
		int fillWidth = width * current / 1000;
		// Any positive value shows at least one filled pixel, e.g. width 100 and current 5 would
		// otherwise round to 0.
		if ((fillWidth <= 0) && (current > 0)) {
			fillWidth = 1;
		}
		// The empty part starts where the fill ends, so both parts together span exactly width.
		int emptyWidth = width - fillWidth;
		outlinePaint.setColor(Color.rgb((fillColor & 0xFF0000) >> 16,
				(fillColor & 0xFF00) >> 8, fillColor & 0xFF));
		canvas.drawRect(startX, startY + 1, startX + fillWidth,
				startY + 10 - 1, outlinePaint);
		outlinePaint.setColor(Color.rgb((bgColor & 0xFF0000) >> 16,
				(bgColor & 0xFF00) >> 8, bgColor & 0xFF));
		canvas.drawRect(startX + fillWidth, startY + 1, startX + fillWidth
				+ emptyWidth, startY + 10 - 1, outlinePaint);
	}

	/**
	 * Picks the lowest set bit among bits 0..15 of flagBits and draws the matching 10x10 cell from
	 * a sheet laid out seven cells per row, with bit 3 as the first cell.
	 */
	private static final void drawBitFlagIcon(Canvas canvas, int normalizedX,
			int normalizedY, int flagBits, Bitmap bitmap) {
		if (bitmap == null)
			return;
		int iconIndex = -1;
		// e.g. flagBits 0x40 has bit 6 as lowest set bit, giving cell 3 at source (30, 0); bit 12
		// gives cell 9 at (20, 10).
		for (int i = 0; i < 16; i++) {
			if ((1 << i & flagBits) != 0) {
				iconIndex = i - 3;
				break;
			}
		}
		drawBitmapRegion(canvas, normalizedX, normalizedY, bitmap,
				iconIndex % 7 * 10, iconIndex / 7 * 10, 10, 10);
	}

	/**
	 * Copies a width x height block from (srcX, srcY) in bitmap to (destX, destY) on the canvas at
	 * the same size, using the shared scratch rectangles and no paint.
	 */
	private static void drawBitmapRegion(Canvas canvas, int destX, int destY,
			Bitmap bitmap, int srcX, int srcY, int width, int height) {
		sourceRect.left = srcX;
		sourceRect.right = (srcX + width);
		sourceRect.top = srcY;
		sourceRect.bottom = (srcY + height);
		destRect.left = destX;
		destRect.right = (destX + width);
		destRect.top = destY;
		destRect.bottom = (destY + height);
		canvas.drawBitmap(bitmap, sourceRect, destRect, null);
	}

	/**
	 * Draws text twice at the same position, first as a stroke of strokeWidth in strokeColor and
	 * then filled in fillColor, which gives an outline around the letters; both colours are packed
	 * 0xRRGGBB.
	 */
	private static void drawStrokedText(Canvas canvas, int strokeColor,
			int fillColor, String text, int x, int y, Paint paint,
			int strokeWidth) {
		// The paint's alpha is restored at the end, but anti-aliasing, style (left as FILL),
		// stroke width and colour stay changed for the caller.
		int savedAlpha = paint.getAlpha();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.rgb((strokeColor & 0xFF0000) >> 16,
				(strokeColor & 0xFF00) >> 8, strokeColor & 0xFF));
		paint.setAlpha(255);
		// The stroke is drawn first so the fill drawn after covers its inner half and leaves only
		// the outer edge visible.
		canvas.drawText(text, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb((fillColor & 0xFF0000) >> 16,
				(fillColor & 0xFF00) >> 8, fillColor & 0xFF));
		paint.setAlpha(255);
		canvas.drawText(text, x, y, paint);
		paint.setAlpha(savedAlpha);
	}

	/**
	 * Replaces the canvas's current clip with a rectangle in map coordinates, below the top bar.
	 */
	public static void clipToArea(Canvas canvas, int startX,
			int startY, int width, int height) {
		// Restoring and saving again drops any earlier clip and translation; the caller must
		// already have saved the canvas once, and each call consumes and re-creates that save
		// level.
		canvas.restore();
		canvas.save();
		// The translation makes startY relative to the map area, so y 0 is topOffset pixels below
		// the screen top.
		canvas.translate(0.0F, topOffset);
		canvas.clipRect(startX, startY, startX + width, startY + height);
	}

	/**
	 * Only the 48-high title bar of addBackgroundViewsOptional, for layouts that have their own
	 * background.
	 */
	public static void setupTitleBar(Context context, AbsoluteLayout layout) {
		ImageView header = new ImageView(context);
		header.setBackgroundResource(R.drawable.bg_bar);
		layout.addView(header, new AbsoluteLayout.LayoutParams(screenWidth,
				48 * screenWidth / 320, 0, 0));
	}

	public static final int[] frameDelays = { 8, 12, 15, 20 };

	/**
	 * Fills the whole screen with the same purple that addBackgroundViewsOptional sets as the
	 * layout background colour.
	 */
	public static void fillBackground(Canvas canvas, Paint paint) {
		paint.setColor(Color.rgb(52, 35, 80));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
	}

	public static void fillBlack(Canvas canvas, Paint paint) {
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0.0F, 0.0F, screenWidth, screenHeight, paint);
	}

	/**
	 * Empties every row bucket but keeps the Vectors for reuse on the next frame.
	 */
	public static void clearRowModels() {
		if (rowModels != null) {
			int count = rowModels.length;
			for (int i = 0; i < count; i++) {
				rowModels[i].removeAllElements();
			}
		}
	}

	public static void drawOutlinedText(Canvas canvas, int strokeColor,
			int fillColor, String text, int x, int y, Paint paint) {
		drawStrokedText(canvas, strokeColor, fillColor, text, x, y, paint, 4);
	}

	public static void drawOutlinedTextSized(Canvas canvas, int strokeColor,
			int fillColor, String text, int x, int y, Paint paint,
			int strokeWidth) {
		drawStrokedText(canvas, strokeColor, fillColor, text, x, y, paint,
				strokeWidth);
	}

	/**
	 * Canvas version of addBackgroundViewsOptional: purple fill, then the bar, top strip, tiled
	 * middle and bottom images scaled by screenWidth / 320; a bitmap that is still null is
	 * skipped.
	 */
	public static void drawBackground(Canvas canvas, Paint paint) {
		fillBackground(canvas, paint);
		if (topBarBitmap != null) {
			canvas.drawBitmap(topBarBitmap, null, new Rect(0, 0, screenWidth,
					48 * screenWidth / 320), null);
		}
		if (topBitmap != null) {
			canvas.drawBitmap(topBitmap, null, new Rect(0,
					48 * screenWidth / 320, screenWidth, 59 * screenWidth
							/ 320), null);
		}
		if (middleBitmap != null) {
			// Height of one middle tile after scaling; it must be at least one pixel, since the
			// repeat count divides by it.
			int height = middleBitmap.getHeight() * screenWidth / 320;
			// e.g. at 480x800 with a 40-pixel-high middle image: height 60, area 800 - 381 = 419,
			// repeatCount 6, and seven tiles are drawn so the last one reaches past the area and
			// under the bottom image.
			int repeatCount = (screenHeight - 254 * screenWidth / 320) / height;
			int startY = 59 * screenWidth / 320;
			for (int i = 0; i < repeatCount + 1; i++) {
				canvas.drawBitmap(middleBitmap, null, new Rect(0, startY,
						screenWidth, startY + height), null);
				startY += height;
			}
		}
		// Drawn last so it covers the overhang of the last middle tile.
		if (bottomBitmap != null) {
			canvas.drawBitmap(bottomBitmap, null, new Rect(0, screenHeight - 195
					* screenWidth / 320, screenWidth, screenHeight), null);
		}
	}

	/**
	 * Draws bitmap stretched to a width proportional to value / maxValue and writes the numbers
	 * over it with drawGlyphText. Mode 0 uses a 58-unit full width, modes 1 and 2 use 90 units,
	 * and mode 2 also shrinks the bar to nine tenths.
	 */
	public static void drawGauge(Canvas canvas, Bitmap bitmap, int value,
			int maxValue, int destX, int destY, int mode) {
		int height = bitmap.getHeight() * screenWidth / 320;
		int barWidth;
		if (maxValue == 0) {
			if (mode == 0) {
				barWidth = 58 * screenWidth / 320;
			} else {
				barWidth = 90 * screenWidth / 320;
			}
		} else if (mode == 0) {
			// The ratio is taken on the unscaled width before the screen scaling, e.g. value 30,
			// maxValue 120, 480-wide screen: 30 * 58 / 120 = 14, then 14 * 480 / 320 = 21 pixels.
			// A maxValue of 0 draws the full width.
			barWidth = value * 58 / maxValue * screenWidth / 320;
		} else {
			barWidth = value * 90 / maxValue * screenWidth / 320;
		}

		// e.g. a 135-pixel mode 2 bar becomes 121 pixels.
		if (mode == 2) {
			barWidth = barWidth * 9 / 10;
		}

		destRect.left = destX;
		destRect.right = (barWidth + destX);
		destRect.top = destY;
		destRect.bottom = (height + destY);
		canvas.drawBitmap(bitmap, null, destRect, null);

		if ((mode == 1) || (mode == 2)) {
			// Modes 1 and 2 write "value/maxValue" with the text offset scaled by the screen
			// width.
			drawGlyphText(canvas, value + "/" + maxValue, 0, destX - 3
					* screenWidth / 320, destY + 4 * screenWidth / 320);
		}
		if (mode == 0) {
			// Mode 0 uses fixed offsets and shows only the value once it reaches five digits,
			// where the full fraction would not fit.
			if (value >= 10000)
				drawGlyphText(canvas, String.valueOf(value), 0, destX - 3,
						destY + 4);
			else {
				drawGlyphText(canvas, value + "/" + maxValue, 0, destX - 3,
						destY + 4);
			}
		}
	}

	/**
	 * Draws text with bitmap glyphs from digitBitmaps[fontType], one strip per font. Characters
	 * outside '*'..':' and those whose table entry is -1 are skipped without advancing the pen.
	 */
	public static void drawGlyphText(Canvas canvas, String text, int fontType,
			int destX, int destY) {
		if ((text == null) || (digitBitmaps == null) || (fontType < 0)
				|| (fontType >= 3))
			return;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char ch = text.charAt(i);
			// The range '*'..':' spans 17 characters, matching the 17 entries of each
			// glyphIndexTable row.
			if ((ch >= '*') && (ch <= ':')) {
				// The entry is the glyph's column in the strip; the same character can sit in
				// different columns in different fonts.
				byte glyphIndex = glyphIndexTable[fontType][(ch - '*')];
				if (glyphIndex != -1) {
					// Glyph width is the strip width divided by the font's column count, so all
					// glyphs of one font share one width.
					int glyphWidth = digitBitmaps[fontType].getWidth()
							/ glyphColumns[fontType];
					int glyphHeight = digitBitmaps[fontType].getHeight();
					drawBitmapRegion(canvas, destX, destY, digitBitmaps[fontType],
							glyphIndex * glyphWidth, 0, glyphWidth, glyphHeight);
					// The pen advances only after a drawn glyph, so skipped characters leave no
					// gap.
					destX += glyphWidth;
				}
			}
		}
	}

	public static void drawShadowText(Canvas canvas, String text, int x, int y,
			Paint paint) {
		drawStrokedText(canvas, 0, 16608544, text, x, y, paint, 4);
	}

	/**
	 * Draws a block of image as it appears after one of seven mirror or rotation transforms; the
	 * source rectangle is given in the untransformed image's coordinates and remapped into the
	 * transformed bitmap. Rotation 0 draws from the original bitmap.
	 */
	public static void drawRotatedImage(Canvas canvas, Image image,
			int rotation, int srcX, int srcY, int width, int height,
			int destX, int destY) {
		// The shared matrix is rebuilt on each call, even when a cached transformed bitmap ends up
		// being used.
		transformMatrix.reset();
		switch (rotation) {
		// Mirror plus 180° amounts to a vertical flip, so only y is remapped, e.g. image height
		// 64, srcY 8, height 16 gives srcY 40.
		case 1:
			transformMatrix.postScale(-1.0F, 1.0F);
			transformMatrix.postRotate(180.0F);
			srcY = image.getHeight() - srcY - height;
			break;
		// Horizontal mirror: x is measured from the right edge, e.g. image width 100, srcX 10,
		// width 20 gives srcX 70.
		case 2:
			transformMatrix.postScale(-1.0F, 1.0F);
			srcX = image.getWidth() - srcX - width;
			break;
		case 3:
			transformMatrix.postRotate(180.0F);
			srcX = image.getWidth() - srcX - width;
			srcY = image.getHeight() - srcY - height;
			break;
		// Mirror plus 270° swaps the axes, so the rectangle's position and size are transposed.
		case 4:
			transformMatrix.postScale(-1.0F, 1.0F);
			transformMatrix.postRotate(270.0F);
			int temp = width;
			width = height;
			height = temp;
			temp = srcX;
			srcX = srcY;
			srcY = temp;
			break;
		// A 90° turn maps the old y, measured from the bottom, to the new x and the old x to the
		// new y, and swaps width and height.
		case 5:
			transformMatrix.postRotate(90.0F);
			int temp1 = srcX;
			srcX = image.getHeight() - srcY - height;
			srcY = temp1;
			temp1 = width;
			width = height;
			height = temp1;
			break;
		case 6:
			transformMatrix.postRotate(270.0F);
			srcX = image.getWidth() - srcX - width;
			int temp2 = width;
			width = height;
			height = temp2;
			temp2 = srcX;
			srcX = srcY;
			srcY = temp2;
			break;
		case 7:
			transformMatrix.postScale(-1.0F, 1.0F);
			transformMatrix.postRotate(90.0F);
			int temp3 = srcX;
			srcX = image.getHeight() - srcY - height;
			srcY = image.getWidth() - temp3 - width;
			temp3 = width;
			width = height;
			height = temp3;
		}

		// Each transformed bitmap is built from the whole image once and cached in the image under
		// its rotation code, so later draws with that rotation only copy a region.
		Bitmap rotated = null;
		if (rotation == 0) {
			rotated = image.getBitmap();
		} else {
			if (image.rotationCache == null) {
				image.rotationCache = new HashMap<>();
			}
			// The cache key is the autoboxed rotation int.
			Object cached = image.rotationCache.get(rotation);
			if (cached == null) {
				// Filtering is enabled, which smooths only when the matrix scales; plain 90° turns
				// and mirrors map pixels one to one.
				rotated = Bitmap.createBitmap(image.getBitmap(), 0, 0, image.getWidth(),
						image.getHeight(), transformMatrix, true);
				image.rotationCache.put(rotation, rotated);
			} else {
				rotated = (Bitmap) cached;
			}
		}
		drawBitmapRegion(canvas, destX, destY, rotated, srcX, srcY, width, height);
	}

	/**
	 * Draws one model's sprite and everything around it: level-up glow and text, a state icon,
	 * mission and tag icons for NPCs, and name, alliance and title text by model kind. Positions
	 * are map pixels shifted by the current scroll.
	 */
	public static void drawModelOverlays(Canvas canvas, Model model, Paint paint) {
		if (model == null)
			return;
		int mapOffsetX = Map.scrollX;
		int mapOffsetY = Map.scrollY;
		// The anchor is the bottom centre of the model's 24-pixel tile, e.g. pixelX 48 and scrollX
		// -30 give drawX 30.
		int drawX = model.pixelX + 12 + mapOffsetX;
		int drawY = model.pixelY + 24 + mapOffsetY;

		paint.setTextSize(15.0F);
		// Models with direction 2 get no overlay and no sprite at all.
		if (model.getDirection() == 2) {
			return;
		}

		int npcTag = 0;
		int dialogState = 0;
		boolean showName = false;
		// Every NPC is marked for the mission icon, the name label and the tag icon checked
		// further down.
		if ((model instanceof NPC)) {
			int dx = Math.abs(mainModel.tileX - model.tileX);
			int dy = Math.abs(mainModel.tileY - model.tileY);
			NPC npc = (NPC) model;
			dialogState = 1;
			showName = true;
			npcTag = 1;
		}

		if (model.sprite != null) {
			if (!model.sprite.isVisible())
				return;
			model.sprite.nextFrame();

			// The level-up glow is drawn under the player's sprite while levelUpTimer runs.
			if ((World.player != null)
					&& (model.modelId
							== World.player.modelId)
					&& levelUpTimer != 0) {
				// The timer drops only on even frameTick values, i.e. three of every six frames,
				// stretching the twelve steps over more frames.
				if (frameTick % 2 == 0) {
					levelUpTimer -= 1;
				}
				// Phase counts up from 0 as the timer counts down; phases 4 to 11 pick a colour
				// and shrinking glow size, and any other phase keeps a zero size.
				int phase = 12 - levelUpTimer;
				int glowWidth = 0;
				int glowHeight = 0;
				// Phases 4 to 7 alternate two colours at 40x24, then the glow narrows through
				// 32x16, 16x8, 10 and 2 pixels wide, where the height of 0 leaves only the column.
				if ((phase == 4) || (phase == 6)) {
					paint.setColor(Color.rgb(194, 253, 255));
					glowWidth = 40;
					glowHeight = 24;
				}
				if ((phase == 5) || (phase == 7)) {
					paint.setColor(Color.rgb(255, 255, 255));
					glowWidth = 40;
					glowHeight = 24;
				}
				if (phase == 8) {
					paint.setColor(Color.rgb(102, 204, 255));
					glowWidth = 32;
					glowHeight = 16;
				}
				if (phase == 9) {
					paint.setColor(Color.rgb(102, 204, 255));
					glowWidth = 16;
					glowHeight = 8;
				}
				if (phase == 10) {
					paint.setColor(Color.rgb(102, 153, 255));
					glowWidth = 10;
				}
				if (phase == 11) {
					paint.setColor(Color.rgb(102, 51, 255));
					glowWidth = 2;
				}
				paint.setStyle(Paint.Style.FILL);
				// The ellipse is centred on the anchor, and the rectangle below it runs from the
				// top of the canvas down to the anchor, forming a beam over the player.
				RectF rect = new RectF(drawX - (glowWidth >> 1), drawY
						- (glowHeight >> 1), drawX + (glowWidth >> 1), drawY
						+ (glowHeight >> 1));
				canvas.drawArc(rect, 0.0F, 360.0F, true, paint);
				canvas.drawRect(drawX - (glowWidth >> 1), 0.0F, drawX
						+ (glowWidth >> 1), drawY, paint);

				// Phase 2 adds a white 40x36 ellipse whose bottom is 18 pixels above the anchor.
				if (phase == 2) {
					paint.setColor(Color.rgb(255, 255, 255));
					rect = new RectF(drawX - 20, drawY - 36 - 18, drawX + 20,
							drawY - 18);
					canvas.drawArc(rect, 0.0F, 360.0F, true, paint);
				}
			}

			// The sprite is drawn after the glow so the glow stays behind it.
			model.sprite.draw(canvas, drawX, drawY, paint);
			if ((model != null) && (battleIcons != null)) {
				// The model's state selects the icon above it: 0 the link icon or the player's own
				// icon, 3 a small icon just above the anchor, 1, 2 and 5 a shared icon, 4 none.
				switch (model.state) {
				case 0:
					if (model.linkId > 0) {
						// Only the low 24 bits of the map id are compared with linkId; when they
						// match and linkType is 4 this icon replaces the player icon below.
						int currentMapId = World.currentMap.id & 0xFFFFFF;
						if ((model.linkId == currentMapId)
								&& (model.linkType == 4)) {
							int yy = model.sprite != null
									&& model.sprite.isMounted() ? drawY - 9
									: drawY;
							canvas.drawBitmap(
									battleIcons[2],
									drawX - battleIcons[2].getWidth()
									/ 2,
									yy - 40 - 4 - battleIcons[2]
											.getHeight(), paint);
							break;
						}
					}

					// The player's icon goes 9 pixels higher when mounted and 5 more unless the
					// mount is a low one.
					if (model == World.player) {
						int yy;
						if (model.sprite != null && model.sprite.isMounted()) {
							yy = drawY - 9;
							if (!model.sprite.isLowMount()) {
								yy -= 5;
							}
						} else {
							yy = drawY;
						}

						canvas.drawBitmap(
								battleIcons[0],
								drawX - battleIcons[0].getWidth() / 2,
								yy - 40 - 4 - battleIcons[0].getHeight(),
								paint);
					}
					break;
				// This icon sits 2 pixels left of centre and 13 pixels above the anchor, with no
				// mount adjustment.
				case 3:
					canvas.drawBitmap(battleIcons[3], drawX - 2
							- battleIcons[3].getWidth() / 2, drawY - 13, paint);
					break;
				case 1:
				case 2:
				case 5:
					// Mounted models get their icon 9 pixels higher, as in the other cases.
					int yy = model.sprite != null
							&& model.sprite.isMounted() ? drawY - 9
							: drawY;
					canvas.drawBitmap(battleIcons[1], drawX
							- battleIcons[1].getWidth() / 2, yy - 40 - 4
							- battleIcons[1].getHeight(), paint);
					break;
				case 4:
					break;
				}
			}
			// The "level up" text is drawn over the sprite and rises 2 pixels per phase.
			if ((World.player != null)
					&& (model.modelId == World.player.modelId)) {
				String levelUpText = Common.getString(R.string.LEVEL_UP);
				int phase = levelUpTimer;
				if (phase != 0) {
					// Phases 1 to 7 alternate two fill colours and phases 8 to 11 each have their
					// own; phases 9 and 10 also change the stroke.
					phase = 12 - phase;
					int strokeColor = 16777215;
					int fillColor = 0;
					if ((phase == 1) || (phase == 3) || (phase == 5)
							|| (phase == 7)) {
						fillColor = 16757760;
					} else if ((phase == 2) || (phase == 4) || (phase == 6)) {
						fillColor = 16739328;
					} else if (phase == 8) {
						fillColor = 13343485;
					} else if (phase == 9) {
						fillColor = 6654463;
						strokeColor = 9108479;
					} else if (phase == 10) {
						fillColor = 6395903;
						strokeColor = 6999807;
					} else if (phase == 11) {
						fillColor = 13408767;
					}
					// Centred horizontally on the anchor using the width measured with the paint's
					// current text size.
					drawStrokedText(canvas, strokeColor, fillColor,
							levelUpText, drawX
							- getTextWidth(levelUpText, paint) / 2, drawY
							- 40 - phase * 2, paint, 4);
				}
			}
			// needsRefresh is cleared here, so the player info view opens once per level-up while
			// the timer runs.
			if ((levelUpTimer != 0) && (needsRefresh)
					&& (com.lannerio.soc.hk.MainActivity.mainView != null)) {
				needsRefresh = false;
				com.lannerio.soc.hk.MainActivity.mainView.showPlayerInfo();
			}

			if ((model instanceof NPC)) {
				NPC npc = (NPC) model;
				Bitmap tagBitmap;

				// Mission icon: iconType indexes missionBitmaps, whose third slot is never loaded,
				// so the null check below skips it.
				if (dialogState != 0) {
					int iconType = npc.getMissionIconIndex();
					tagBitmap = missionBitmaps[iconType];
					if (tagBitmap != null) {
						// The icon sits 40 pixels above the anchor, 8 more unless player flag 64
						// is set, and 20 more when a name is shown, minus bobOffset so it bobs by
						// one pixel.
						int offsetY = 0 - bobOffset;
						int flagOffset = World.hasPlayerFlag(64) ? 0
								: 8;
						offsetY += drawY - 40 - flagOffset;
						if (showName)
							offsetY -= 20;
						canvas.drawBitmap(tagBitmap, drawX
								- tagBitmap.getWidth() / 2, offsetY
								- tagBitmap.getHeight(), null);
					}
				}
			}
			// A missing name is replaced in place with "--", so the model keeps that placeholder
			// from then on.
			if (model.name == null) {
				model.name = "--";
			}
			// Kind 2 names are hidden when player flag 64 is set and for the player's own model,
			// and are drawn only within three tiles of the main model on both axes.
			if (model.kind == 2) {
				// The empty statement leaves the hidden case with no drawing.
				if ((World.hasPlayerFlag(64))
						|| (model == World.player))
					;
				else {
					int textY = model.pixelY + mapOffsetY;
					if (model.sprite.isMounted())
						textY -= 25;
					else {
						textY -= 13;
					}
					// The name sits 25 pixels above the tile top when mounted, otherwise 13.
					if ((Math.abs(mainModel.tileX - model.tileX) <= 3)
							&& (Math.abs(mainModel.tileY - model.tileY) <= 3)) {
						// With player flag 8388608 the name is plain dark text set one text height
						// higher; otherwise it is outlined text.
						if (World.hasPlayerFlag(8388608)) {
							paint.setColor(Color.rgb(75, 26, 47));
							int nameWidth = getTextWidth(model.name, paint) / 2;
							int nameHeight = getTextHeight(model.name, paint);
							canvas.drawText(model.name, drawX - nameWidth, textY
									- nameHeight, paint);
						} else {
							int nameWidth = getTextWidth(model.name, paint) / 2;
							drawStrokedText(canvas, 0, 16777215, model.name, drawX
									- nameWidth, textY, paint, 4);
						}
						// A model with a link shows its link name one text height plus 4 pixels
						// above; the colours mark whether the link is the player's own, whether
						// the map is special or PvP, or neither.
						if (model.linkId > 0) {
							int strokeColor = 0;
							int fillColor = 16777215;
							if ((World.player != null)
									&& (model.linkId == World.player.linkId)) {
								strokeColor = 0;
								fillColor = 16777215;
							} else if ((World.isSpecialMap2())
									|| (World.pvpMode)) {
								strokeColor = 16777215;
								fillColor = 16711680;
							} else {
								strokeColor = 10223616;
								fillColor = 16776960;
							}
							// textY is lowered in place so the title below stacks above the link
							// name line.
							int nameHeight = getTextHeight(model.linkName, paint) + 4;
							textY -= nameHeight;
							drawStrokedText(canvas, strokeColor, fillColor,
									model.linkName, drawX
											- getTextWidth(model.linkName, paint) / 2,
											textY, paint, 4);
						}
						// An empty title draws nothing; the title lines are stacked using its
						// measured height.
						if ((model.title != null) && (!"".equals(model.title))) {
							int titleHeight = getTextHeight(model.title, paint);
							textY -= titleHeight - 6;
							String titleText = model.title;
							int titleX = drawX
									- getTextWidth(model.title, paint) / 2;
							int extraHeight = getTextHeight(model.title, paint);
							drawStrokedText(canvas, 25358, 16777215, titleText,
									titleX, textY - extraHeight, paint, 4);
						}
					}
				}
			} else if (model.kind == 4) {
				// Kind 4 labels are hidden with player flag 64 and shown only within two tiles of
				// the main model.
				if (World.hasPlayerFlag(64))
					;
				else {
					int textY = model.pixelY - 20 + mapOffsetY;
					// Models with icon 8 get their label 20 pixels lower than other kind 4 models.
					if (model.getIconId() == 8)
						textY = model.pixelY + mapOffsetY;
					if ((Math.abs(mainModel.tileX - model.tileX) <= 2)
							&& (Math.abs(mainModel.tileY - model.tileY) <= 2)) {
						if (World.hasPlayerFlag(8388608)) {
							paint.setColor(Color.rgb(75, 26, 47));
							canvas.drawText(model.name, drawX
									- getTextWidth(model.name, paint) / 2, textY
									- getTextHeight(model.name, paint), paint);
						} else {
							drawStrokedText(
									canvas,
									13200825,
									16765951,
									model.name,
									drawX - getTextWidth(model.name, paint) / 2,
									textY - getTextHeight(model.name, paint), paint, 4);
						}
					}
				}
			} else if (showName) {
				// NPCs without kind 2 or 4 are labelled 10 pixels above the tile top: outlined for
				// kind 0, plain red otherwise.
				int textY = model.pixelY - 10 + mapOffsetY;
				if (model.kind == 0) {
					drawStrokedText(canvas, 1061214, 1293182, model.name,
							drawX - getTextWidth(model.name, paint) / 2, textY
									- getTextHeight(model.name, paint), paint, 4);
				} else {
					paint.setColor(Color.rgb(255, 0, 0));
					canvas.drawText(model.name,
							drawX - getTextWidth(model.name, paint) / 2, textY
									- getTextHeight(model.name, paint), paint);
				}
			}

		} else {
		}
		// Tag icon for NPCs with a positive tagType, drawn whether or not the model has a sprite,
		// at the same bobbing height as the mission icon.
		if (npcTag != 0) {
			if (model instanceof NPC) {
				NPC npc = (NPC) model;
				if (npc.tagType > 0) {
					int offsetY = 0 - bobOffset;
					int flagOffset = World.hasPlayerFlag(64) ? 0 : 8;
					offsetY += drawY - 40 - flagOffset;
					int iconX = drawX - 24;
					int iconY = offsetY - 10;
					byte tagIconType = npc.tagType;

					if ((npcTagBitmap != null)
							&& ((tagIconType > 0) || (tagIconType <= 4))) {
						// Tags are 19x21 cells side by side in npcTagBitmap, starting at tag 1,
						// e.g. tagType 3 reads from x 38.
						int frameIndex = 19 * (tagIconType - 1);
						drawBitmapRegion(canvas, iconX, iconY, npcTagBitmap,
								frameIndex, 0, 19, 21);
					}
				}
			}
		}
	}


	public static Image spareImage;

	/**
	 * When set, the next level-up frame opens the player info view and clears it.
	 */
	public static boolean needsRefresh = false;


	/**
	 * Countdown for the mode 1 cursor animation; setTargetFocus sets it to 6 and drawCursor lowers
	 * it by one per call.
	 */
	public static int animStep = -1;

	public static float targetX = -1.0F;

	public static float targetY = -1.0F;

	public static float mapOriginX = -1.0F;

	public static float mapOriginY = -1.0F;

	/**
	 * Cursor mode chosen in setTargetFocus; drawCursor sets it back to -1 when the mode 1
	 * animation finishes.
	 */
	public static int focusMode = -1;

	/**
	 * Remembers a target point and the map scroll at that moment, so drawCursor can keep the
	 * cursor fixed to the map while it scrolls. Mode 1 also restarts the animation countdown.
	 */
	public static void setTargetFocus(int mode, float x, float y) {
		focusMode = mode;
		if (mode == 1) {
			animStep = 6;
		}
		targetX = x;
		targetY = y;
		// Saving the scroll here lets drawCursor add only the scroll change since then.
		mapOriginX = Map.scrollX;
		mapOriginY = Map.scrollY;
	}

	/**
	 * Draws the target cursor at the stored point shifted by the scroll change, e.g. targetX 100,
	 * mapOriginX -20 and current scrollX -50 give 70. Mode 0 shows one fixed bitmap; mode 1 counts
	 * animStep down and flips frames every two calls.
	 */
	public static void drawCursor(Canvas canvas, int mode) {
		if ((mode == 1) && (animStep > 0)) {
			animStep -= 1;
			if (animStep <= 0) {
				focusMode = -1;
			}
		}
		// The bitmap's top-left is placed 13 pixels left of and 20 pixels above this point.
		float d = targetX - mapOriginX + Map.scrollX;
		float d2 = targetY - mapOriginY + Map.scrollY;
		if (mode == 0) {
			canvas.drawBitmap(endpoint5Bitmap, d - 13.0F, d2 - 20.0F,
					null);
		} else {
			// The countdown is lowered before drawing, so after setTargetFocus the frames run 5
			// down to 0 and step 6 is never shown; once animStep reaches 0 it stays there and
			// keeps drawing the last frame.
			switch (animStep) {
			case 0:
			case 1:
				canvas.drawBitmap(endpoint6Bitmap, d - 13.0F,
						d2 - 20.0F, null);
				break;
			case 2:
			case 3:
				canvas.drawBitmap(endpoint7Bitmap, d - 13.0F,
						d2 - 20.0F, null);
				break;
			case 4:
			case 5:
				canvas.drawBitmap(endpoint6Bitmap, d - 13.0F,
						d2 - 20.0F, null);
			}
		}
	}

	/**
	 * One row per glyph strip in digitBitmaps, indexed by character minus '*'; each entry is the
	 * glyph's column in that strip, and -1 means the character has no glyph.
	 */
	private static final byte[][] glyphIndexTable = {
			{ 
				-1, -1, -1, -1, -1, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, -1 }, //num02.png
			{
				-1, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1 }, //num1.png
			{ 
				-1, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1 }}; //num2.png

	/**
	 * Number of equal-width glyphs in each digitBitmaps strip, used to find one glyph's width.
	 */
	public static final int[] glyphColumns = { 11, 10, 10 };

	/**
	 * Sizes used for the time stamp in the special-map score bar, indexed like the glyph fonts.
	 */
	public static final byte[] barWidths = { 5, 11, 11 };

	public static final byte[] barHeights = { 7, 14, 14 };

	public static Bitmap weaponIcon1 = null;

	public static Bitmap weaponIcon2 = null;

	public static Bitmap noticeIcon1 = null;

	public static Bitmap noticeIcon2 = null;

	public static Bitmap missionIcon1 = null;

	public static Bitmap missionIcon2 = null;

	public static Bitmap helloIcon1 = null;

	public static Bitmap helloIcon2 = null;

	public static Bitmap mailStatus0 = null;

	public static Bitmap mailStatus1 = null;

	public static Bitmap arrowTipsBitmap = null;

	public static Bitmap changeLookIcon1 = null;

	public static Bitmap changeLookIcon2 = null;

	public static Bitmap npcTagBitmap = null;

	public static Bitmap[] missionBitmaps = null;

	public static Bitmap optionBitmap = null;

	public static Bitmap backgroundBitmap = null;

	public static Bitmap[] digitBitmaps = null;

	public static Bitmap markerSheet = null;

	public static Bitmap okIcon = null;

	public static Bitmap[] worldIcons = null;

	/**
	 * Resource ids of the face images laid out six by six; loadFaceResourceIds fills them and only
	 * the ids are stored, not decoded bitmaps.
	 */
	public static int[][] faceResourceIds = new int[6][6];

	/**
	 * Resource ids of item icons, 50 items with four variants each, filled by loadAllBitmaps
	 * without decoding them.
	 */
	public static int[][] itemIconIds = new int[50][4];

	public static Bitmap topBarBitmap = null;

	public static Bitmap topBitmap = null;

	public static Bitmap bottomBitmap = null;

	public static Bitmap middleBitmap = null;

	public static Bitmap focusBitmap = null;

	/**
	 * Decodes the shared bitmaps used by drawing and records the item icon resource ids. It must
	 * run before drawCursor and drawMapLayer, which draw some of these bitmaps without a null
	 * check.
	 */
	public static void loadAllBitmaps(Context context) {
		topBarBitmap = loadRawBitmap(context, R.drawable.bg_bar);
		topBitmap = loadRawBitmap(context, R.drawable.bg_top);
		bottomBitmap = loadRawBitmap(context, R.drawable.bg_bottom);
		middleBitmap = loadRawBitmap(context, R.drawable.bg_middle);
		focusBitmap = loadRawBitmap(context, R.drawable.focus_1);
		endpoint5Bitmap = loadRawBitmap(context, R.drawable.endpoint_5);
		endpoint6Bitmap = loadRawBitmap(context, R.drawable.endpoint_6);
		endpoint7Bitmap = loadRawBitmap(context, R.drawable.endpoint_7);
		npcTagBitmap = loadRawBitmap(context, R.drawable.ns);
		// Only the first two slots are filled; drawModelOverlays skips the null third slot.
		missionBitmaps = new Bitmap[3];
		missionBitmaps[0] = loadRawBitmap(context, R.drawable.mission_1);
		missionBitmaps[1] = loadRawBitmap(context, R.drawable.mission_2);
		battleIcons = new Bitmap[4];
		battleIcons[0] = loadRawBitmap(context, R.drawable.m0);
		battleIcons[1] = loadRawBitmap(context, R.drawable.battle);
		battleIcons[2] = loadRawBitmap(context, R.drawable.king);
		battleIcons[3] = loadRawBitmap(context, R.drawable.gosub);
		// Slot 2 is left null.
		buffBitmaps = new Bitmap[6];
		buffBitmaps[0] = loadRawBitmap(context, R.drawable.bt0);
		buffBitmaps[1] = loadRawBitmap(context, R.drawable.bt1);
		buffBitmaps[3] = loadRawBitmap(context, R.drawable.bt3);
		buffBitmaps[4] = loadRawBitmap(context, R.drawable.bt4);
		buffBitmaps[5] = loadRawBitmap(context, R.drawable.bt5);
		optionBitmap = loadRawBitmap(context, R.drawable.bo);
		backgroundBitmap = loadRawBitmap(context, R.drawable.bg);
		digitBitmaps = new Bitmap[3];
		digitBitmaps[0] = loadRawBitmap(context, R.drawable.num02);
		digitBitmaps[1] = loadRawBitmap(context, R.drawable.num1);
		digitBitmaps[2] = loadRawBitmap(context, R.drawable.num2);
		markerSheet = loadRawBitmap(context, R.drawable.s);
		okIcon = loadRawBitmap(context, R.drawable.icon_ok);
		worldIcons = new Bitmap[4];
		worldIcons[0] = loadRawBitmap(context, R.drawable.world1);
		worldIcons[1] = loadRawBitmap(context, R.drawable.world2);
		worldIcons[2] = loadRawBitmap(context, R.drawable.world3);
		worldIcons[3] = loadRawBitmap(context, R.drawable.world4);
		// Row i holds the four variant ids of item i.
		itemIconIds[0][0] = R.drawable.itemicon_0_0;
		itemIconIds[0][1] = R.drawable.itemicon_0_1;
		itemIconIds[0][2] = R.drawable.itemicon_0_2;
		itemIconIds[0][3] = R.drawable.itemicon_0_3;
		itemIconIds[1][0] = R.drawable.itemicon_1_0;
		itemIconIds[1][1] = R.drawable.itemicon_1_1;
		itemIconIds[1][2] = R.drawable.itemicon_1_2;
		itemIconIds[1][3] = R.drawable.itemicon_1_3;
		itemIconIds[2][0] = R.drawable.itemicon_2_0;
		itemIconIds[2][1] = R.drawable.itemicon_2_1;
		itemIconIds[2][2] = R.drawable.itemicon_2_2;
		itemIconIds[2][3] = R.drawable.itemicon_2_3;
		itemIconIds[3][0] = R.drawable.itemicon_3_0;
		itemIconIds[3][1] = R.drawable.itemicon_3_1;
		itemIconIds[3][2] = R.drawable.itemicon_3_2;
		itemIconIds[3][3] = R.drawable.itemicon_3_3;
		itemIconIds[4][0] = R.drawable.itemicon_4_0;
		itemIconIds[4][1] = R.drawable.itemicon_4_1;
		itemIconIds[4][2] = R.drawable.itemicon_4_2;
		itemIconIds[4][3] = R.drawable.itemicon_4_3;
		itemIconIds[5][0] = R.drawable.itemicon_5_0;
		itemIconIds[5][1] = R.drawable.itemicon_5_1;
		itemIconIds[5][2] = R.drawable.itemicon_5_2;
		itemIconIds[5][3] = R.drawable.itemicon_5_3;
		itemIconIds[6][0] = R.drawable.itemicon_6_0;
		itemIconIds[6][1] = R.drawable.itemicon_6_1;
		itemIconIds[6][2] = R.drawable.itemicon_6_2;
		itemIconIds[6][3] = R.drawable.itemicon_6_3;
		itemIconIds[7][0] = R.drawable.itemicon_7_0;
		itemIconIds[7][1] = R.drawable.itemicon_7_1;
		itemIconIds[7][2] = R.drawable.itemicon_7_2;
		itemIconIds[7][3] = R.drawable.itemicon_7_3;
		itemIconIds[8][0] = R.drawable.itemicon_8_0;
		itemIconIds[8][1] = R.drawable.itemicon_8_1;
		itemIconIds[8][2] = R.drawable.itemicon_8_2;
		itemIconIds[8][3] = R.drawable.itemicon_8_3;
		itemIconIds[9][0] = R.drawable.itemicon_9_0;
		itemIconIds[9][1] = R.drawable.itemicon_9_1;
		itemIconIds[9][2] = R.drawable.itemicon_9_2;
		itemIconIds[9][3] = R.drawable.itemicon_9_3;
		itemIconIds[10][0] = R.drawable.itemicon_10_0;
		itemIconIds[10][1] = R.drawable.itemicon_10_1;
		itemIconIds[10][2] = R.drawable.itemicon_10_2;
		itemIconIds[10][3] = R.drawable.itemicon_10_3;
		itemIconIds[11][0] = R.drawable.itemicon_11_0;
		itemIconIds[11][1] = R.drawable.itemicon_11_1;
		itemIconIds[11][2] = R.drawable.itemicon_11_2;
		itemIconIds[11][3] = R.drawable.itemicon_11_3;
		itemIconIds[12][0] = R.drawable.itemicon_12_0;
		itemIconIds[12][1] = R.drawable.itemicon_12_1;
		itemIconIds[12][2] = R.drawable.itemicon_12_2;
		itemIconIds[12][3] = R.drawable.itemicon_12_3;
		itemIconIds[13][0] = R.drawable.itemicon_13_0;
		itemIconIds[13][1] = R.drawable.itemicon_13_1;
		itemIconIds[13][2] = R.drawable.itemicon_13_2;
		itemIconIds[13][3] = R.drawable.itemicon_13_3;
		itemIconIds[14][0] = R.drawable.itemicon_14_0;
		itemIconIds[14][1] = R.drawable.itemicon_14_1;
		itemIconIds[14][2] = R.drawable.itemicon_14_2;
		itemIconIds[14][3] = R.drawable.itemicon_14_3;
		itemIconIds[15][0] = R.drawable.itemicon_15_0;
		itemIconIds[15][1] = R.drawable.itemicon_15_1;
		itemIconIds[15][2] = R.drawable.itemicon_15_2;
		itemIconIds[15][3] = R.drawable.itemicon_15_3;
		itemIconIds[16][0] = R.drawable.itemicon_16_0;
		itemIconIds[16][1] = R.drawable.itemicon_16_1;
		itemIconIds[16][2] = R.drawable.itemicon_16_2;
		itemIconIds[16][3] = R.drawable.itemicon_16_3;
		itemIconIds[17][0] = R.drawable.itemicon_17_0;
		itemIconIds[17][1] = R.drawable.itemicon_17_1;
		itemIconIds[17][2] = R.drawable.itemicon_17_2;
		itemIconIds[17][3] = R.drawable.itemicon_17_3;
		itemIconIds[18][0] = R.drawable.itemicon_18_0;
		itemIconIds[18][1] = R.drawable.itemicon_18_1;
		itemIconIds[18][2] = R.drawable.itemicon_18_2;
		itemIconIds[18][3] = R.drawable.itemicon_18_3;
		itemIconIds[19][0] = R.drawable.itemicon_19_0;
		itemIconIds[19][1] = R.drawable.itemicon_19_1;
		itemIconIds[19][2] = R.drawable.itemicon_19_2;
		itemIconIds[19][3] = R.drawable.itemicon_19_3;
		itemIconIds[20][0] = R.drawable.itemicon_20_0;
		itemIconIds[20][1] = R.drawable.itemicon_20_1;
		itemIconIds[20][2] = R.drawable.itemicon_20_2;
		itemIconIds[20][3] = R.drawable.itemicon_20_3;
		itemIconIds[21][0] = R.drawable.itemicon_21_0;
		itemIconIds[21][1] = R.drawable.itemicon_21_1;
		itemIconIds[21][2] = R.drawable.itemicon_21_2;
		itemIconIds[21][3] = R.drawable.itemicon_21_3;
		itemIconIds[22][0] = R.drawable.itemicon_22_0;
		itemIconIds[22][1] = R.drawable.itemicon_22_1;
		itemIconIds[22][2] = R.drawable.itemicon_22_2;
		itemIconIds[22][3] = R.drawable.itemicon_22_3;
		itemIconIds[23][0] = R.drawable.itemicon_23_0;
		itemIconIds[23][1] = R.drawable.itemicon_23_1;
		itemIconIds[23][2] = R.drawable.itemicon_23_2;
		itemIconIds[23][3] = R.drawable.itemicon_23_3;
		itemIconIds[24][0] = R.drawable.itemicon_24_0;
		itemIconIds[24][1] = R.drawable.itemicon_24_1;
		itemIconIds[24][2] = R.drawable.itemicon_24_2;
		itemIconIds[24][3] = R.drawable.itemicon_24_3;
		itemIconIds[25][0] = R.drawable.itemicon_25_0;
		itemIconIds[25][1] = R.drawable.itemicon_25_1;
		itemIconIds[25][2] = R.drawable.itemicon_25_2;
		itemIconIds[25][3] = R.drawable.itemicon_25_3;
		itemIconIds[26][0] = R.drawable.itemicon_26_0;
		itemIconIds[26][1] = R.drawable.itemicon_26_1;
		itemIconIds[26][2] = R.drawable.itemicon_26_2;
		itemIconIds[26][3] = R.drawable.itemicon_26_3;
		itemIconIds[27][0] = R.drawable.itemicon_27_0;
		itemIconIds[27][1] = R.drawable.itemicon_27_1;
		itemIconIds[27][2] = R.drawable.itemicon_27_2;
		itemIconIds[27][3] = R.drawable.itemicon_27_3;
		itemIconIds[28][0] = R.drawable.itemicon_28_0;
		itemIconIds[28][1] = R.drawable.itemicon_28_1;
		itemIconIds[28][2] = R.drawable.itemicon_28_2;
		itemIconIds[28][3] = R.drawable.itemicon_28_3;
		itemIconIds[29][0] = R.drawable.itemicon_29_0;
		itemIconIds[29][1] = R.drawable.itemicon_29_1;
		itemIconIds[29][2] = R.drawable.itemicon_29_2;
		itemIconIds[29][3] = R.drawable.itemicon_29_3;
		itemIconIds[30][0] = R.drawable.itemicon_30_0;
		itemIconIds[30][1] = R.drawable.itemicon_30_1;
		itemIconIds[30][2] = R.drawable.itemicon_30_2;
		itemIconIds[30][3] = R.drawable.itemicon_30_3;
		itemIconIds[31][0] = R.drawable.itemicon_31_0;
		itemIconIds[31][1] = R.drawable.itemicon_31_1;
		itemIconIds[31][2] = R.drawable.itemicon_31_2;
		itemIconIds[31][3] = R.drawable.itemicon_31_3;
		itemIconIds[32][0] = R.drawable.itemicon_32_0;
		itemIconIds[32][1] = R.drawable.itemicon_32_1;
		itemIconIds[32][2] = R.drawable.itemicon_32_2;
		itemIconIds[32][3] = R.drawable.itemicon_32_3;
		itemIconIds[33][0] = R.drawable.itemicon_33_0;
		itemIconIds[33][1] = R.drawable.itemicon_33_1;
		itemIconIds[33][2] = R.drawable.itemicon_33_2;
		itemIconIds[33][3] = R.drawable.itemicon_33_3;
		itemIconIds[34][0] = R.drawable.itemicon_34_0;
		itemIconIds[34][1] = R.drawable.itemicon_34_1;
		itemIconIds[34][2] = R.drawable.itemicon_34_2;
		itemIconIds[34][3] = R.drawable.itemicon_34_3;
		itemIconIds[35][0] = R.drawable.itemicon_35_0;
		itemIconIds[35][1] = R.drawable.itemicon_35_1;
		itemIconIds[35][2] = R.drawable.itemicon_35_2;
		itemIconIds[35][3] = R.drawable.itemicon_35_3;
		itemIconIds[36][0] = R.drawable.itemicon_36_0;
		itemIconIds[36][1] = R.drawable.itemicon_36_1;
		itemIconIds[36][2] = R.drawable.itemicon_36_2;
		itemIconIds[36][3] = R.drawable.itemicon_36_3;
		itemIconIds[37][0] = R.drawable.itemicon_37_0;
		itemIconIds[37][1] = R.drawable.itemicon_37_1;
		itemIconIds[37][2] = R.drawable.itemicon_37_2;
		itemIconIds[37][3] = R.drawable.itemicon_37_3;
		itemIconIds[38][0] = R.drawable.itemicon_38_0;
		itemIconIds[38][1] = R.drawable.itemicon_38_1;
		itemIconIds[38][2] = R.drawable.itemicon_38_2;
		itemIconIds[38][3] = R.drawable.itemicon_38_3;
		itemIconIds[39][0] = R.drawable.itemicon_39_0;
		itemIconIds[39][1] = R.drawable.itemicon_39_1;
		itemIconIds[39][2] = R.drawable.itemicon_39_2;
		itemIconIds[39][3] = R.drawable.itemicon_39_3;
		itemIconIds[40][0] = R.drawable.itemicon_40_0;
		itemIconIds[40][1] = R.drawable.itemicon_40_1;
		itemIconIds[40][2] = R.drawable.itemicon_40_2;
		itemIconIds[40][3] = R.drawable.itemicon_40_3;
		itemIconIds[41][0] = R.drawable.itemicon_41_0;
		itemIconIds[41][1] = R.drawable.itemicon_41_1;
		itemIconIds[41][2] = R.drawable.itemicon_41_2;
		itemIconIds[41][3] = R.drawable.itemicon_41_3;
		itemIconIds[42][0] = R.drawable.itemicon_42_0;
		itemIconIds[42][1] = R.drawable.itemicon_42_1;
		itemIconIds[42][2] = R.drawable.itemicon_42_2;
		itemIconIds[42][3] = R.drawable.itemicon_42_3;
		itemIconIds[43][0] = R.drawable.itemicon_43_0;
		itemIconIds[43][1] = R.drawable.itemicon_43_1;
		itemIconIds[43][2] = R.drawable.itemicon_43_2;
		itemIconIds[43][3] = R.drawable.itemicon_43_3;
		itemIconIds[44][0] = R.drawable.itemicon_44_0;
		itemIconIds[44][1] = R.drawable.itemicon_44_1;
		itemIconIds[44][2] = R.drawable.itemicon_44_2;
		itemIconIds[44][3] = R.drawable.itemicon_44_3;
		itemIconIds[45][0] = R.drawable.itemicon_45_0;
		itemIconIds[45][1] = R.drawable.itemicon_45_1;
		itemIconIds[45][2] = R.drawable.itemicon_45_2;
		itemIconIds[45][3] = R.drawable.itemicon_45_3;
		itemIconIds[46][0] = R.drawable.itemicon_46_0;
		itemIconIds[46][1] = R.drawable.itemicon_46_1;
		itemIconIds[46][2] = R.drawable.itemicon_46_2;
		itemIconIds[46][3] = R.drawable.itemicon_46_3;
		itemIconIds[47][0] = R.drawable.itemicon_47_0;
		itemIconIds[47][1] = R.drawable.itemicon_47_1;
		itemIconIds[47][2] = R.drawable.itemicon_47_2;
		itemIconIds[47][3] = R.drawable.itemicon_47_3;
		itemIconIds[48][0] = R.drawable.itemicon_48_0;
		itemIconIds[48][1] = R.drawable.itemicon_48_1;
		itemIconIds[48][2] = R.drawable.itemicon_48_2;
		itemIconIds[48][3] = R.drawable.itemicon_48_3;
		itemIconIds[49][0] = R.drawable.itemicon_49_0;
		itemIconIds[49][1] = R.drawable.itemicon_49_1;
		itemIconIds[49][2] = R.drawable.itemicon_49_2;
		itemIconIds[49][3] = R.drawable.itemicon_49_3;
	}

	/**
	 * Fills the 6x6 face table row by row, so row r, column c holds face number r * 6 + c + 1.
	 */
	public static void loadFaceResourceIds() {
		faceResourceIds[0][0] = R.drawable.face_1;
		faceResourceIds[0][1] = R.drawable.face_2;
		faceResourceIds[0][2] = R.drawable.face_3;
		faceResourceIds[0][3] = R.drawable.face_4;
		faceResourceIds[0][4] = R.drawable.face_5;
		faceResourceIds[0][5] = R.drawable.face_6;
		faceResourceIds[1][0] = R.drawable.face_7;
		faceResourceIds[1][1] = R.drawable.face_8;
		faceResourceIds[1][2] = R.drawable.face_9;
		faceResourceIds[1][3] = R.drawable.face_10;
		faceResourceIds[1][4] = R.drawable.face_11;
		faceResourceIds[1][5] = R.drawable.face_12;
		faceResourceIds[2][0] = R.drawable.face_13;
		faceResourceIds[2][1] = R.drawable.face_14;
		faceResourceIds[2][2] = R.drawable.face_15;
		faceResourceIds[2][3] = R.drawable.face_16;
		faceResourceIds[2][4] = R.drawable.face_17;
		faceResourceIds[2][5] = R.drawable.face_18;
		faceResourceIds[3][0] = R.drawable.face_19;
		faceResourceIds[3][1] = R.drawable.face_20;
		faceResourceIds[3][2] = R.drawable.face_21;
		faceResourceIds[3][3] = R.drawable.face_22;
		faceResourceIds[3][4] = R.drawable.face_23;
		faceResourceIds[3][5] = R.drawable.face_24;
		faceResourceIds[4][0] = R.drawable.face_25;
		faceResourceIds[4][1] = R.drawable.face_26;
		faceResourceIds[4][2] = R.drawable.face_27;
		faceResourceIds[4][3] = R.drawable.face_28;
		faceResourceIds[4][4] = R.drawable.face_29;
		faceResourceIds[4][5] = R.drawable.face_30;
		faceResourceIds[5][0] = R.drawable.face_31;
		faceResourceIds[5][1] = R.drawable.face_32;
		faceResourceIds[5][2] = R.drawable.face_33;
		faceResourceIds[5][3] = R.drawable.face_34;
		faceResourceIds[5][4] = R.drawable.face_35;
		faceResourceIds[5][5] = R.drawable.face_36;
	}

	/**
	 * Draws the map screen below the top bar: it buckets visible models into rowModels, has the
	 * current map draw, then adds the special-map score bars, the map overlay, the focus marker
	 * and a coordinate readout. The canvas translation is undone at the end, so a caller sees no
	 * net change.
	 */
	public static void drawMapLayer(Canvas canvas, Paint paint) {
		// Everything below is in map coordinates, with y 0 at topOffset pixels below the screen
		// top.
		canvas.translate(0.0F, ViewDraw.topOffset);
		int nearbyCount = 0;
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		// from the screen's top: the bar above the map keeps no pixels of the last screen (a battle's)
		canvas.drawRect(0.0F, -ViewDraw.topOffset, ViewDraw.screenWidth,
				ViewDraw.screenHeight, paint);

		Map mapInfo = World.currentMap;

		if (mapInfo != null) {
			// Centres the viewport on the main model and updates the tile range that counts as
			// visible.
			mapInfo.updateViewport(mainModel);
			int tileX0 = mapInfo.minTileX;
			int tileX1 = mapInfo.maxTileX;
			int tileY0 = mapInfo.minTileY;
			int tileY1 = mapInfo.maxTileY;
			// Created once with room for the larger of the screen's row count and the viewport's
			// rows, plus 4; the model at row tileY1 + 1 lands at index range + 1, within that
			// size.
			if (rowModels == null) {
				// e.g. an 800-high screen with a 66-pixel bar gives (800 - 66 - 24) / 24 = 29
				// rows.
				int rows = (screenHeight - topOffset - 24) / 24;
				int range = Math.max(rows, tileY1 - tileY0);
				rowModels = new Vector[range + 4];
				for (int i = 0; i < rowModels.length; i++) {
					rowModels[i] = new Vector();
				}
			}
			// Empties the buckets left from the previous frame before they are refilled.
			clearRowModels();
			boolean specialMap = World.isSpecialMap2();
			// In PvP or on the special map each model's target is updated before it is placed.
			boolean updateTargets = (World.pvpMode) || specialMap;

			Enumeration enumeration = World.getModelEnumeration();
			while (enumeration.hasMoreElements()) {
				Model model = (Model) enumeration.nextElement();
				int tx;
				int ty;
				if (updateTargets) {
					World.updateTarget(model);
				}
				// Every enumerated model advances its state each frame, even ones then found
				// off-screen or filtered out.
				model.tickState();
				tx = model.tileX;
				ty = model.tileY;
				// One extra row below the viewport is accepted so models standing just under the
				// visible tiles are still drawn.
				if ((tx >= tileX0) && (tx <= tileX1) && (ty >= tileY0)
						&& (ty <= tileY1 + 1)) {
					// The main model itself is not put in a bucket here; only the model linked
					// after it is added, when that one is visible.
					if (model == mainModel) {
						if (model.hasNext()) {
							Model linked = model.nextModel;
							tx = linked.tileX;
							ty = linked.tileY;
							if ((tx >= tileX0) && (tx <= tileX1)
									&& (ty >= tileY0)
									&& (ty <= tileY1 + 1)) {
								rowModels[(ty - tileY0)]
										.addElement(linked);
							}
						}
					} else {
						// Other players' models (kind 2 not sharing the main model's owner) are
						// capped at 20 per frame and hidden entirely with player flag 1024.
						if (model.kind == 2) {
							if (Model.sameOwner(mainModel, model))
								;
							else {
								if ((nearbyCount >= 20)
										|| (World.hasPlayerFlag(1024)))
									continue;
								// Without player flag 128 they must also be within 3 tiles of the
								// main model on both axes, or 6 with flag 256.
								if (!World.hasPlayerFlag(128)) {
									int dist = 3;
									if (World.hasPlayerFlag(256)) {
										dist = 6;
									}
									if ((Math.abs(mainModel.tileX - model.tileX) > dist)
											|| (Math.abs(mainModel.tileY - model.tileY) > dist)) {
										continue;
									}
								}
								nearbyCount++;
							}
						}
						// Bucket index is the tile row minus the top visible row, so buckets are
						// in screen order from top to bottom.
						rowModels[(ty - tileY0)].addElement(model);
						if (model.hasNext()) {
							Model linked = model.nextModel;
							tx = linked.tileX;
							ty = linked.tileY;
							if ((tx >= tileX0) && (tx <= tileX1)
									&& (ty >= tileY0)
									&& (ty <= tileY1 + 1)) {
								rowModels[(ty - tileY0)]
										.addElement(linked);
							}
						}
					}
				}
			}
			// The buckets are filled before this call so the map draw sees this frame's models.
			mapInfo.draw(canvas);
			paint.setTextSize(13.0F);
			// On the special map, draws two per-mille score bars with the remaining minutes
			// between them and the attacker and defender labels below.
			if (specialMap) {
				byte barHeight = barHeights[1];
				int totalW = ViewDraw.screenWidth - 2;
				boolean flag = World.hasPlayerFlag(16);
				if (!flag) {
					totalW -= 72;
				}
				// Room for the time stamp: two 11-pixel glyph widths plus 2.
				int stampWidth = barWidths[1] * 2 + 2;
				// e.g. a 320-wide screen without flag 16: totalW 318 - 72 = 246, segW (246 - 24) /
				// 2 = 111, cx 124, barY 14 / 2 + 2 = 9.
				int segW = (totalW - stampWidth) >> 1;
				int cx = (totalW >> 1) + 1;
				int barY = (barHeight >> 1) + 2;
				String timeText = World.getRemainingMinutes() + "";
				drawGlyphText(canvas, timeText, 1,
						cx - stampWidth / 2,
						barY - barHeight / 2);
				// The left bar fills 1000 - eventWidth thousandths; with the numbers above it
				// starts at x 2 and is 109 pixels wide.
				drawHealthBar(canvas, cx - (stampWidth >> 1) - segW + 1, barY
						- 5, segW - 2, 13959425, 16768079,
						1000 - World.eventWidth);
				String attLabel = Common.getString(R.string.ATTECTER);
				if (World.player.linkId == World.eventX)
					attLabel = attLabel
					+ Common.getString(R.string.SIDE_OF_ME);
				drawStrokedText(canvas, 16776542, 7211829, attLabel, cx
						- (stampWidth >> 1) - segW, barY + 1 + 5 + 10, paint,
						4);
				// The right bar starts one pixel after the time stamp, e.g. x 137, and fills
				// eventHeight thousandths with the two colours swapped.
				drawHealthBar(canvas, cx + (stampWidth >> 1) + 1, barY - 5, segW
						- 2, 16768079, 13959425, World.eventHeight);
				String defLabel = Common.getString(R.string.DEFENDER);
				if (World.player.linkId == World.eventY)
					defLabel = defLabel
					+ Common.getString(R.string.SIDE_OF_ME);
				paint.setColor(Color.rgb(110, 11, 53));
				drawStrokedText(canvas, 9632255, 7211829, defLabel, cx
						+ (stampWidth >> 1) + segW - getTextWidth(defLabel, paint),
						barY + 1 + 5 + 10, paint, 4);
			}
			// Player flag 16 suppresses the map overlay and also widens the score bars above by 72
			// pixels.
			if (!World.hasPlayerFlag(16)) {
				mapInfo.drawOverlay(canvas, specialMap, paint);
			}
			int mapOffX = Map.scrollX;
			int mapOffY = Map.scrollY;
			// The focus marker is centred on the tile anchor of the last recorded position, offset
			// by the scroll and raised 4 pixels.
			int markX = mapOffX + (MainView.lastCommand2 + 12);
			int markY = mapOffY + (MainView.lastY + 24);
			if (MainView.hasUnread) {
				canvas.drawBitmap(focusBitmap, markX - focusBitmap.getWidth()
						/ 2, markY - focusBitmap.getHeight() / 2 - 4, null);
			}

			// The shared StringBuilder is emptied and reused each frame for an "X:  Y:" readout of
			// the player's tile, drawn near the top right with a text size scaled from 13.
			if (MainView.logBuffer != null) {
				MainView.logBuffer.delete(0, MainView.logBuffer.length());
				MainView.logBuffer.append("X:");
				MainView.logBuffer.append(String.valueOf(World.player.tileX
						));
				MainView.logBuffer.append("  Y:");
				MainView.logBuffer.append(String.valueOf(World.player.tileY
						));
				// This sets the paint's text size for the callers that use the paint after this
				// method.
				paint.setTextSize(ViewDraw.screenWidth * 13 / 320);
				drawStrokedText(canvas, 0, 16382654,
						MainView.logBuffer.toString(), ViewDraw.screenWidth
						* 265 / 320, ViewDraw.screenWidth * 13 / 320,
						paint, 2);
			}
		}
		// Undoes the translation made at the start.
		canvas.translate(0.0F, ViewDraw.topOffset * -1);
	}
}
