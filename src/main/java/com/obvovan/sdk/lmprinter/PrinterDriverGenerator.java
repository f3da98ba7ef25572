/*
 * Turns a Channel into an open connection: it makes a Printer, opens it by channel type and, on
 * success, wraps it in a V3PrinterService and a PrinterDriver. A failure comes back as a Result
 * with a null driver and OpenStreamFailure instead of as an exception.
 */
package com.obvovan.sdk.lmprinter;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.obvovan.ptouch.sdk.Printer;

import java.io.IOException;

public class PrinterDriverGenerator {
	public static class Result {
		public final PrinterDriver driver;
		public final OpenChannelError error;

		Result(PrinterDriver driver, OpenChannelError.ErrorCode code) {
			this.driver = driver;
			this.error = new OpenChannelError(code);
		}
	}

	/** Opens the channel's connection; on failure there is no driver. */
	public static Result openChannel(Channel channel) {
		var printer = new Printer();
		try {
			switch (channel.getChannelType()) {
				case WiFi -> printer.openWifi(channel.getChannelInfo());
				case USB -> printer.openUsb(channel._usbManager, (UsbDevice) channel._device);
				// Both Bluetooth and BluetoothLowEnergy channels reach this branch.
				default -> printer.openBluetooth((BluetoothDevice) channel._device);
			}
		} catch (IOException | SecurityException ex) {
			// A refused platform permission gives the same OpenStreamFailure as a failed connect.
			return new Result(null, OpenChannelError.ErrorCode.OpenStreamFailure);
		}
		return new Result(new PrinterDriver(new V3PrinterService(printer)), OpenChannelError.ErrorCode.NoError);
	}
}
