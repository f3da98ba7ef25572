/*
 * Declares an interface with no methods.
 */
package com.obvovan.sdk.lmprinter.setting;

public interface ITemplatePrintSettings {
}
