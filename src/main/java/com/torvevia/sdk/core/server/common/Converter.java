package com.torvevia.sdk.core.server.common;

import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.server.CommunicationException;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * This class provides helper methods to convert string to byte and byte to string.
 */
public final class Converter {

	/**
	 * Hide the default constructor for utility class.
	 */
	private Converter() {
		// intentionnally empty
	}

	/**
	 * Return the encoding.
	 * 
	 * @return the encoding.
	 */
	private static String getEncoding() {
		// Both directions use UTF-8, so encode and decode round-trip any string.
		return "UTF-8";
	}

	/**
	 * Encode a string to byte array.
	 * 
	 * @param source
	 *            the source to convert to byte array.
	 * @return the byte array value.
	 */
	public static byte[] encode(final String source) {
		try {
			// A null source is treated as "", giving a zero-length array.
			String text = source == null ? "" : source;
			return text.getBytes(getEncoding());
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this branch is not expected to run.
			throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
		}
	}

	/**
	 * Decode a byte array to a string value.
	 * 
	 * @param source
	 *            the source to convert to a string.
	 * @return the string value.
	 */
	public static String decode(final byte[] source) {
		try {
			// A null array decodes to "", the same result as an empty array.
			return source == null ? "" : new String(source, getEncoding());
		} catch (UnsupportedEncodingException e) {
			throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, e);
		}
	}

	/**
	 * Encode a string to a base 64 representation.
	 * 
	 * @param source
	 *            the string to encode.
	 * @return the base 64 representation of the string.
	 */
	public static String encodeBase64(final String source) {
		// Base64 output is ASCII, so reading it back as UTF-8 loses nothing; for example "hi"
		// becomes "aGk=".
		return decode(Base64.encodeBase64(encode(source)));
	}

	/**
	 * Encode a byte array to a base 64 representation.
	 * 
	 * @param source
	 *            the byte array to encode.
	 * @return the base 64 representation of the byte array.
	 */
	public static String encodeBase64(final byte[] source) {
		return decode(Base64.encodeBase64(source));
	}

	/**
	 * Decode a string in base 64 to a byte array.
	 * 
	 * @param base64StringSource
	 * 			  the base 64 string to decode
	 * @return the new byte array.
	 */
	public static byte[] decodeBase64(final String base64StringSource) {
		// A null source yields an empty byte array.
		return Base64.decodeBase64(encode(base64StringSource));
	}

}
