package com.ibm.ccc.cca;

import com.ibm.ccc.copyright.Copyright_IBM_2001;
import com.ibm.ccc.copyright.Copyright_IBM_2003;

import java.io.Serializable;

/**
 * Provides a class for conversion to and from CCA DES key values
 */
public class CcaKeyToken
extends Object
implements Copyright_IBM_2001, Copyright_IBM_2003, Serializable {

	// Length constants
	private static final int	TOKEN_LENGTH	 = 64;
	private static final int	HALF_KEY_LENGTH	 =  8;

	// Field offsets
	private static final int	LEFT_HALF_OFFSET	=  0 +  4 * 4;	// = 0 + 4 int entries
	/**
	 * setHeader writes 0x02 at byte 0.
	 */
	private static final int	HEADER_OFFSET		 =  0;
	private static final int	VERSION_OFFSET		 =  1 * 4;		// = 1 int entry
	/**
	 * Control bytes sit at offsets 6 and 7, where setControlFields writes 0xC0 and 0x00.
	 */
	private static final int	CONTROL_OFFSET_1	 =  3 * 2;		// = 3 short entries
	private static final int	CONTROL_OFFSET_2	 =  7;			// = 7 byte entries
	private static final int	DOUBLE_KEY_FLAG		 = 16;
	/**
	 * The left half occupies bytes 16 to 23 and the right half bytes 24 to 31.
	 */
	private static final int	RIGHT_HALF_OFFSET	=  0 + 6 * 4;	// = 0 + 6 int entries
	private static final int	KEY_LENGTH_OFFSET	= 59;			// = 59 byte entries
	/**
	 * The checksum covers bytes 0 to 59, which is fifteen 4-byte words, and is stored big-endian
	 * in bytes 60 to 63.
	 */
	private static final int	VALIDATION_OFFSET	= 60;			// = 60 byte entries

	// CcaKeyToken version enumeration members
	public static final byte	VERSION_0			=  0;
	public static final byte	VERSION_1			=  1;

	// CcaKeyToken key length flag enumeration members
	public static final byte	KEY_LENGTH_SINGLE	=  0;
	/**
	 * getKey returns null when the flag byte is neither this nor KEY_LENGTH_SINGLE, e.g. for a
	 * token copied from arbitrary bytes.
	 */
	public static final byte	KEY_LENGTH_DOUBLE	= 16;

	// CcaKeyToken's internal structure
	private byte[]		token;

	/**
	 * Default constructor which allocates a blank 64-byte CCA key token.
	 */
	public CcaKeyToken() {

		// allocate the internal storage
		token = new byte[TOKEN_LENGTH];
	}

	/**
	 * Constructs a CCA key token instance from the provided byte array. The byte array is simply
	 * copied into the internal token storage and no interpretation is done.
	 * @param		byte[]		bytes			(exactly 64 bytes required, anything else results in an exception)
	 * @exception	IllegalArgumentException
	 */
	public CcaKeyToken(byte[] bytes)
	throws IllegalArgumentException {

		// verify the byte array size
		if (bytes == null || bytes.length != TOKEN_LENGTH)
			throw new IllegalArgumentException("CCA key token must be a byte[" + TOKEN_LENGTH + "] value.");

		// copy the token
		token = bytes.clone();
	}

	/**
	 * Clears the token in place by filling it with zeros.
	 * Because this is a "replace in place" function, it can be used to clear any key value in the token.
	 */
	public void clear() {

		// fill the token with zeros
		java.util.Arrays.fill(token, (byte)0x00);
	}

	/**
	 * Retrieves only the left half key value from the CCA key token.
	 * @return		byte[]			the left half key value stored in the token
	 */
	public byte[] getLeftHalfKey() {

		// allocate an 8-byte array for the key
		byte[] key = new byte[HALF_KEY_LENGTH];

		// copy the left half key value into the array
		System.arraycopy(token, LEFT_HALF_OFFSET, key, 0, HALF_KEY_LENGTH);

		// return the key byte array
		return key;
	}

	/**
	 * Retrieves only the right half key value from the CCA key token.
	 * @return		byte[]			the right half key value stored in the token
	 */
	public byte[] getRightHalfKey() {

		// allocate an 8-byte array for the key
		byte[] key = new byte[HALF_KEY_LENGTH];

		// copy the right half key value into the array
		System.arraycopy(token, RIGHT_HALF_OFFSET, key, 0, HALF_KEY_LENGTH);

		// return the key byte array
		return key;
	}

	/**
	 * Returns the version of a key token, either CcaKeyToken.VERSION_0 or
	 * CcaKeyToken.VERSION_1
	 * @return		byte
	 */
	public byte getVersion() {

		// Returns the raw byte, so a token built from a byte array may report a value other than
		// the two version constants.
		return token[VERSION_OFFSET];
	}

	/**
	 * Retrieves the key length flag from the CCA key token. It will be either
	 * KEY_LENGTH_SINGLE or KEY_LENGTH_DOUBLE.
	 * @return		byte		KEY_LENGTH_SINGLE or KEY_LENGTH_DOUBLE
	 */
	public byte getKeyLengthFlag() {

		// return the key length flag byte
		return token[KEY_LENGTH_OFFSET];
	}

	/**
	 * Retrieves the whole key value from the CCA key token. It will return either
	 * a single (8-byte) length or a double (16-byte) - based on the key length.
	 * @return		byte[]			the key value stored in the token
	 */
	public byte[] getKey() {

		// allocate a byte array for the key
		byte[] key = null;

		// extract the key based on the key length flag
		if (getKeyLengthFlag() == KEY_LENGTH_SINGLE) {

			// allocate an 8-byte array for the key
			key = new byte[HALF_KEY_LENGTH];

			// copy the left half key value into the array
			System.arraycopy(token, LEFT_HALF_OFFSET, key, 0, HALF_KEY_LENGTH);

		} else if (getKeyLengthFlag() == KEY_LENGTH_DOUBLE) {

			// allocate a 16-byte array for the key
			key = new byte[HALF_KEY_LENGTH * 2];

			// copy the left half key value into the array
			System.arraycopy(token, LEFT_HALF_OFFSET, key, 0, HALF_KEY_LENGTH);

			// copy the right half key value into the array
			System.arraycopy(token, RIGHT_HALF_OFFSET, key, HALF_KEY_LENGTH, HALF_KEY_LENGTH);
		}

		// return the key byte array
		return key;
	}

	/**
	 * Retrieves the token validation value (checksum) from the CCA key token.
	 * @return		int				the token validation value stored in the token
	 */
	public int getTokenValidationValue() {

		// extract the token validation bytes
		int value = 0x00000000;
		// The bytes are read big-endian and masked with 0xff to stop sign extension. For example,
		// bytes 01 02 03 04 give 0x01020304.
		for (int k = 0; k < 4; k++)
			value = (value << 8) | (token[VALIDATION_OFFSET + k] & 0xff);

		return value;
	}

	/*
	 * Internal method which sets up the required key token header.
	 */
	private void setHeader() {

		// setup the key token header
		token[HEADER_OFFSET +  0] = (byte)0x02;
	}

	/*
	 * Internal method which sets up the required key token version. It checks to see whether the
	 * version is already set to VERSION_1, and if so, leaves it in place.
	 */
	private void setVersion(byte version) {

		// VERSION_1 is sticky. A later setLeftHalfKey cannot downgrade a token that already holds
		// a right half, and only clear() resets it.
		if (token[VERSION_OFFSET] != VERSION_1)
			token[VERSION_OFFSET] = version;
	}

	/*
	 * Internal method which sets up the required key token control fields.
	 */
	private void setControlFields() {

		// setup the key token control fields
		token[CONTROL_OFFSET_1 + 0] = (byte)0xc0;
		token[CONTROL_OFFSET_2 + 0] = (byte)0x00;
	}

	/*
	 * Internal method which sets up the key length flag. It checks to see
	 * whether the key length is already set to KEY_LENGTH_DOUBLE, and if so, leaves it in
	 * place.
	 */
	private void setKeyLengthFlag(byte keyLengthFlag) {

		// KEY_LENGTH_DOUBLE is sticky for the same reason. Setting the left half after the right
		// half keeps getKey returning 16 bytes.
		if (token[KEY_LENGTH_OFFSET] != KEY_LENGTH_DOUBLE)
			token[KEY_LENGTH_OFFSET] = keyLengthFlag;
	}

	/*
	 * Internal method which updates the validation bytes in the key token.
	 */
	private void updateChecksum() {

		// setup variables
		int checkSumWord = 0;
		// The int sum wraps on overflow, so only the low 32 bits of the total are kept and stored.
		int checkSum = 0;

		// add up all 4-byte words in the first 60 bytes of the token
		for (int k = 0; k < VALIDATION_OFFSET; k += 4) {

			// construction of one 4-byte word
			checkSumWord = 0;
			// Builds one big-endian word, with byte k being the most significant.
			for (int i = 0; i < 4; i++)
				checkSumWord = (checkSumWord << 8) | (token[k + i] & 0xff);

			// summation of current 4-byte word
			checkSum += checkSumWord;
		}

		// update the four validation bytes with the 4-byte word representation from above
		token[VALIDATION_OFFSET + 0] =
			(byte)((checkSum & 0xff000000) >>> 24);
		// Each unsigned shift after masking extracts one byte, e.g. checksum 0x0102A0FF is written
		// as 01 02 A0 FF.
		token[VALIDATION_OFFSET + 1] =
			(byte)((checkSum & 0x00ff0000) >>> 16);
		token[VALIDATION_OFFSET + 2] =
			(byte)((checkSum & 0x0000ff00) >>>  8);
		token[VALIDATION_OFFSET + 3] =
			(byte)((checkSum & 0x000000ff)       );
	}

	/**
	 * Sets up the left half key value in the CCA key token.
	 * @param		byte[]			key
	 */
	public void setLeftHalfKey(byte[] key) {

		// copy the left half key into the token
		System.arraycopy(key, 0, token, LEFT_HALF_OFFSET, HALF_KEY_LENGTH);

		// prepare the header, version, control fields and
		//  update the validation byte
		setHeader();
		// VERSION_0 here leaves an existing VERSION_1 in place.
		setVersion(VERSION_0);
		setControlFields();
		setKeyLengthFlag(KEY_LENGTH_SINGLE);
		// This must come last, because the checksum covers every field written above.
		updateChecksum();
	}

	/**
	 * Overwrites an existing CCA key token class instance with the provided right half key value.
	 * @param		byte[]			key
	 */
	public void setRightHalfKey(byte[] key) {

		// copy the right half key into the token
		System.arraycopy(key, 0, token, RIGHT_HALF_OFFSET, HALF_KEY_LENGTH);

		// prepare the header, version, control fields and
		//  update the validation byte
		setHeader();
		// Writing a right half always marks the token as version 1 and double length, whichever
		// half is set first.
		setVersion(VERSION_1);
		setControlFields();
		setKeyLengthFlag(KEY_LENGTH_DOUBLE);
		updateChecksum();
	}

	/**
	 * Sets up the key value in the CCA key token. Keys that are neither 8 nor 16 bytes
	 * long are ignored.
	 * @param		byte[]			key
	 */
	public void setKey(byte[] key) {

		// check to be sure key is single or double length
		if ( key != null && key.length == HALF_KEY_LENGTH ) {
			// create a single length token
			setLeftHalfKey(key);
		} else if ( key != null && key.length == HALF_KEY_LENGTH*2 ) {
			// create a double length token

			// set the left token with the first eight bytes
			setLeftHalfKey(key);

			// setup 8-byte array for the second half key
			byte[] key2 = new byte[HALF_KEY_LENGTH];

			// get the second eight bytes of the key
			System.arraycopy(key, HALF_KEY_LENGTH, key2, 0, HALF_KEY_LENGTH);

			// set the right key half
			setRightHalfKey(key2);
		}
	}

	/**
	 * Returns a copy of the CCA key token as a byte array.
	 * @return		raw byte array
	 */
	public byte[] toBytes() {

		// Callers get a copy, so they cannot alter the token without its checksum being
		// recomputed.
		return token.clone();
	}
}
