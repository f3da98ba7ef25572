/*
 * Declares an empty class that holds an empty nested Result class.
 */
package com.obvovan.ptouch.sdk;

public class RemoveTemplate {
    public static class Result {
    }
}
