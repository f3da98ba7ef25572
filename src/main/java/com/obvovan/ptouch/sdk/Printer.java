/*
 * Connects to a printer over one of three transports and stores the input stream, output stream
 * and closeable in shared fields, so send, request and close work the same whichever open method
 * ran. Each open method connects first and calls open only after that succeeds, so a failed
 * connect leaves the fields unchanged. request writes through send and then reads until a newline.
 * On USB the input is an empty byte stream, so every answer there is empty.
 */
package com.obvovan.ptouch.sdk;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The connection to one printer: TCP port 9100 on Wi-Fi, an RFCOMM socket on Bluetooth, or a bulk
 * OUT endpoint on USB. A Printer is made unconnected; an open call connects it. A request is a line;
 * an information request is answered with a line.
 */
public class Printer {
	public static final int PORT = 9100;
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Serves as the Wi-Fi connect and read limit and as the limit for each USB bulk transfer;
	 * Bluetooth uses none of it.
	 */
	private static final int TIMEOUT_MS = 3000;

	private InputStream _input;
	private OutputStream _output;
	private Closeable _connection;

	/**
	 * The read limit makes request throw SocketTimeoutException, an IOException, when the printer
	 * sends no newline within 3 s.
	 */
	public void openWifi(String ipAddress) throws IOException {
		var socket = new Socket();
		socket.connect(new InetSocketAddress(ipAddress, PORT), TIMEOUT_MS);
		socket.setSoTimeout(TIMEOUT_MS);
		open(socket.getInputStream(), socket.getOutputStream(), socket);
	}

	public void openBluetooth(BluetoothDevice device) throws IOException {
		// connect blocks until the RFCOMM link is up or throws IOException, with no time limit set
		// here.
		var socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
		socket.connect();
		open(socket.getInputStream(), socket.getOutputStream(), socket);
	}

	/**
	 * A null openDevice result skips the loop and ends in the IOException below.
	 */
	public void openUsb(UsbManager usbManager, UsbDevice device) throws IOException {
		var connection = usbManager.openDevice(device);
		for (int i = 0; connection != null && i < device.getInterfaceCount(); ++i) {
			var usbInterface = device.getInterface(i);
			for (int j = 0; j < usbInterface.getEndpointCount(); ++j) {
				UsbEndpoint endpoint = usbInterface.getEndpoint(j);
				// claimInterface with force true detaches a kernel driver holding the interface;
				// if the claim fails, the loop goes on with the remaining endpoints and
				// interfaces.
				if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT
						&& connection.claimInterface(usbInterface, true)) {
					// The first read gives -1, so request returns an empty answer at once.
					open(new ByteArrayInputStream(new byte[0]), new OutputStream() {
						@Override
						public void write(int b) throws IOException {
							write(new byte[] { (byte) b }, 0, 1);
						}

						@Override
						public void write(byte[] b, int off, int len) throws IOException {
							// bulkTransfer returns the count sent or a negative value, so anything
							// short of len, including a partial transfer, throws and is not
							// retried.
							if (connection.bulkTransfer(endpoint, b, off, len, TIMEOUT_MS) != len) {
								throw new IOException("USB transfer failed");
							}
						}
					}, connection::close);
					// Only the first claimed interface is used, and no later interface is checked.
					return;
				}
			}
		}
		throw new IOException("No bulk OUT endpoint to open on " + device.getDeviceName());
	}

	private void open(InputStream input, OutputStream output, Closeable connection) {
		_input = input;
		_output = output;
		_connection = connection;
	}

	/** Sends the request line and the data after it. */
	public void send(String request, byte[] data) throws IOException {
		_output.write((request + "\n").getBytes(StandardCharsets.UTF_8));
		_output.write(data);
		_output.flush();
	}

	/** Sends the request line and reads the answer line. */
	public String request(String request) throws IOException {
		send(request, new byte[0]);
		var answer = new ByteArrayOutputStream();
		// The newline is dropped; for example the bytes of "modelName=QL\n" give "modelName=QL".
		for (int b = _input.read(); b != -1 && b != '\n'; b = _input.read()) {
			answer.write(b);
		}
		// Bytes are decoded only at the end, so a multibyte UTF-8 character read one byte at a
		// time still decodes whole.
		return answer.toString("UTF-8");
	}

	public void close() {
		try {
			if (_connection != null) {
				_connection.close();
			}
		} catch (IOException ignored) {
		}
		// Cleared even when close threw, so a second close does nothing.
		_connection = null;
	}
}
