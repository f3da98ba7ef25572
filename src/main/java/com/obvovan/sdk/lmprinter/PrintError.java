/*
 * Pairs a print outcome code with log lines. The varargs are copied into a new list, and
 * getAllLogs hands out that same list, so changes made to it show in later calls.
 */
package com.obvovan.sdk.lmprinter;

import java.util.ArrayList;
import java.util.Arrays;

public class PrintError {
	public enum ErrorCode {
		NoError,
		FileNotFound,
		CommunicationError
	}

	private final ErrorCode _code;
	private final ArrayList<String> _allLogs;

	public PrintError(ErrorCode code, String... logs) {
		_code = code;
		_allLogs = new ArrayList<>(Arrays.asList(logs));
	}

	public ErrorCode getCode() {
		return _code;
	}

	public ArrayList<String> getAllLogs() {
		return _allLogs;
	}
}
