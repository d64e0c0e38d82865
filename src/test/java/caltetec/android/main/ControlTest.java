package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 12-byte control records: compaction for the d= parameter, expansion of the server's blocks. */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {

	static final int ID = 0x01020304;

	static Vector of(Control... cs) {
		Vector v = new Vector();
		for (Control c : cs) {
			v.addElement(c);
		}
		return v;
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** The server's block: each packet as [u8 length][compacted bytes]. */
	static byte[] block(String... packets) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String p : packets) {
			byte[] b = hex(p);
			out.write(b.length);
			out.write(b, 0, b.length);
		}
		return out.toByteArray();
	}

	@Test
	public void movesShrinkToOneByteAndOtherRecordsToEightSharingTheFirstId() {
		Vector moves = of(Control.newType1((byte) 3, ID), Control.newType2((byte) 1, ID),
				Control.newType15((byte) 1, (byte) 5, (byte) 0, (short) 7, (short) 300, ID));
		String d = Control.encodeVector(moves);
		assertEquals("01020304" + "e3" + "f1" + "0f" + "01050000" + "07012c", d);
		assertEquals("", Control.encodeVector(new Vector()));

		Control[] back = Control.decodeControls(block(d));
		assertEquals(3, back.length);
		assertEquals(1, back[0].type);
		assertEquals(3, back[0].kind);
		assertEquals(ID, back[0].modelId);
		// a one-byte move carries no step size: amount 0 takes execute's default
		assertEquals(0, back[0].amount);
		assertEquals(2, back[1].type);
		assertEquals(1, back[1].kind);
		assertEquals(ID, back[1].modelId);
		assertEquals(15, back[2].type);
		assertEquals(ID, back[2].modelId);
		assertEquals(5, back[2].amount);
		assertEquals(7, back[2].shortA);
		assertEquals(300, back[2].shortB);
	}

	@Test
	public void eachTypeKeepsItsFieldsAtItsOwnBytes() {
		// bytes 1-4, then the type, then bytes 5-11 of the record
		assertEquals("00000005" + "04" + "0a0b0c0d0709" + "00",
				Control.encodeVector(of(Control.newType4((byte) 7, (byte) 9, 5, 0x0a0b0c0d))));
		assertEquals("00000005" + "0c" + "00000006" + "0b" + "fffe",
				Control.encodeVector(of(Control.newType12((byte) 11, (short) -2, 5, 6))));
		assertEquals("00000005" + "10" + "00000006" + "010203",
				Control.encodeVector(of(Control.newType16((byte) 1, (byte) 2, (byte) 3, 5, 6))));
		// types 50 and up keep kind, amount, flag and extra in bytes 1-4
		assertEquals("02000304" + "3d" + "fffe" + "0101" + "01ff" + "00",
				Control.encodeVector(of(Control.newType61((byte) 2, (byte) 3, (byte) 4, (short) -2, (short) 0x101,
						(byte) 1, (byte) 0xff))));
		assertEquals("01020300" + "37" + "00000000000000",
				Control.encodeVector(of(Control.newType55((byte) 1, (byte) 2, (byte) 3))));

		Control c = Control.decodeControls(block(Control.encodeVector(of(Control.newType60Flagged((byte) 2, (byte) 3,
				(byte) 4, (short) -2, (short) 0x101, (byte) 1, (byte) 0xff)))))[0];
		assertEquals(60, c.type);
		assertEquals(2, c.kind);
		assertEquals(3, c.flag);
		assertEquals(4, c.extra);
		assertEquals(-2, c.shortA);
		assertEquals(511, c.shortC);
		assertTrue(c.hasFlag(0x100));
		assertFalse(c.hasFlag(2));
		// type 17 carries only the low byte of shortB
		c = Control.decodeControls(block(Control.encodeVector(of(
				Control.newType17((byte) 1, (byte) 2, (byte) 3, (short) 400, ID, (byte) -1)))))[0];
		assertEquals(17, c.type);
		assertEquals(400, c.shortA);
		assertEquals(255, c.shortB);
		// type 35 has its kind after both ids
		c = Control.decodeControl(hex("23" + "00000001" + "00000002" + "09" + "0000"));
		assertEquals(1, c.modelId);
		assertEquals(2, c.otherId);
		assertEquals(9, c.kind);
	}

	@Test
	public void aBlockStopsAtATruncatedPacketAndDropsShortTails() {
		byte[] ok = block("01020304e2", "00000009" + "04" + "0000000a010000");
		byte[] data = new byte[ok.length + 3];
		System.arraycopy(ok, 0, data, 0, ok.length);
		data[ok.length] = 20; // a length past the end
		Control[] cs = Control.decodeControls(data);
		assertEquals(2, cs.length);
		assertEquals(2, cs[0].kind);
		assertEquals(4, cs[1].type);
		assertEquals(9, cs[1].modelId);
		assertEquals(10, cs[1].otherId);
		assertEquals(1, cs[1].kind);
		// 0xC0-0xDF make nothing; a record shorter than 8 bytes ends the packet
		assertEquals(1, Control.decodeControls(block("01020304c5e1" + "0f0102"))[0].type);
		assertEquals(1, Control.decodeControls(block("01020304c5e1" + "0f0102")).length);
		assertEquals(0, Control.decodeControls(block("0102")).length);
	}

	@Test
	public void drainingSendsQueuedControlsAndKeepsThemUntilTheServerAnswers() {
		Control.queue.removeAllElements();
		Control.sendQueue.removeAllElements();
		Control.queue.addElement(Control.newType1((byte) 0, ID));
		assertEquals("01020304e0", Control.drainPendingEncoded());
		assertTrue(Control.queue.isEmpty());
		Control.queue.addElement(Control.newType1((byte) 2, ID));
		assertEquals("01020304e0e2", Control.drainPendingEncoded());
		Control.sendQueue.removeAllElements();
	}
}
