/*
 * Declares an empty class with no fields and no methods.
 */
package com.obvovan.ptouch.sdk;

public class PtouchDeviceDependedDataHeader {
}
