/*
 * Stand-in for the device-finder library's DevSet: one device that answered, by its address.
 */
package jp.co.brother.adev.devicefinder.lib;

public class DevSet {
	private final String _ip;

	public DevSet(String ip) {
		_ip = ip;
	}

	public String getIp() {
		return _ip;
	}
}
