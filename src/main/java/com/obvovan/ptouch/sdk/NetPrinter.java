package com.obvovan.ptouch.sdk;

/** What a printer on the network says of itself; an empty modelName when it did not answer. */
public class NetPrinter {
	public String modelName = "";
	public String serNo;
	public String macAddress;
	public String nodeName;
	public String location;
	public String isPhoenixSupport;
	public String isCommandSecurityEnabled;
}
