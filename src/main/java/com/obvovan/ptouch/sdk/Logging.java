package com.obvovan.ptouch.sdk;

import com.obvovan.sdk.lmprinter.Log;

/** Writes the SDK's log lines to Android's log, with the file and line that they come from. */
public class Logging {
	private static final String TAG = "PrinterSDK";

	public static void sendLogWithLevelV4(Log.Level level, String message, int code, String fileName, int line) {
		android.util.Log.println(level.priority, TAG, fileName + ":" + line + ": " + message + " (code " + code + ")");
	}

	/** The file name of the caller of this method. */
	public static String getCurrentFileName() {
		return new Throwable().getStackTrace()[1].getFileName();
	}

	/** The line of the call to this method. */
	public static int getCurrentLine() {
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
}
