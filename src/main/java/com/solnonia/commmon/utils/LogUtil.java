/*
 * Writes every message to Android's error-level log under one fixed tag while DEBUGLOG is true.
 */
package com.solnonia.commmon.utils;

import android.util.Log;

/**********************************
 * 日志输出
 * 
 *********************************
 */
public class LogUtil {
	private static final String DEBUGLOG_TITLE = "LOSG_LOG";
	private static final boolean DEBUGLOG = true;
	
	
	public static void Log(String log)
	{
		if(DEBUGLOG)
		{
			Log.e(DEBUGLOG_TITLE, log);
		}
	}
	
	
	

}
