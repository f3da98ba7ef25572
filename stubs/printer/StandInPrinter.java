/*
 * Stand-in printer: a small program that plays a label printer on a loopback address, TCP port
 * 9100. It answers the SDK's information request ("INFO") with the model name that it was started
 * with, a serial number, MAC address, node name and location, and stores each print job ("JOB"
 * with its settings, then the PDF) in a folder as a job-*.prn file, printing one line for it.
 *   java stubs/printer/StandInPrinter.java ADDRESS "MODEL NAME" JOB_FOLDER
 */
package printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StandInPrinter {
	public static void main(String[] args) throws IOException {
		serve(listen(args[0]), args[1], Path.of(args[2]));
	}

	/** Serves in a background thread; closing the returned socket stops it. */
	public static ServerSocket start(String address, String modelName, Path jobFolder) throws IOException {
		var server = listen(address);
		var thread = new Thread(() -> serve(server, modelName, jobFolder));
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	private static ServerSocket listen(String address) throws IOException {
		return new ServerSocket(9100, 50, InetAddress.getByName(address));
	}

	private static void serve(ServerSocket server, String modelName, Path jobFolder) {
		var address = server.getInetAddress().getHostAddress();
		int id = server.getInetAddress().getAddress()[3] & 0xFF;
		var info = String.format("modelName=%s;serNo=SN%06d;macAddress=02:00:00:00:00:%02X;nodeName=PRN%d;location=Loopback %s\n",
				modelName, id, id, id, address);
		while (!server.isClosed()) {
			try (var socket = server.accept(); var input = socket.getInputStream()) {
				var request = readLine(input);
				if (request.equals("INFO")) {
					socket.getOutputStream().write(info.getBytes(StandardCharsets.UTF_8));
				} else if (request.startsWith("JOB ")) {
					Files.createDirectories(jobFolder);
					var job = Files.createTempFile(jobFolder, "job-", ".prn");
					try (var output = Files.newOutputStream(job)) {
						output.write((request + "\n").getBytes(StandardCharsets.UTF_8));
						input.transferTo(output);
					}
					System.out.println(address + ": stored " + job + " (" + Files.size(job) + " bytes): " + request.substring(4));
				}
			} catch (IOException ex) {
				// The socket was closed, or a peer hung up: go on with the next one.
			}
		}
	}

	private static String readLine(InputStream input) throws IOException {
		var line = new ByteArrayOutputStream();
		for (int b = input.read(); b != -1 && b != '\n'; b = input.read()) {
			line.write(b);
		}
		return line.toString(StandardCharsets.UTF_8);
	}
}
