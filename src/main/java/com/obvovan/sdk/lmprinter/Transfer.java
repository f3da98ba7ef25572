/*
 * Declares an empty class that holds an empty generic nested Result class.
 */
package com.obvovan.sdk.lmprinter;

public class Transfer {
    public static class Result<T> {
    }
}
