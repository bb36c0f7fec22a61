// Plain stand-in for the Baidu navigation SDK's StringUtils (a navigation engine that can't be had here).
package com.baidu.navisdk.util.common;

public class StringUtils {
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
