/*
 * Declares an empty class with no fields and no methods.
 */
package com.obvovan.sdk.lmprinter;

public class PrinterConfigUpdateResult {
}
