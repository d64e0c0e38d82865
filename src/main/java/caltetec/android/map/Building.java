/*
 * Holds one placed structure on a tile map: a sprite number worked out from its index and variant,
 * a tile position, and the matching pixel position at 24 pixels per tile. The short constructors
 * feed the seven-argument one: the four-byte form looks its tile coordinates up in a per-stage
 * table, and the eight-argument form forces the fixed sprite range and then sets kind and the
 * active flag. readFrom reloads the fields from a stream, and isAtTile tests whether a point lies
 * on the same row within two tiles.
 */
package caltetec.android.map;

import java.io.DataInputStream;

import caltetec.android.aniObject.GameSprite;

public class Building {

	public static String TAG = "Building";
	public byte kind = -1;
	public short spriteId;
	public byte index;
	public byte stage;
	public byte tileX;
	public byte tileY;
	public short pixelX;
	public short pixelY;
	public GameSprite sprite;
	boolean active;

	public Building() {
	}

	/**
	 * Without a table hit, axis 1 yields 5 and other axes yield index doubled. Row 0 is empty, so
	 * it always uses these defaults: type 0, index 3 gives 6 on axis 0 and 5 on axis 1. Other rows
	 * hold x,y pairs, and an index below half the row length picks pair index.
	 */
	private static byte lookupTile(byte type, byte index, byte axis) {
		byte[][] arr = {
				{},
				{ 20, 10, 19, 3, 9, 16, 34, 17, 13, 22, 4, 11, 22, 7, 37, 9, 13, 18, 27, 19, 22, 5, 35, 6, 8, 19, 22, 21, 37, 21 },
				{ 18, 6, 3, 8, 7, 17, 31, 18, 11, 25, 22, 5, 32, 10, 16, 22, 31, 20, 21, 25, 21, 3, 16, 13, 29, 11, 24, 26, 34, 23 },
				{ 5, 13, 25, 17, 10, 7, 18, 3, 31, 3, 12, 3, 6, 14, 33, 7, 31, 21, 18, 26, 9, 9, 29, 12, 16, 17, 7, 24, 31, 22 },
				{ 35, 6, 18, 12, 4, 18, 15, 25, 34, 20, 29, 4, 37, 7, 17, 11, 27, 16, 37, 21, 4, 13, 15, 18, 4, 24, 22, 27, 33, 26 } };
		byte offset = axis == 1 ? (byte) 5 : (byte) (index << 1);
		if (type >= 0 && type < arr.length) {
			int half = arr[type].length / 2;
			if (index >= 0 && index < half) {
				offset = axis == 1 ? arr[type][index * 2 + 1] : arr[type][index * 2];
			}
		}
		return offset;
	}

	public Building(byte typ, byte stg, byte ind, byte spt) {
		// typ becomes the index, stg the variant and ind the stage, while stg and spt also select
		// the table row and pair for the tile x (axis 0) and tile y (axis 1).
		this(typ, stg, ind, lookupTile(stg, spt, (byte) 0), lookupTile(stg, spt, (byte) 1), false, false);
	}

	public Building(byte key, byte fallbackKey, byte ind, byte spt, byte x, byte y, boolean isFlip, boolean waterFlip) {
		// Passes variant 0 with fixedSprite true, so the sprite id comes from the 9600 or 9700
		// range chosen by waterFlip; spt then becomes kind and isFlip the active flag.
		this(key, (byte) 0, ind, x, y, true, waterFlip);
		this.kind = spt;
		this.active = isFlip;
		if (this.sprite != null) {
			this.sprite.setActive(this.active);
		}
	}

	public Building(byte index, byte variant, byte stage, byte tileX, byte tileY, boolean fixedSprite, boolean altSprite) {
		// variants 3 and 4 swap places in the sprite numbering
		byte key2 = variant == (byte) 3 ? (byte) 4 : variant == (byte) 4 ? (byte) 3 : variant;
		this.index = index;
		// For example, variant 3 is swapped to 4, and with index 2 this gives 4 * 100 + 2 + 8950 =
		// 9352.
		spriteId = (short) (((key2) * 100) + (index + 8950));
		if (fixedSprite) {
			if (altSprite) {
				spriteId = (short) (9600 + index);
			} else {
				spriteId = (short) (9700 + index);
			}
		}
		this.stage = stage;
		active = false;
		this.tileX = tileX;
		this.tileY = tileY;
		// Tiles are 24 pixels wide, so tileX 5 gives pixelX 120.
		pixelX = (short) (this.tileX * 24);
		pixelY = (short) (this.tileY * 24);
		if (sprite != null) {
			sprite.setActive(active);
		}
	}

	public static int toIndex(byte x, byte y) {
		// Each x spans 14 slots and y counts from 1, so x 2, y 3 gives 30.
		return x * 14 + (y - 1);
	}

	public final void refreshSprite() {
		if (sprite != null) {
			sprite.setActive(active);
		}
	}

	public final void readFrom(DataInputStream in) {
		try {
			spriteId = in.readShort();
			// low 6 bits hold the stage, the top 2 bits the active flag
			byte tmp = in.readByte();
			stage = (byte) (tmp & 0x3F);
			// Active only when the top two bits are exactly 01: 0x45 gives stage 5 and active,
			// while 0xC5 gives stage 5 and inactive.
			active = ((((0xFF & tmp) >> 6) & 0x3) == 1);
			tileX = in.readByte();
			tileY = in.readByte();
			pixelX = (short) (tileX * 24);
			pixelY = (short) (tileY * 24);
			// The stored stage is one higher than the stream value, so 0x45 ends up as stage 6.
			stage += 1;
			if (sprite != null) {
				sprite.setActive(active);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True only on the same row with x within two tiles either side: tileX 10 accepts x from 8 to
	 * 12.
	 */
	public final boolean isAtTile(int x, int y) {
		if (y == tileY) {
			if (x > tileX) {
				if ((x - tileX) > 2) {
					return false;
				}
			} else if (x < tileX) {
				if ((tileX - x) > 2) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
