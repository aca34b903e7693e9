/*
 * Checks a numeric PIN of 4 to 16 digits built from byte or char arrays. Each constructor takes
 * the leftmost digits and overwrites the caller's whole array with '0'. Offsets are added and
 * subtracted digit by digit modulo 10 into a new PIN. The tests also cover single-digit access and
 * the all-zeroes and all-spaces checks.
 */
package com.ibm.ccc.cca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class CcaPinTest {

	@Test
	public void pinIsTakenAndTheCallersArrayCleared() {

		byte[] bytes = "123456".getBytes();
		char[] chars = "987654".toCharArray();

		// whole arrays, or their leftmost digits
		assertEquals("123456", new CcaPin(bytes.clone()).toString());
		assertEquals("1234", new CcaPin(bytes.clone(), 4).toString());
		assertEquals("9876", new CcaPin(chars.clone(), 4).toString());
		assertEquals("987654", new CcaPin(chars).toString());
		new CcaPin(bytes, 5);

		// the caller's arrays are overwritten with '0'
		assertArrayEquals("000000".getBytes(), bytes);
		// The whole array is cleared, including the sixth byte of `bytes`, which the five-digit
		// PIN on the line above never used.
		assertArrayEquals("000000".toCharArray(), chars);

		// digits read and written one at a time
		CcaPin pin = new CcaPin("4321".toCharArray());
		// `setDigit` accepts a numeric value here and a character on the next line; both store a
		// digit character.
		pin.setDigit(0, 7);
		pin.setDigit(1, '8');
		assertEquals('7', pin.getDigit(0));
		assertEquals(8, pin.getDigitAsInt(1));
		// A position holding something other than a digit, here a space, reads back as -1.
		assertEquals(-1, new CcaPin("12 4".toCharArray()).getDigitAsInt(2));
		assertEquals("7821", pin.toString());
	}

	@Test
	public void lengthMustBeFourToSixteen() {

		assertEquals(4, new CcaPin("1234".toCharArray()).length());
		assertEquals(16, new CcaPin("1234567890123456".getBytes()).length());

		// every form refuses 3, 17 and null
		char[] seventeen = "12345678901234567".toCharArray();
		// Each constructor form is tried with a length or digit count of 3 and 17 and with a null
		// array.
		ThrowingRunnable[] bad = {
			() -> new CcaPin("123".getBytes()),
			() -> new CcaPin(new String(seventeen).getBytes()),
			() -> new CcaPin((byte[])null),
			() -> new CcaPin(seventeen.clone(), 3),
			() -> new CcaPin(seventeen.clone(), 17),
			() -> new CcaPin((char[])null, 4),
			() -> new CcaPin("123".toCharArray()),
			() -> new CcaPin(seventeen.clone()),
			() -> new CcaPin((char[])null),
			() -> new CcaPin(new String(seventeen).getBytes(), 3),
			() -> new CcaPin(new String(seventeen).getBytes(), 17),
			() -> new CcaPin((byte[])null, 4)};
		for (ThrowingRunnable pin : bad)
			assertThrows(IllegalArgumentException.class, pin);
	}

	@Test
	public void offsetIsAddedAndSubtractedDigitByDigit() {

		CcaPin pin = new CcaPin("1234".toCharArray());
		CcaPin low = new CcaPin("0123".toCharArray());

		// modulo 10, no carry into the neighbour
		assertEquals("0123", pin.add(new CcaPin("9999".toCharArray())).toString());
		// Each column is worked on its own: 1-4, 2-5 and 3-6 each wrap to 7, and 0-0 stays 0.
		assertEquals("0777", low.subtract(new CcaPin("0456".toCharArray())).toString());
		// `add` and `subtract` return new PINs and leave both operands unchanged.
		assertEquals("1234", pin.toString());
		assertEquals("0123", low.toString());

		// the offset must be as long as the PIN
		for (CcaPin offset : new CcaPin[] {new CcaPin("12345".toCharArray()), null}) {
			// A 5-digit offset against the 4-digit PIN and a null offset are both refused.
			assertThrows(IllegalArgumentException.class, () -> pin.add(offset));
			assertThrows(IllegalArgumentException.class, () -> pin.subtract(offset));
		}
	}

	@Test
	public void zeroesAndSpacesAreRecognised() {

		// a new PIN is sixteen zeroes
		CcaPin zeroes = new CcaPin();
		// The no-argument constructor gives the maximum length of sixteen digits, all '0'.
		assertEquals("0000000000000000", zeroes.toString());
		assertTrue(zeroes.isZeroes());
		assertFalse(zeroes.isSpaces());
		assertTrue(zeroes.isZeroesOrSpaces());

		CcaPin spaces = new CcaPin("    ".toCharArray());
		assertTrue(spaces.isSpaces());
		assertFalse(spaces.isZeroes());
		assertTrue(spaces.isZeroesOrSpaces());

		// a mix is neither
		CcaPin mixed = new CcaPin("0 0 ".toCharArray());
		// `isZeroesOrSpaces` needs the PIN to be all zeroes or all spaces; a mix of the two
		// returns false.
		assertFalse(mixed.isZeroesOrSpaces());
	}
}
