package com.obvovan.sdk.lmprinter;

public class Log {
	/** Each level with the Android log priority that it is written at. */
	public enum Level {
		Error(android.util.Log.ERROR);

		public final int priority;

		Level(int priority) {
			this.priority = priority;
		}
	}
}
