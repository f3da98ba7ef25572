/*
 * Declares an empty generic class with one type parameter and no members.
 */
package com.obvovan.sdk.lmprinter;

public class RequestPrinterInfoResult<T> {
}
