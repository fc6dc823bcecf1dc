/*
 * Holds one process-wide static flag, false until some code sets it.
 */
package com.prirenia.util.information;

public class AppFlags {
	public static boolean sdCardMounted = false;
}
