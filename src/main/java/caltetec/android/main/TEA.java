package caltetec.android.main;

/**
 * 分组加密
 */
public final class TEA {
	// key as 4 little-endian words
	private int[] key;

	/** Construct a cipher from a key of up to 16 bytes (zero padded). */
	public TEA(byte[] aKey) {
		// The key is read as four little-endian words. A key shorter than 16 bytes is zero padded;
		// bytes past 16 are ignored.
		this.key = new int[4];
		if (aKey != null) {
			byte buff[] = aKey;
			if (aKey.length < 16) {
				buff = new byte[16];
				System.arraycopy(aKey, 0, buff, 0, aKey.length);
			}
			for (int i = 0, p = 0; i < 4; i++) {
				key[i] = (buff[p++] & 0xFF) | ((buff[p++] & 0xFF) << 8) | ((buff[p++] & 0xFF) << 16)
						| ((buff[p++] & 0xFF) << 24);
			}
		}
	}

	/** Pack and pad a byte array into an int array. */
	static void packBytes(byte[] buff, int[] block) {
		// Word 0 is left as it is. Bytes fill from word 1, high byte first. block needs room for
		// every byte, with a partial last word.
		block[1] = 0;
		int shift = 24;
		for (int i = 0, p = 1; i < buff.length; ++i) {
			block[p] |= (buff[i] & 0xFF) << shift;
			if (shift == 0) {
				++p;
				if (p < block.length)
					block[p] = 0;
				shift = 24;
			} else
				shift -= 8;
		}
	}

	/** Unpack an integer array into a byte array. */
	static byte[] unpackBytes(final int[] block, int size) {
		// Reads high byte first from word 0 onward; size need not be a multiple of 4.
		byte buff[] = new byte[size];
		int shift = 0, p = 0;
		for (int i = 0; i < size; ++i) {
			buff[i] = (byte) ((block[p] >> (24 - shift * 8)) & 0xFF);
			if (++shift == 4) {
				++p;
				shift = 0;
			}
		}
		return buff;
	}

	/**
	 * Transforms the block in place, word pair by word pair, starting at index 1.
	 */
	final void decipher(int[] block) {
		// Works on the pairs (1,2), (3,4) and so on. block.length must be odd, or the last pair
		// reads past the end.
		for (int k = 1; k < block.length; k += 2) {
			final int NUM_ROUNDS = 32;
			int sum, delta, z = block[k], y = block[k + 1];

			delta = 0x9e3779b9;
			sum = 0;
			for (int i = 0; i < NUM_ROUNDS; i++) {
				sum += delta;
				z += (((y << 4) + key[0]) ^ y) + ((y >>> 5) ^ sum) + key[1];
				y += (((z << 4) + key[2]) ^ z) + ((z >>> 5) ^ sum) + key[3];
			}
			block[k] = z;
			block[k + 1] = y;
		}
	}

	/**
	 * Word 0 holds the length and the bytes follow from word 1, padded to whole word pairs. The
	 * rounds run backwards, so decipher turns the result back into the packed words.
	 */
	public final byte[] encrypt(byte[] data) {
		// packBytes always writes word 1, so even empty data takes one pair.
		int pairs = Math.max(1, (data.length + 7) / 8);
		int[] block = new int[pairs * 2 + 1];
		block[0] = data.length;
		packBytes(data, block);
		for (int k = 1; k < block.length; k += 2) {
			final int NUM_ROUNDS = 32;
			int delta = 0x9e3779b9, sum = delta * NUM_ROUNDS, z = block[k], y = block[k + 1];
			for (int i = 0; i < NUM_ROUNDS; i++) {
				y -= (((z << 4) + key[2]) ^ z) + ((z >>> 5) ^ sum) + key[3];
				z -= (((y << 4) + key[0]) ^ y) + ((y >>> 5) ^ sum) + key[1];
				sum -= delta;
			}
			block[k] = z;
			block[k + 1] = y;
		}
		return unpackBytes(block, block.length * 4);
	}

}
