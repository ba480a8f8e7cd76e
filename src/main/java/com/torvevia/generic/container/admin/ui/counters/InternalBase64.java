package com.torvevia.generic.container.admin.ui.counters;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 coding for Base64Encoder, handed on to java.util.Base64.
 */
class InternalBase64
{
	/**
	 * Option: no line breaks in the output, so the result is one line.
	 */
	static final int DONT_BREAK_LINES = 8;

	/**
	 * Without DONT_BREAK_LINES the output is broken into lines of 76 characters.
	 */
	static String encodeBytes(byte[] source, int options)
	{
		if ((options & DONT_BREAK_LINES) != 0)
			return Base64.getEncoder().encodeToString(source);
		return Base64.getMimeEncoder().encodeToString(source);
	}

	/**
	 * Line breaks in the input are skipped.
	 */
	static byte[] decode(byte[] source, int off, int len)
	{
		return Base64.getMimeDecoder().decode(Arrays.copyOfRange(source, off, off + len));
	}
}
