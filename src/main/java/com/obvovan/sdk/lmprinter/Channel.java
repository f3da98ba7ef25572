/*
 * Records how one printer was found and how to reach it. Each factory fixes the channel type.
 * PrinterDriverGenerator reads the type, the address string and, for Bluetooth and USB, the
 * package-private device and USB manager to open a connection. Wi-Fi channels take their extra
 * info from the caller; the others get a single-entry map made from the device's own name.
 */
package com.obvovan.sdk.lmprinter;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.Collections;
import java.util.Map;

/**
 * One way to reach a printer: its address (IP address, Bluetooth address or USB device name), what
 * the search learned of it, and for Bluetooth and USB the device that opening the channel needs.
 */
public class Channel {
	/**
	 * PrinterDriverGenerator opens WiFi and USB by type; Bluetooth and BluetoothLowEnergy both
	 * fall to its default branch and open over RFCOMM.
	 */
	public enum ChannelType { WiFi, Bluetooth, BluetoothLowEnergy, USB }

	public enum ExtraInfoKey {
		ModelName, IpAddress, MACAddress, SerialNumber, NodeName, Location, IsSecureConnectionSupported, isCommandSecurityEnabled
	}

	private final ChannelType _channelType;
	private final String _channelInfo;
	private final Map<ExtraInfoKey, String> _extraInfo;
	/**
	 * Holds a BluetoothDevice or a UsbDevice, or null for Wi-Fi; PrinterDriverGenerator casts it
	 * by channel type.
	 */
	final Object _device;
	/**
	 * Set only by newUsbChannel and null otherwise.
	 */
	final UsbManager _usbManager;

	private Channel(ChannelType type, String info, Map<ExtraInfoKey, String> extraInfo, Object device, UsbManager usbManager) {
		_channelType = type;
		_channelInfo = info;
		_extraInfo = extraInfo;
		_device = device;
		_usbManager = usbManager;
	}

	/**
	 * extraInfo is kept as given and not copied, so later changes to the caller's map show through
	 * getExtraInfo.
	 */
	public static Channel newWifiChannel(String ipAddress, Map<ExtraInfoKey, String> extraInfo) {
		return new Channel(ChannelType.WiFi, ipAddress, extraInfo, null, null);
	}

	public static Channel newBluetoothChannel(BluetoothDevice device) {
		return new Channel(ChannelType.Bluetooth, device.getAddress(), modelName(device.getName()), device, null);
	}

	public static Channel newBluetoothLowEnergyChannel(BluetoothDevice device) {
		return new Channel(ChannelType.BluetoothLowEnergy, device.getAddress(), modelName(device.getName()), device, null);
	}

	public static Channel newUsbChannel(UsbManager usbManager, UsbDevice device) {
		return new Channel(ChannelType.USB, device.getDeviceName(), modelName(device.getProductName()), device, usbManager);
	}

	/**
	 * The map is immutable and allows a null value, so a device with no name gives
	 * {ModelName=null}.
	 */
	private static Map<ExtraInfoKey, String> modelName(String name) {
		return Collections.singletonMap(ExtraInfoKey.ModelName, name);
	}

	public ChannelType getChannelType() {
		return _channelType;
	}

	public String getChannelInfo() {
		return _channelInfo;
	}

	public Map<ExtraInfoKey, String> getExtraInfo() {
		return _extraInfo;
	}
}
