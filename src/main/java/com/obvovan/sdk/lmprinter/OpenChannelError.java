/*
 * Wraps openChannel's outcome: NoError, or OpenStreamFailure when connecting threw.
 */
package com.obvovan.sdk.lmprinter;

public class OpenChannelError {
	public enum ErrorCode {
		NoError,
		OpenStreamFailure
	}

	private final ErrorCode _code;

	public OpenChannelError(ErrorCode code) {
		_code = code;
	}

	public ErrorCode getCode() {
		return _code;
	}
}
