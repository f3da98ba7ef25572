package com.obvovan.sdk.lmprinter;

/**
 * The printer models the SDK drives. The searcher matches reported model names against these
 * names with hyphens as underscores.
 */
public enum PrinterModel {
	QL_820NWB
}
