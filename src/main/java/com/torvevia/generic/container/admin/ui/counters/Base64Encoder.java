/*
 * Converts text or bytes to and from Base64 through InternalBase64, reading and producing strings
 * as UTF-8. The string overloads turn their argument into UTF-8 bytes and delegate to the byte
 * overloads.
 */
package com.torvevia.generic.container.admin.ui.counters;

/**
* Base64 helpers that return empty results instead of throwing on failure.
*/
public class Base64Encoder {

	public static String encode( String to_encode_data) {

		try {
			// A null argument throws inside the try, so it also yields an empty string.
			return encode(to_encode_data.getBytes("UTF-8"));
		} catch (Throwable e) {
			return "";
		}
	}

	public static String encode(byte[] to_encode_data) {
		return InternalBase64.encodeBytes(to_encode_data, InternalBase64.DONT_BREAK_LINES);
	}

	public static String decode(String to_decode_data) {

		try {
			return decode(to_decode_data.getBytes("UTF-8"));
		} catch (Throwable e) {
			return "";
		}
	}

	public static String decode(byte[] to_decode_data) {
		try {
			// The decoded bytes are read back as UTF-8, and a failure in either step yields an
			// empty string.
			return new String(InternalBase64.decode(to_decode_data, 0, to_decode_data.length), "UTF-8");
		} catch (Throwable e) {
			return "";
		}
	}

	public static byte[] decode2(byte[] to_decode_data) {
		try {
			// Unlike decode, this returns the raw bytes, with an empty array when anything is
			// thrown.
			return InternalBase64.decode(to_decode_data, 0, to_decode_data.length);
		} catch (Throwable e) {
			return new byte[0];
		}	
	}
}
