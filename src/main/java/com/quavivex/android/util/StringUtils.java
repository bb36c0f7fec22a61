/*
 * Two small stateless string helpers.
 */
package com.quavivex.android.util;

public class StringUtils {

	// null 或 "" 都算空
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 字节数组转十六进制字符串(小写, 每字节两位)
	public static String byte2Hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes ff and every
			// byte adds exactly two characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
