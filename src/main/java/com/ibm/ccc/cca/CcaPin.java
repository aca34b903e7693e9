package com.ibm.ccc.cca;

import com.ibm.ccc.copyright.Copyright_IBM_2001;

import java.io.Serializable;

/**
 * Provides a class for definition and manipulation of IBM CCA Personal Identification Number
 * (PIN) values.
 */
public class CcaPin
extends Object
implements Copyright_IBM_2001, Serializable {

	// define lengths
	private static final int	MIN_LENGTH		=  4;
	/**
	 * Every setPin variant enforces 4 to 16 digits.
	 */
	private static final int	MAX_LENGTH		= 16;

	// define valid digits
	private static final String	DIGITS			 = "0123456789";

	// define PIN storage
	private char[]		digits;

	/**
	 * Constructs a PIN to the maximum length (16) initialized to all zeros.
	 */
	public CcaPin() {

		digits = new char[MAX_LENGTH];
		// Fills the PIN with '0', so a default PIN reports isZeroes() as true.
		java.util.Arrays.fill(digits, DIGITS.charAt(0));
	}

	/**
	 * Constructs a PIN instance from the provided byte array. The byte array is simply
	 * copied into the internal PIN storage.
	 * @param		byte[]		bytes			(4 to 16 bytes required, anything else results in an exception)
	 * @exception	IllegalArgumentException
	 */
	public CcaPin(byte[] bytes) {

		// set the PIN
		setPin(bytes);

		// clear the parameter
		java.util.Arrays.fill(bytes, (byte)'0');
	}

	/**
	 * Constructs a PIN instance from the provided byte array and usable length. The
	 * values from byte 0 through length-1 are simply copied into the internal PIN
	 * storage.
	 * @param		byte[]		bytes			(at least length bytes required)
	 * @param		int			length          (must be between 4 and 16, inclusive)
	 * @exception	IllegalArgumentException
	 */
	public CcaPin(byte[] bytes, int length) {

		// set the PIN
		setPin(bytes, length);

		// clear the parameter
		java.util.Arrays.fill(bytes, (byte)'0');
	}

	/**
	 * Constructs a PIN instance from the provided char array. The char array is simply
	 * copied into the internal PIN storage.
	 * @param		char[]		chars			(4 to 16 chars required, anything else results in an exception)
	 * @exception	IllegalArgumentException
	 */
	public CcaPin(char[] chars) {

		// set the PIN
		setPin(chars);

		// clear the parameter
		java.util.Arrays.fill(chars, DIGITS.charAt(0));
	}

	/**
	 * Constructs a PIN instance from the provided char array and usable length. The values
	 * from char 0 through length-1 are simply copied into the internal PIN storage.
	 * @param		char[]		chars			(at least length chars required)
	 * @param		int			length          (must be between 4 and 16, inclusive)
	 * @exception	IllegalArgumentException
	 */
	public CcaPin(char[] chars, int length) {

		// set the PIN
		setPin(chars, length);

		// clear the parameter
		java.util.Arrays.fill(chars, DIGITS.charAt(0));
	}

	/**
	 * Adds the argument to the current PIN and returns the result in a new CcaPin
	 * object. Carry over occurs as a "modulo 10" calculation, meaning if the
	 * current PIN value is all nines (e.g. "9999") and the offset is one, the
	 * result new PIN is all zeros (e.g. "0000"). The offset must be the same
	 * length as this PIN, otherwise an exception is thrown.
	 * @param		CcaPin		offset		PIN values to be added to the current PIN
	 * @return		CcaPin		the current PIN + the offset PIN
	 * @exception	IllegalArgumentException described above
	 */
	public CcaPin add(CcaPin offset) {

		// check PIN length
		if (offset == null || offset.length() != length())
			throw new IllegalArgumentException("The offset must be of same length as the current PIN.");

		// setup the PIN object
		CcaPin result = new CcaPin(getPin());

		// operate on each digit of the PIN
		for (int k = 0; k < length(); k++) {

			// add the current digits together rolling over if needed
			result.setDigit(k, (getDigitAsInt(k) + offset.getDigitAsInt(k)) % DIGITS.length());
		}

		// Each digit is summed modulo 10 with no carry into its neighbour. For example, 1234 plus
		// 9999 gives 0123.
		return result;
	}

	/**
	 * Get an individual character from the PIN.
	 * @param		int			index (address, within PIN, zero as origin)
	 * @return		char		character representing the digit
	 */
	public char getDigit(int index) {

		return digits[index];
	}

	/**
	 * Get an individual digit from the PIN as an integer.
	 * @param		int			index (address, within PIN, zero as origin)
	 * @return		int			numeric value representing the digit
	 */
	public int getDigitAsInt(int index) {

		// Returns -1 when the character is not 0 to 9, such as a space.
		return DIGITS.indexOf(digits[index]);
	}

	/**
	 * Retrieves a copy of the PIN digits.
	 * @return		char[]			the PIN digits
	 */
	public char[] getPin() {

		// The copy keeps the internal digits out of callers' reach. add and subtract build their
		// result from it.
		return digits.clone();
	}

	/**
	 * Returns a boolean value indicating whether the PIN is all spaces
	 * @return		boolean
	 */
	public boolean isSpaces() {

		boolean result = false;

		if (digits != null) {

			result = true;
			// Only U+0020 counts. A mix of spaces and digits is neither all spaces nor all zeroes.
			for (int k = 0; k < digits.length; k++)
				if (digits[k] != '\u0020') {result = false; break;}
		}

		return result;
	}

	/**
	 * Returns a boolean value indicating whether the PIN is all zeroes
	 * @return		boolean
	 */
	public boolean isZeroes() {

		boolean result = false;

		if (digits != null) {

			result = true;
			// U+0030 is the digit zero. Any other character makes the result false.
			for (int k = 0; k < digits.length; k++)
				if (digits[k] != '\u0030') {result = false; break;}
		}

		return result;
	}

	/**
	 * Returns a boolean value indicating whether the PIN is all zeroes or all spaces
	 * @return		boolean
	 */
	public boolean isZeroesOrSpaces() {

		return isZeroes() || isSpaces();
	}

	/**
	 * Returns the length of the PIN.
	 * @return		int			number of digits in the PIN
	 */
	public int length() {

		// The length is fixed by construction or by the last setPin. add and subtract require both
		// PINs to have equal lengths.
		return digits.length;
	}

	/**
	 * Set an individual character (digit) of the PIN.
	 * @param		int			index (address, within PIN, zero as origin)
	 * @param		char		character representing the digit
	 */
	public void setDigit(int index, char value) {

		// Any char is stored without a check that it is a digit.
		digits[index] = value;
	}

	/**
	 * Set an individual character (digit) of the PIN.
	 * @param		int			index (address, within PIN, zero as origin)
	 * @param		int			numeric value representing the digit
	 */
	public void setDigit(int index, int value) {

		// value must be 0 to 9, otherwise charAt throws StringIndexOutOfBoundsException.
		digits[index] = DIGITS.charAt(value);
	}

	/**
	 * Sets the PIN digit string. Throws a number of appropriate exceptions if input is invalid.
	 * @param		byte[]			raw byte array
	 */
	public void setPin(byte[] bytes) {

		// check PIN object validity
		if (bytes == null)
			throw new IllegalArgumentException("Null is not a valid PIN.");

		if (bytes.length < MIN_LENGTH)
			throw new IllegalArgumentException("A PIN must be at least " + MIN_LENGTH + " digits.");

		if (bytes.length > MAX_LENGTH)
			throw new IllegalArgumentException("A PIN must be at most " + MAX_LENGTH + " digits.");

		// set the PIN
		digits = new char[bytes.length];
		// Each byte is widened to a char without digit validation. ASCII digits map to the same
		// chars, while negative bytes sign-extend above U+FF7F.
		for (int k = 0; k < bytes.length; k++)
			digits[k] = (char)bytes[k];
	}

	/**
	 * Sets the PIN digit string with explicit length. Only the leftmost {length}
	 * digits of the provided byte array are used. Throws a number of appropriate
	 * exceptions if input is invalid.
	 * @param		byte[]			raw byte array
	 * @param		int				desired PIN length
	 */
	public void setPin(byte[] bytes, int length) {

		// check PIN object validity
		if (bytes == null)
			throw new IllegalArgumentException("Null is not a valid PIN.");

		// Only length is checked, not bytes.length. A shorter array makes the copy loop throw
		// ArrayIndexOutOfBoundsException.
		if (length < MIN_LENGTH)
			throw new IllegalArgumentException("A PIN must be at least " + MIN_LENGTH + " digits.");

		if (length > MAX_LENGTH)
			throw new IllegalArgumentException("A PIN must be at most " + MAX_LENGTH + " digits.");

		// set the PIN
		digits = new char[length];
		// Bytes past length are ignored, although the byte constructors afterwards overwrite the
		// caller's whole array with '0'.
		for (int k = 0; k < length; k++)
			digits[k] = (char)bytes[k];
	}

	/**
	 * Sets the PIN digit string. Throws a number of appropriate exceptions if input is invalid.
	 * @param		char[]			raw char array
	 */
	public void setPin(char[] chars) {

		// check PIN object validity
		if (chars == null)
			throw new IllegalArgumentException("Null is not a valid PIN.");

		if (chars.length < MIN_LENGTH)
			throw new IllegalArgumentException("A PIN must be at least " + MIN_LENGTH + " digits.");

		if (chars.length > MAX_LENGTH)
			throw new IllegalArgumentException("A PIN must be at most " + MAX_LENGTH + " digits.");

		// set the PIN
		// Cloning keeps this PIN independent of chars, which the char constructors then fill with
		// '0'.
		digits = chars.clone();
	}

	/**
	 * Sets the PIN digit string with explicit length. Only the leftmost {length}
	 * digits of the provided char array are used. Throws a number of appropriate
	 * exceptions if input is invalid.
	 * @param		char[]			raw char array
	 * @param		int				desired PIN length
	 */
	public void setPin(char[] chars, int length) {

		// check PIN object validity
		if (chars == null)
			throw new IllegalArgumentException("Null is not a valid PIN.");

		if (length < MIN_LENGTH)
			throw new IllegalArgumentException("A PIN must be at least " + MIN_LENGTH + " digits.");

		if (length > MAX_LENGTH)
			throw new IllegalArgumentException("A PIN must be at most " + MAX_LENGTH + " digits.");

		// set the PIN
		digits = new char[length];
		// Throws ArrayIndexOutOfBoundsException if chars holds fewer than length entries.
		System.arraycopy(chars, 0, digits, 0, length);
	}

	/**
	 * Subtracts the argument from the current PIN and returns the result in a new CcaPin
	 * object. Carry over occurs as a "modulo 10" calculation, meaning if the
	 * current PIN value is all zeroes (e.g. "0000") and the offset is one, the
	 * result new PIN is all nines (e.g. "9999"). The offset must be the same
	 * length as this PIN, otherwise an exception is thrown.
	 * @param		CcaPin		offset		PIN values to be subtracted from the current PIN
	 * @return		CcaPin		the current PIN - the offset PIN
	 * @exception	IllegalArgumentException described above
	 */
	public CcaPin subtract(CcaPin offset) {

		// check PIN length
		if (offset == null || offset.length() != length())
			throw new IllegalArgumentException("The offset must be of same length as the current PIN.");

		// setup the PIN object
		CcaPin result = new CcaPin(getPin());

		// operate on each digit of the PIN
		for (int k = 0; k < length(); k++) {

			// subtract the current digits rolling back if needed
			result.setDigit(k, (DIGITS.length() + getDigitAsInt(k) - offset.getDigitAsInt(k)) % DIGITS.length());
		}

		// Adding 10 before the modulo keeps each difference non-negative. For example, 0123 minus
		// 0456 gives 0777.
		return result;
	}

	/**
	 * Converts the PIN digits to a string.
	 * @return		String
	 */
	public String toString() {

		// The String is immutable, so unlike the char array it cannot be overwritten afterwards.
		return new String(digits);
	}
}
