package caltetec.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caltetec.android.main.NPC;

/** Map.readFrom's layout (the world reply's map section), passability and the NPC look-ups. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/** A 30 x 3 map, one layer, cell (5, 2) blocked (bit 65), one tile image, one animation. */
	static Map read() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("label");
		out.writeByte(1);
		out.writeByte(30);
		out.writeByte(3);
		out.writeByte(2);
		out.writeLong(0L);
		out.writeLong(1L << 1);
		for (int k = 0; k < 90; k++) {
			out.writeByte(0);
		}
		out.writeByte(1); // images
		out.writeByte(6); // tile types
		out.writeByte(0x23); // 2 tiles across, 3 down
		out.writeByte(24);
		out.writeByte(1 << 6 | 5); // rotation 1, level 5
		out.writeShort(77);
		out.writeByte(1); // animations
		out.writeByte(3);
		out.writeByte(2);
		out.writeByte(0); // objects
		Map map = new Map(1001);
		map.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return map;
	}

	@Test
	public void readsTheLayoutAndBlocksTheCellsOfSetBits() throws IOException {
		Map map = read();
		assertEquals(30, map.columns);
		assertEquals(3, map.rows);
		assertEquals(77, map.tileKeys[0]);
		assertEquals(5, map.tileLevels[0]);
		assertFalse(map.isWalkable(5, 2));
		assertTrue(map.isWalkable(4, 2));
		assertTrue(map.isWalkable(5, 1));
		assertTrue(map.isWalkable(29, 2));
		// off the grid counts as passable
		assertTrue(map.isWalkable(30, 2));
		assertTrue(new Map(1).isWalkable(0, 0));
	}

	@Test
	public void npcsAreFoundByIdAndOnTheirCellOrTheOneAbove() throws IOException {
		Map map = read();
		NPC guard = new NPC();
		guard.modelId = 12;
		guard.tileX = 3;
		guard.tileY = 2;
		NPC moving = new NPC();
		moving.modelId = 13;
		moving.tileX = 8;
		moving.tileY = 1;
		moving.flags = 1 << 2; // a direction
		map.setNpcs(new NPC[]{null, guard, moving});
		assertSame(guard, map.getNpc(12));
		assertNull(map.getNpc(14));
		assertSame(guard, map.getNpc(3, 2));
		assertSame(guard, map.getNpc(3, 1));
		assertNull(map.getNpc(3, 3));
		assertNull(map.getNpc(4, 2));
		// one with a direction answers as the shared instance
		assertSame(NPC.INSTANCE, map.getNpc(8, 1));
		map.setNpcs(null);
		assertNull(map.getNpc(3, 2));
	}
}
