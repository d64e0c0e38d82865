/*
 * Places one building on a 24-pixel tile grid and keeps its sprite code, frame and flip flag. The
 * public constructor takes its tile from a per-nation slot table, while readState fills the same
 * fields from a stream. refresh pushes the flip flag into any animation attached afterwards.
 */
package caltetec.android.building;

import java.io.DataInputStream;

import caltetec.android.sprite.SpriteAnim;

public final class BuildingInfo {
	private static String typeName = "Building";

	public SpriteAnim animation;

	private boolean flipped;

	public short code;

	public byte kind;

	public byte frameIndex;

	public byte state = -1;

	public byte tileX;

	public byte tileY;

	public short pixelX;

	public short pixelY;

	public BuildingInfo() {
	}

	public BuildingInfo(byte kind, byte nation, byte level, byte unitNo) {
		this(kind, nation, level, lookupOffset(nation, unitNo, (byte) 0),
				lookupOffset(nation, unitNo, (byte) 1));
	}

	/**
	 * Each nation row holds a tile pair per unit slot, axis 0 first and axis 1 second. An unknown
	 * nation or slot, and every slot of the empty row 0, falls back to (unitNo*2, 5), so nation 0,
	 * unit 3 gives (6, 5).
	 */
	private static byte lookupOffset(byte nation, byte unitNo, byte axis) {
		byte[][] table = {
				{},
				{ 20, 10, 19, 3, 9, 16, 34, 17, 13, 22, 4, 11, 22, 7, 37, 9,
						13, 18, 27, 19, 22, 5, 35, 6, 8, 19, 22, 21, 37, 21 },
				{ 18, 6, 3, 8, 7, 17, 31, 18, 11, 25, 22, 5, 32, 10, 16, 22,
						31, 20, 21, 25, 21, 3, 16, 13, 29, 11, 24, 26, 34, 23 },
				{ 5, 13, 25, 17, 10, 7, 18, 3, 31, 3, 12, 3, 6, 14, 33, 7, 31,
						21, 18, 26, 9, 9, 29, 12, 16, 17, 7, 24, 31, 22 },
				{ 35, 6, 18, 12, 4, 18, 15, 25, 34, 20, 29, 4, 37, 7, 17, 11,
						27, 16, 37, 21, 4, 13, 15, 18, 4, 24, 22, 27, 33, 26 } };

		byte fallback = (byte) (axis == 1 ? 5 : unitNo << 1);

		if (nation < 0 || nation >= table.length) {
			return fallback;
		}
		int total = table[nation].length / 2;
		if (unitNo < 0 || unitNo >= total) {
			return fallback;
		}
		if (axis == 1) {
			return table[nation][unitNo * 2 + 1];
		}
		return table[nation][unitNo * 2];
	}

	/**
	 * Fourteen slots per nation, with units counted from 1: nation 2, unit 3 gives 2*14+2 = 30.
	 */
	public static int computeIndex(byte nation, byte unitNo) {
		return (nation * 14) + (unitNo - 1);
	}

	public final void refresh() {

		if (this.animation != null) {
			this.animation.setReversed(flipped);
		}
	}

	private BuildingInfo(byte kind, byte nation, byte level, byte tileX,
			byte tileY) {
		this.kind = kind;
		// Nations 3 and 4 trade places in the code, so kind 2 of nation 3 gives 8950+2+400 = 9352.
		byte mapped = nation;
		if (nation == 3) {
			mapped = 4;
		} else if (nation == 4) {
			mapped = 3;
		}
		this.code = (short) (8950 + kind + mapped * 100);

		this.frameIndex = level;

		this.flipped = false;

		this.tileX = tileX;
		this.tileY = tileY;
		this.pixelX = (short) (this.tileX * 24);
		this.pixelY = (short) (this.tileY * 24);
		if (this.animation != null) {
			this.animation.setReversed(flipped);
		}
	}

	public final void readState(DataInputStream ds) {
		try {
			this.code = ds.readShort();
			byte packed = ds.readByte();
			// The low six bits are the frame and the top two a rotation. The byte is masked with
			// 0xFF so a negative byte does not sign-extend, and only rotation 1 flips. For
			// example, 0x45 gives frame 5, stored as 6, and flipped.
			this.frameIndex = (byte) (packed & 0x3F);
			int rotation = (packed & 0xFF) >> 6 & 0x3;
			this.flipped = (rotation == 1);
			this.tileX = ds.readByte();
			this.tileY = ds.readByte();
			this.pixelX = (short) (this.tileX * 24);
			this.pixelY = (short) (this.tileY * 24);
			this.frameIndex = (byte) (this.frameIndex + 1);
			if (this.animation != null) {
				this.animation.setReversed(this.flipped);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A tile matches only in the same row, with a column within two either side: at tileX 10,
	 * columns 8 to 12 match.
	 */
	public final boolean matchesTile(int tileX, int tileY) {
		boolean result;
		if (tileY != this.tileY) {
			return false;
		}
		if (tileX > this.tileX) {
			if ((tileX - this.tileX) > 2) {
				return false;
			}
		} else if (tileX < this.tileX) {
			if ((this.tileX - tileX) > 2) {
				return false;
			}
		}
		result = true;
		return result;
	}
}
