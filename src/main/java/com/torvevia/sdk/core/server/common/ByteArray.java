package com.torvevia.sdk.core.server.common;

/**
 * Simple java class to wrap a byte array allowing to pass its value as 'by reference' parameter
 * value.
 */
public class ByteArray {

	/**
	 * The value of this byte array.
	 */
	private byte[] value = null;

	/**
	 * Gets the value.
	 * 
	 * @return the value.
	 */
	public final byte[] getValue() {
		return value;
	}
	
	/**
	 * Sets the value.
	 * 
	 * @param aValue 
	 * 		the value to set.
	 */
	public final void setValue(final byte[] aValue) {
		// The reference is stored as given, so this holder and the caller share one array and
		// later writes show through both.
		this.value = aValue;
	}
}
