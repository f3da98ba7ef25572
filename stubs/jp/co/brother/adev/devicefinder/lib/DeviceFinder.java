/*
 * Stand-in for the device-finder library, which cannot be had here. Instead of searching the
 * network it probes each loopback address named by the system property devicefinder.addresses
 * (comma-separated) on TCP port 9100 and returns those that answer. No property, nothing found.
 */
package jp.co.brother.adev.devicefinder.lib;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class DeviceFinder {
	public static final String ADDRESSES = "devicefinder.addresses";

	public Vector<DevSet> discoverDevice(boolean isTethering) {
		var found = new Vector<DevSet>();
		for (String address : System.getProperty(ADDRESSES, "").split(",")) {
			address = address.trim();
			try (var socket = new Socket()) {
				if (!address.isEmpty() && InetAddress.getByName(address).isLoopbackAddress()) {
					socket.connect(new InetSocketAddress(address, 9100), 500);
					found.add(new DevSet(address));
				}
			} catch (IOException ignored) {
			}
		}
		return found;
	}
}
