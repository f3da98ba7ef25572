/*
 * Holds a network search's duration in seconds and a tethering flag, both fixed at construction;
 * PrinterSearcher hands the whole option to the network module.
 */
package com.obvovan.sdk.lmprinter;

public class NetworkSearchOption {
	private final double _searchDurationSecond;
	private final boolean _isTethering;

	public NetworkSearchOption(double searchDurationSecond, boolean isTethering) {
		_searchDurationSecond = searchDurationSecond;
		_isTethering = isTethering;
	}

	public double getSearchDurationSecond() {
		return _searchDurationSecond;
	}

	public boolean isTethering() {
		return _isTethering;
	}
}
