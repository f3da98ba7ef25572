/*
 * Holds the scan length in seconds that startBLESearch sleeps for before it stops the scan.
 */
package com.obvovan.sdk.lmprinter;

public class BLESearchOption {
	private final double _searchDurationSecond;

	public BLESearchOption(double searchDurationSecond) {
		_searchDurationSecond = searchDurationSecond;
	}

	public double getSearchDurationSecond() {
		return _searchDurationSecond;
	}
}
