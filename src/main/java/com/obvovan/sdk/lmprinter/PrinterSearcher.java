/*
 * Offers one static search per transport, and each returns the channels it found together with an
 * outcome code. The network search is handed to PrinterSearcherModuleNetwork; the other searches
 * ask the Bluetooth and USB system services directly. Only the BLE search waits: it scans for the
 * option's duration and passes each match to the callback as it arrives while also collecting it.
 * Bluetooth and BLE names are tested with the network module's namesModel against every
 * PrinterModel.
 */
package com.obvovan.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Searches one transport. A Bluetooth or Bluetooth LE device counts when its name names a
 * PrinterModel, a USB device when it has the printer maker's vendor id.
 */
public class PrinterSearcher {
	/**
	 * Compared with each USB device's vendor id; in the module test only the device with this id
	 * is listed, and the one with 0x1234 is not.
	 */
	static final int USB_VENDOR_ID = 0x04F9;

	public static class Result {
		public final ArrayList<Channel> channels;
		public final PrinterSearchError error;

		Result(ArrayList<Channel> channels, PrinterSearchError.ErrorCode code) {
			this.channels = channels;
			this.error = new PrinterSearchError(code);
		}
	}

	/**
	 * The module fills channels and returns the code, and both go into the Result when the search
	 * ends.
	 */
	public static Result startNetworkSearch(Context context, NetworkSearchOption option, Consumer<Channel> callback) {
		var channels = new ArrayList<Channel>();
		var code = new PrinterSearcherModuleNetwork(option, callback).startSearch(channels);
		return new Result(channels, code);
	}

	/** Scans for the option's duration; a printer seen more than once is listed each time. */
	public static Result startBLESearch(Context context, BLESearchOption option, Consumer<Channel> callback) {
		var channels = new ArrayList<Channel>();
		var scanner = adapter(context).getBluetoothLeScanner();
		// Each result whose device name names a model becomes a BLE channel, added to the list and
		// passed to the callback as soon as it is seen.
		var scanCallback = new ScanCallback() {
			@Override
			public void onScanResult(int callbackType, ScanResult result) {
				if (namesModel(result.getDevice().getName())) {
					var channel = Channel.newBluetoothLowEnergyChannel(result.getDevice());
					channels.add(channel);
					callback.accept(channel);
				}
			}
		};
		scanner.startScan(scanCallback);
		try {
			// Seconds become whole milliseconds, so 1.5 gives 1500 ms and 0.0009 gives 0 ms; a
			// negative value makes sleep throw IllegalArgumentException, which is not caught here.
			Thread.sleep((long) (option.getSearchDurationSecond() * 1000));
		} catch (InterruptedException ex) {
			// An interrupt ends the scan early with Canceled and whatever was found so far.
			return new Result(channels, PrinterSearchError.ErrorCode.Canceled);
		} finally {
			// Stops the scan on every path out of the try, including the Canceled return.
			scanner.stopScan(scanCallback);
		}
		return new Result(channels, PrinterSearchError.ErrorCode.NoError);
	}

	/** The printers among the bonded devices. */
	public static Result startBluetoothSearch(Context context) {
		var channels = new ArrayList<Channel>();
		for (BluetoothDevice device : adapter(context).getBondedDevices()) {
			if (namesModel(device.getName())) {
				channels.add(Channel.newBluetoothChannel(device));
			}
		}
		return new Result(channels, PrinterSearchError.ErrorCode.NoError);
	}

	/**
	 * Takes every attached device with the vendor id, whatever its model; the channel's model name
	 * is the device's product name.
	 */
	public static Result startUSBSearch(Context context) {
		var channels = new ArrayList<Channel>();
		var usbManager = context.getSystemService(UsbManager.class);
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (device.getVendorId() == USB_VENDOR_ID) {
				channels.add(Channel.newUsbChannel(usbManager, device));
			}
		}
		return new Result(channels, PrinterSearchError.ErrorCode.NoError);
	}

	private static BluetoothAdapter adapter(Context context) {
		return context.getSystemService(BluetoothManager.class).getAdapter();
	}

	/** The network searcher's rule for model names. */
	private static boolean namesModel(String name) {
		// A null name never matches. In the module test, "QL-820NWB0001" and "Brother QL-820NWB3"
		// pass and "Headset" does not.
		return name != null && Arrays.stream(PrinterModel.values()).anyMatch(model -> PrinterSearcherModuleNetwork.namesModel(name, model));
	}
}
