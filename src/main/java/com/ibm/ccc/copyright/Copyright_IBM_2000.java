/*
 * Exposes one notice string as a constant that every implementing class inherits.
 */
package com.ibm.ccc.copyright;

public interface Copyright_IBM_2000 {

	public static final String copyright = "\u00A9 Copyright IBM Corp. 2000. All Rights Reserved.";
}
