package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One station of the world map. allMaps holds the stations of the world map reply, grid its
 * table of shorts.
 */
public class WorldMapData {
	public static Vector allMaps;
	public static short[][] grid;

	public int mapId;
	public String name = "";
	public String description = "";
	/** Position of the station on the world map image. */
	public short x;
	public short y;
	/** 0 means no limit. */
	public byte minLevel;
	public byte maxLevel;
	/** 1 marks a prologue map, which is entered after a confirmation. */
	public byte kind;

	/**
	 * Fields in stream order: map id, name, description, x, y, minimum and maximum level, kind.
	 */
	public final void readFrom(DataInputStream dis) throws IOException {
		mapId = dis.readInt();
		name = dis.readUTF();
		description = dis.readUTF();
		x = dis.readShort();
		y = dis.readShort();
		minLevel = dis.readByte();
		maxLevel = dis.readByte();
		kind = dis.readByte();
	}

	public final boolean isPrologueMap() {
		return kind == 1;
	}

	public final boolean isLevelAllowed(byte level) {
		if (minLevel > 0 && level < minLevel) {
			return false;
		}
		if (maxLevel > 0 && level > maxLevel) {
			return false;
		}
		return true;
	}
}
