package com.ibm.ccc.cca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class CcaKeyLabelTest {

	@Test
	public void textIsBlankPaddedTo64Bytes() {

		byte[] bytes = new CcaKeyLabel("MY.KEY").toBytes();

		// the text leads, blanks fill the rest
		byte[] expected = new byte[64];
		Arrays.fill(expected, (byte)' ');
		System.arraycopy("MY.KEY".getBytes(), 0, expected, 0, 6);
		assertArrayEquals(expected, bytes);

		// 44 bytes is the longest text taken
		assertEquals(64, new CcaKeyLabel(repeat('A', 44)).toBytes().length);
		assertThrows(IllegalArgumentException.class, () -> new CcaKeyLabel(repeat('A', 45)));
		assertThrows(IllegalArgumentException.class, () -> new CcaKeyLabel((String)null));
	}

	@Test
	public void rawBytesAreKeptAndCopied() {

		byte[] raw = new byte[64];
		raw[0] = 7;
		CcaKeyLabel label = new CcaKeyLabel(raw);

		// neither the caller's array nor a returned copy changes the label
		raw[0] = 1;
		label.toBytes()[1] = 9;
		assertEquals(7, label.toBytes()[0]);
		assertEquals(0, label.toBytes()[1]);

		// only exactly 64 bytes are taken
		for (byte[] bad : new byte[][] {new byte[63], new byte[65], null})
			assertThrows(IllegalArgumentException.class, () -> new CcaKeyLabel(bad));
	}

	private static String repeat(char c, int count) {

		char[] chars = new char[count];
		Arrays.fill(chars, c);
		return new String(chars);
	}
}
