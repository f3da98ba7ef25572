package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.NetPrinter;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** The printer operations that the driver and the network searcher use, over one Printer. */
class V3PrinterService {
	private final Printer _printer;

	V3PrinterService(Printer printer) {
		_printer = printer;
	}

	/** Asks the printer at that address for its information; never null, see PrinterService. */
	NetPrinter getNetPrinterInfo(String location) {
		var info = new NetPrinter();
		try {
			_printer.openWifi(location);
			for (String field : _printer.request("INFO").split(";")) {
				var pair = field.split("=", 2);
				var value = pair.length == 2 ? pair[1] : "";
				switch (pair[0]) {
					case "modelName" -> info.modelName = value;
					case "serNo" -> info.serNo = value;
					case "macAddress" -> info.macAddress = value;
					case "nodeName" -> info.nodeName = value;
					case "location" -> info.location = value;
				}
			}
		} catch (IOException ex) {
			// Nothing answered: the model name stays empty.
		} finally {
			_printer.close();
		}
		return info;
	}

	/** Sends the PDF with its settings over the open connection. */
	PrintError printPDF(String filePath, PrintSettings printSettings) {
		var file = new File(filePath);
		var pdf = new byte[(int) file.length()];
		try (var input = new DataInputStream(new FileInputStream(file))) {
			input.readFully(pdf);
		} catch (IOException ex) {
			return new PrintError(PrintError.ErrorCode.FileNotFound, "Cannot read " + filePath);
		}
		try {
			_printer.send("JOB " + printSettings.toJobHeader(), pdf);
			return new PrintError(PrintError.ErrorCode.NoError);
		} catch (IOException ex) {
			return new PrintError(PrintError.ErrorCode.CommunicationError, String.valueOf(ex.getMessage()));
		}
	}

	void close() {
		_printer.close();
	}
}
