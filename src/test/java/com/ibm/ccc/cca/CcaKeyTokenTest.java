/*
 * Checks that a 64-byte key token is laid out correctly from an 8- or 16-byte key, and that it
 * reads back from its own bytes. The tests cover where the key halves go, the version at byte 4,
 * the length flag at byte 59 and a big-endian validation value at bytes 60 to 63. They also check
 * that an invalid key leaves the token unchanged, that `clear` zeroes the token and which inputs
 * the byte constructor refuses.
 */
package com.ibm.ccc.cca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class CcaKeyTokenTest {

	/**
	 * No byte of LEFT matches the byte of RIGHT at the same position, so a half written to the
	 * wrong offset fails the range checks.
	 */
	private static final byte[] LEFT = {0x01, 0x23, 0x45, 0x67, (byte)0x89, (byte)0xab, (byte)0xcd, (byte)0xef};
	private static final byte[] RIGHT = {(byte)0xfe, (byte)0xdc, (byte)0xba, (byte)0x98, 0x76, 0x54, 0x32, 0x10};

	@Test
	public void singleKeyBuildsTheToken() {

		CcaKeyToken token = new CcaKeyToken();
		token.setKey(LEFT);
		byte[] bytes = token.toBytes();

		// header, version, control bytes, key, flag
		assertEquals(0x02, bytes[0]);
		// A single 8-byte key gives version 0 and the single-length flag.
		assertEquals(CcaKeyToken.VERSION_0, bytes[4]);
		// Bytes 4 to 7 read as a big-endian word are 00 00 C0 00, which is the 0x0000C000 term in
		// the expected sum below.
		assertEquals((byte)0xc0, bytes[6]);
		assertEquals(0x00, bytes[7]);
		assertArrayEquals(LEFT, Arrays.copyOfRange(bytes, 16, 24));
		assertEquals(CcaKeyToken.KEY_LENGTH_SINGLE, bytes[59]);

		// 0x02000000 + 0x0000C000 + 0x01234567 + 0x89ABCDEF, stored big-endian
		assertArrayEquals(new byte[] {(byte)0x8c, (byte)0xcf, (byte)0xd3, 0x56}, Arrays.copyOfRange(bytes, 60, 64));
		assertEquals(0x8ccfd356, token.getTokenValidationValue());
	}

	@Test
	public void doubleKeyBuildsTheToken() {

		CcaKeyToken token = new CcaKeyToken();
		token.setKey(concat(LEFT, RIGHT));
		byte[] bytes = token.toBytes();

		assertEquals(CcaKeyToken.VERSION_1, bytes[4]);
		assertEquals(CcaKeyToken.KEY_LENGTH_DOUBLE, bytes[59]);
		// The right half sits directly after the left, at bytes 24 to 31.
		assertArrayEquals(RIGHT, Arrays.copyOfRange(bytes, 24, 32));
		assertArrayEquals(concat(LEFT, RIGHT), token.getKey());

		// a key of another length, or none, changes nothing
		token.setKey(new byte[12]);
		token.setKey(null);
		// Comparing against the bytes captured earlier shows neither the 12-byte key nor null
		// altered any byte, including the validation value.
		assertArrayEquals(bytes, token.toBytes());

		// setting the left half afterwards keeps version 1 and the double flag
		token.setLeftHalfKey(RIGHT);
		// The left half replaces bytes 16 to 23 only, so the token keeps its double-length version
		// and flag.
		assertEquals(CcaKeyToken.VERSION_1, token.getVersion());
		assertEquals(16, token.getKey().length);
	}

	@Test
	public void tokenFromBytesReadsBack() {

		CcaKeyToken built = new CcaKeyToken();
		built.setKey(concat(LEFT, RIGHT));
		// Round trip: the constructor parses the bytes that `toBytes` produced.
		CcaKeyToken token = new CcaKeyToken(built.toBytes());

		assertArrayEquals(concat(LEFT, RIGHT), token.getKey());
		assertArrayEquals(LEFT, token.getLeftHalfKey());
		assertArrayEquals(RIGHT, token.getRightHalfKey());
		assertEquals(CcaKeyToken.VERSION_1, token.getVersion());
		assertEquals(CcaKeyToken.KEY_LENGTH_DOUBLE, token.getKeyLengthFlag());
		assertEquals(built.getTokenValidationValue(), token.getTokenValidationValue());

		// a flag that is neither single nor double gives no key
		byte[] odd = new byte[64];
		// Only byte 59 is set, so every other field is zero and just the unknown flag decides the
		// null key.
		odd[59] = 5;
		assertNull(new CcaKeyToken(odd).getKey());

		// only exactly 64 bytes are taken
		for (byte[] bad : new byte[][] {new byte[63], new byte[65], null})
			assertThrows(IllegalArgumentException.class, () -> new CcaKeyToken(bad));
	}

	@Test
	public void clearZeroesEveryByte() {

		CcaKeyToken token = new CcaKeyToken();
		token.setKey(concat(LEFT, RIGHT));
		token.clear();

		assertArrayEquals(new byte[64], token.toBytes());
	}

	private static byte[] concat(byte[] left, byte[] right) {

		byte[] both = new byte[left.length + right.length];
		System.arraycopy(left, 0, both, 0, left.length);
		System.arraycopy(right, 0, both, left.length, right.length);
		return both;
	}
}
