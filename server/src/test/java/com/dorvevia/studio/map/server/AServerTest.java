package com.dorvevia.studio.map.server;

import java.io.IOException;
import java.net.ServerSocket;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import com.dorvevia.studio.stub.broker.BrokerStub;
import com.dorvevia.studio.stub.webapi.WebApiStub;

/**
 * Starts the server as the program does, against the MariaDB databases that scripts/db-setup.sh prepares and
 * the stand-ins of the monitoring web application and the broker, each on a free port of this machine. The
 * test classes share the one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AServerTest {

	protected static final String COMMANDS_FILE = "target/stub-commands.log";

	private static final int WEB_API_PORT = freePort();

	private static final int BROKER_PORT = freePort();

	static {
		System.setProperty("webapi.port", String.valueOf(WEB_API_PORT));
		System.setProperty("webapi.metrics", "../stubs/webapi/metrics.json");
		System.setProperty("webapi.media", "../stubs/webapi/media");
		System.setProperty("webapi.commands", COMMANDS_FILE);
		System.setProperty("broker.stub.port", String.valueOf(BROKER_PORT));
		try {
			// Runs on the class-loading thread; any failure becomes an IllegalStateException,
			// which fails initialisation of this class and so of every subclass.
			WebApiStub.main(new String[0]);
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
		final Thread broker = new Thread(() -> {
			try {
				BrokerStub.main(new String[] { "../stubs/broker/status.txt" });
			} catch (final Exception e) {
				throw new IllegalStateException(e);
			}
		}, "broker-stand-in");
		// A daemon thread does not keep the JVM alive once the tests end.
		broker.setDaemon(true);
		broker.start();
	}

	@Autowired
	protected TestRestTemplate rest;

	@DynamicPropertySource
	static void standIns(final DynamicPropertyRegistry registry) {
		registry.add("centreon.url", () -> "http://127.0.0.1:" + WEB_API_PORT);
		registry.add("broker.port", () -> BROKER_PORT);
		registry.add("broker.delay", () -> 0);
	}

	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
