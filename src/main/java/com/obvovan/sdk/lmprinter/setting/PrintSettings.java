package com.obvovan.sdk.lmprinter.setting;

/** The settings of one print job. */
public interface PrintSettings {
	/** The settings as name=value pairs joined by ';', sent to the printer ahead of the job's data. */
	String toJobHeader();
}
