/*
 * Converts bytes to uppercase hex text, two characters per byte, so the bytes 0x1F and -1 give
 * 1FFF.
 */
package com.valrerex.ui;

class HexUtil {
	private static final char[] HEX_DIGITS;

	public static String toHex(byte[] data) {
		char[] chars = new char[data.length * 2];
		int i = 0;
		for (byte b : data) {
			// unsigned bitwise shift
			chars[i++] = HEX_DIGITS[(b >>> 4) & 0xF];
			chars[i++] = HEX_DIGITS[b & 0xF];
		}
		return new String(chars);
	}

	static {
		HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	}
}
