package com.ibm.ccc.cca;

import com.ibm.ccc.copyright.Copyright_IBM_2001;

import java.io.Serializable;

/**
 * Provides a class for definition and use of IBM CCA key labels
 */
public class CcaKeyLabel
extends Object
implements Copyright_IBM_2001, Serializable {

	/**
	 * Text whose platform-default encoding exceeds 44 bytes is rejected, so at least the last 20
	 * of the 64 bytes are always blanks.
	 */
	private static final int	MAX_TEXT_LENGTH = 44;	// in bytes

	private static final int	LABEL_LENGTH = 64;	// in bytes

	/**
	 * Holds exactly 64 bytes once either public constructor returns.
	 */
	private byte[]		labelBytes;

	/**
	 * Private constructor to prevent zero parameter use
	 */
	private CcaKeyLabel() {

		// allocate required internal storage
		labelBytes = new byte[LABEL_LENGTH];
	}

	/**
	 * Constructs a key label instance from the provided byte array. The byte array is simply
	 * copied into the internal key label storage and no interpretation is done.
	 * @param		byte[]		bytes			(exactly 64 bytes required, anything else results in an exception)
	 * @exception	IllegalArgumentException
	 */
	public CcaKeyLabel(byte[] bytes)
	throws IllegalArgumentException {

		// verify byte length
		if (bytes == null || bytes.length != LABEL_LENGTH)
			throw new IllegalArgumentException("CCA key label must be a byte[" + LABEL_LENGTH + "] value.");

		// copy the key label
		labelBytes = bytes.clone();
	}

	/**
	 * Constructs a key label instance from the provided String.
	 * @param		String		text
	 * @exception	IllegalArgumentException
	 */
	public CcaKeyLabel(String text)
	throws IllegalArgumentException {

		// verify text length
		if (text == null || text.getBytes().length > MAX_TEXT_LENGTH)
			throw new IllegalArgumentException("CCA key label must be a value of max length " + MAX_TEXT_LENGTH + ".");

		// allocate internal storage and setup blank filling
		labelBytes = new byte[LABEL_LENGTH];
		// Pre-filling with spaces pads short text to 64 bytes, e.g. a 10-byte text leaves bytes 10
		// to 63 as spaces.
		java.util.Arrays.fill(labelBytes, (byte)' ');

		// store the text
		System.arraycopy(text.getBytes(), 0, labelBytes, 0, text.getBytes().length);
	}

	/**
	 * Convert the key label to a byte array.
	 */
	public byte[] toBytes() {

		// simply clone the internal byte array
		return labelBytes.clone();
	}
}
