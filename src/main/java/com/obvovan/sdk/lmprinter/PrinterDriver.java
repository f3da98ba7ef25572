/*
 * Forwards printing and closing to the one V3PrinterService that openChannel builds. The
 * package-private constructor keeps creation inside the package, and TransferProgressCallback
 * declares no methods.
 */
package com.obvovan.sdk.lmprinter;

import com.obvovan.sdk.lmprinter.setting.PrintSettings;

/** An open channel to one printer; closeChannel() ends it. */
public class PrinterDriver {
	public interface TransferProgressCallback<T> {
	}

	private final V3PrinterService _service;

	PrinterDriver(V3PrinterService service) {
		_service = service;
	}

	public PrintError printPDF(String filePath, PrintSettings printSettings) {
		return _service.printPDF(filePath, printSettings);
	}

	public void closeChannel() {
		_service.close();
	}
}
