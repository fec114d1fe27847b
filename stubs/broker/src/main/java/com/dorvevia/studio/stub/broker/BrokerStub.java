/*
 * Stand-in of the monitoring broker's BBDO output, for tests and tries only: a TCP server on 127.0.0.1
 * that the map server connects to. For each connection it reads the version request, answers a version
 * response with the version asked for and no extension (so no TLS), waits a moment, then sends one
 * HOST_STATUS or SERVICE_STATUS packet per line of the input file (format in Status) and keeps the
 * connection open, following the file: lines appended later are sent; a file rewritten or touched
 * (same or smaller size, new time) is sent again from its first line. Only complete lines (ending with
 * a newline) are sent.
 *
 * Usage: java [-Dbroker.stub.port=5758] -jar stub-broker.jar [status file, default stubs/broker/status.txt]
 * The pause after the version response keeps statuses out of the server's handshake read, whose
 * buffer is dropped once the version is agreed.
 */
package com.dorvevia.studio.stub.broker;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BrokerStub {

	/** Milliseconds between the version response and the first status. */
	private static final long PAUSE = 1000;

	/** Milliseconds between two looks at the input file. */
	private static final int POLL = 500;

	/** Per monitored object: { state, time of the last change in seconds }. */
	private static final Map<String, long[]> STATES = new ConcurrentHashMap<>();

	private final Path input;

	private BrokerStub(Path input) {
		this.input = input;
	}

	public static void main(String[] args) throws Exception {
		Path module = Path.of(BrokerStub.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParent().getParent();
		Path input = args.length > 0 ? Path.of(args[0]) : module.resolve("status.txt");
		int port = Integer.getInteger("broker.stub.port", 5758);
		BrokerStub stub = new BrokerStub(input);
		try (ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress())) {
			System.out.println("broker stand-in on 127.0.0.1:" + port + ", statuses from " + input.toAbsolutePath());
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> stub.serve(socket), "bbdo-" + socket.getPort()).start();
			}
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			System.out.println("connection from " + socket.getRemoteSocketAddress());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			handshake(in, out);
			Thread.sleep(PAUSE);
			follow(socket, in, out);
		} catch (IOException | RuntimeException e) {
			System.out.println("connection ended: " + e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void handshake(DataInputStream in, OutputStream out) throws IOException {
		byte[] header = new byte[Bbdo.HEADER_SIZE];
		in.readFully(header);
		ByteBuffer h = ByteBuffer.wrap(header);
		int checksum = h.getShort(0) & 0xFFFF;
		int length = h.getShort(2) & 0xFFFF;
		int category = h.getShort(4) & 0xFFFF;
		int type = h.getShort(6) & 0xFFFF;
		if (checksum != Bbdo.crc16(header, 2, Bbdo.HEADER_SIZE - 2) || category != Bbdo.CATEGORY_BBDO
				|| type != Bbdo.VERSION_RESPONSE) {
			throw new IOException("not a version request (category " + category + ", type " + type + ")");
		}
		byte[] body = new byte[length];
		in.readFully(body);
		ByteBuffer b = ByteBuffer.wrap(body);
		int major = b.getShort(0) & 0xFFFF;
		int minor = b.getShort(2) & 0xFFFF;
		int patch = b.getShort(4) & 0xFFFF;
		String extensions = new String(body, 6, length - 6, StandardCharsets.UTF_8).replace('\0', ' ').trim();
		System.out.println("version request " + major + "." + minor + "." + patch + " [" + extensions
				+ "], answered without extensions");
		out.write(Bbdo.versionResponse(major, minor, patch));
		out.flush();
	}

	/** Sends the input file's statuses, then follows the file until the peer closes. */
	private void follow(Socket socket, InputStream in, OutputStream out) throws IOException {
		socket.setSoTimeout(POLL);
		long offset = 0;
		long seenSize = -1;
		long seenTime = -1;
		while (true) {
			long size = Files.exists(input) ? Files.size(input) : 0;
			long time = Files.exists(input) ? Files.getLastModifiedTime(input).toMillis() : 0;
			if (size != seenSize || time != seenTime) {
				if (seenSize < 0 || size <= seenSize) {
					offset = 0;
				}
				offset += send(offset, out);
				seenSize = size;
				seenTime = time;
			}
			try {
				if (in.read() < 0) {
					System.out.println("connection closed by the peer");
					return;
				}
			} catch (SocketTimeoutException e) {
				// nothing from the peer: look at the file again
			}
		}
	}

	/** Sends the complete lines from offset on; returns the number of bytes they take. */
	private long send(long offset, OutputStream out) throws IOException {
		if (!Files.exists(input)) {
			return 0;
		}
		byte[] bytes;
		try (RandomAccessFile file = new RandomAccessFile(input.toFile(), "r")) {
			bytes = new byte[(int) Math.max(0, file.length() - offset)];
			file.seek(offset);
			file.readFully(bytes);
		}
		int end = 0;
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == '\n') {
				String line = new String(bytes, end, i - end, StandardCharsets.UTF_8);
				end = i + 1;
				try {
					Status status = Status.parse(line);
					if (status != null) {
						out.write(packet(status));
						System.out.println("sent " + line.trim());
					}
				} catch (IllegalArgumentException e) {
					System.out.println("skipped: " + e.getMessage());
				}
			}
		}
		out.flush();
		return end;
	}

	private static byte[] packet(Status status) {
		long now = System.currentTimeMillis() / 1000;
		long[] known = STATES.compute(status.key(),
				(key, old) -> old != null && old[0] == status.state ? old : new long[] { status.state, now });
		return Bbdo.status(status, now, known[1]);
	}
}
