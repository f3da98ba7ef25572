/*
 * Wraps a printer search's outcome code, carried in each PrinterSearcher.Result.
 */
package com.obvovan.sdk.lmprinter;

public class PrinterSearchError {
	public enum ErrorCode {
		NoError,
		Canceled,
		AlreadySearching,
		CommunicationError,
		UnknownError
	}

	private final ErrorCode _code;

	public PrinterSearchError(ErrorCode code) {
		_code = code;
	}

	public ErrorCode getCode() {
		return _code;
	}
}
