/*
 * Keeps a background connection to a Broker server and turns its BBDO byte stream into
 * BrokerPacket objects placed in a bounded queue for other components to drain.
 * internalPostConstruct starts a daemon thread running run, which waits, negotiates the version
 * and optional TLS through negotiateProtocol, then loops reading packets with PacketReader until
 * shutdown or a failure, reconnecting after any error. The constructor fills the shared
 * BrokerConfiguration.INSTANCE with the type tables, packet factory and filter that the readers
 * and joiner consult, so an instance must exist before packets are read. internalPreDestroy sets
 * the destroyed flag and interrupts the thread to stop both loops.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.PacketReader;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.PacketWriter;
import com.dorvevia.studio.map.server.business.broker.bbdo.io.impl.broker.BrokerPacketFilter;
import com.dorvevia.studio.map.server.business.broker.bbdo.mbean.BrokerMBean;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.BrokerPacketFactory;
import com.dorvevia.studio.map.server.business.broker.bbdo.type.broker.BrokerBamTypes;
import com.dorvevia.studio.map.server.business.broker.bbdo.type.broker.BrokerNebTypes;
import com.dorvevia.studio.map.server.business.broker.bbdo.type.broker.BrokerTypes;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.springframework.beans.factory.annotation.Value;

/**
 * Generate Events from Broker
 */
public class BrokerEventProducer extends AComponent implements Runnable {

  // events queue, bbdo packet producer
  private final ArrayBlockingQueue<BrokerPacket> packets = new ArrayBlockingQueue<>(10000, true);

  // initialized from configuration properties
  @Value("${broker.enable:true}")
  private boolean enableBbdo;

  /**
   * Host opened by negotiateProtocol; the placeholder has no default, so the property must be set.
   */
  @Value("${broker.address}")
  private String address;

  @Value("${broker.port:5758}")
  private int port;

  /**
   * Pause in milliseconds passed to Thread.sleep before the first connection attempt; reconnects
   * wait a fixed second instead.
   */
  @Value("${broker.delay:60}")
  private int delay;

  @Value("${broker.tls:false}")
  private boolean enableTls;

  /**
   * Sent as a flag in the version request to announce protobuf message support.
   */
  @Value("${broker.pb.message.enabled:true}")
  private boolean pbEnabled;

  /**
   * Trust store path and password are applied as JVM-wide system properties, and only when both
   * are non-null and TLS is negotiated.
   */
  @Value("${centreon-map.truststore:#{null}}")
  private String trustStore;

  @Value("${centreon-map.truststore-pass:#{null}}")
  private String trustStorePass;

  /**
   * Set only when the flow is enabled; it stays null otherwise, which internalPreDestroy checks.
   */
  private Thread wrapperThread;
  /**
   * Checked by both loops in run; once true, no further reconnect is attempted.
   */
  private volatile boolean destroyed;


  /**
   * Writes global singletons, so creating a second producer replaces the objects that every reader
   * shares.
   */
  public BrokerEventProducer() {
    // Initialize Broker objects
    BrokerConfiguration.INSTANCE.setBamTypes(new BrokerBamTypes());
    BrokerConfiguration.INSTANCE.setNebTypes(new BrokerNebTypes());
    BrokerConfiguration.INSTANCE.setBrokerConfiguration(new BrokerTypes());
    BrokerConfiguration.INSTANCE.setPacketFactory(new BrokerPacketFactory());
    BrokerConfiguration.INSTANCE.setPacketFilter(new BrokerPacketFilter());
  }

  /**
   * Consumers take packets from this queue; it holds at most 10000, and while it is full the
   * reading thread blocks in put, which also stops reading from the socket.
   */
  public final ArrayBlockingQueue<BrokerPacket> getPackets() {
    return packets;
  }

  @Override
  public final void internalPreDestroy() {
    // The flag is set before the interrupt so that, whichever wait the interrupt breaks, the loops
    // find destroyed true and end.
    destroyed = true;
    if (null != wrapperThread) {
      wrapperThread.interrupt();
    }
  }

  @Override
  public void run() {
    try {
      // An interrupt here jumps to the outer catch and ends the thread without connecting.
      Thread.sleep(delay);

      while (!destroyed) {
        logger.info("Initializing connection with Broker on {}:{}", address, port);

        // 1. Open live socket with the BBDO server
        try (Socket brokerSocket = negotiateProtocol(enableTls, pbEnabled);) {
          logger.info("Connection with Broker established");
          // Fresh reader and writer wrap the returned socket, which may be the TLS socket rather
          // than the one used for the version exchange.
          try (// 2. Configure io socket stream which is now up to date
              PacketReader reader = new PacketReader(brokerSocket.getInputStream());
              PacketWriter writer = new PacketWriter(brokerSocket.getOutputStream());) {

            // ----- LOOP -----
            while (!destroyed) {
              // Blocks until a whole, possibly joined, packet is read; an empty result means the
              // packet was filtered or the factory returned null, and nothing is queued.
              Optional<BrokerPacket> packet = reader.readBrokerPacket();
              if (packet.isPresent()) {
                // put waits for free space rather than dropping packets.
                packets.put(packet.get());
                BrokerMBean.receivedPackets.incrementAndGet();
                logger.trace("Broker packets received: " + BrokerMBean.receivedPackets.get());
              }
            }
            // ----------------
          }
        } catch (Exception e) {
          // Any failure, including an interrupt raised inside the connection, closes the socket
          // through try-with-resources and is retried after one second unless destroyed is set; an
          // interrupt during that sleep ends the thread.
          logger.error("Error occured while communicating with Broker", e);
          // check is thread isn't interrupted
          Thread.sleep(1000L);
        }
      }
    } catch (InterruptedException e) {
      // set interruption flag
      Thread.currentThread().interrupt();
      // Reached on shutdown as well as on unexpected interrupts, and always ends run.
      logger.error("Thread interrupted.", e);
    }
  }

  /**
   * Returns the connected socket, plain or TLS, after one request/response exchange; any exception
   * closes everything opened here before being rethrown, so the caller owns only a successfully
   * returned socket.
   */
  private Socket negotiateProtocol(boolean enableTls, boolean pbEnabled)
      throws IOException, InterruptedException, NoSuchAlgorithmException {
    // create new socket
    final Socket socket = new Socket(address, port);
    socket.setKeepAlive(true);
    PacketReader reader = new PacketReader(socket.getInputStream());
    PacketWriter writer = new PacketWriter(socket.getOutputStream());
    try {
      // send the version request with the tls and protobuf flags
      BrokerPacket request = BrokerConfiguration.INSTANCE.createVersionRequestPacket(enableTls,
          pbEnabled);
      
      // Flushed at once because the response is read synchronously right after.
      writer.writeBrokerPacket(request);
      writer.flush();
      logger.info("Output - what Map Server can : " + request);

      // Negotiation: read what Broker supports
      Optional<BrokerPacket> response = reader.readBrokerPacket();
      // An empty result arises when the first complete packet is filtered or the factory builds
      // nothing.
      if (!response.isPresent()) {
        // close socket!
        throw new IOException("No response from Broker");
      }

      BrokerPacket respPacket = response.get();
      logger.info("Input - what Broker can : " + respPacket);

      // TLS is used only when requested here and the response's text form contains "TLS";
      // otherwise the plain socket is kept even if TLS was requested.
      if (enableTls && respPacket.toString().contains("TLS")) {
        if (null != trustStore && null != trustStorePass) {
          System.setProperty("javax.net.ssl.trustStore", trustStore);
          System.setProperty("javax.net.ssl.trustStorePassword", trustStorePass);
        }
        SSLSocketFactory socketFactory = SSLContext.getDefault().getSocketFactory();
        // The TLS layer is built on the already connected socket, so the version exchange stays in
        // clear text and only later traffic is encrypted.
        SSLSocket tlsSocket = (SSLSocket) socketFactory.createSocket(socket, address, port, true);
        tlsSocket.setUseClientMode(true);
        SSLParameters sslParameters = tlsSocket.getSSLParameters();
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        tlsSocket.setSSLParameters(sslParameters);
        // The handshake runs now so that certificate failures surface here and trigger the cleanup
        // below.
        tlsSocket.startHandshake();
        logger.info("Connecting with Broker secured with TLS ...");
        return tlsSocket;
      } else {
        logger.info("Connecting with Broker ...");
        return socket;
      }
    } catch (Exception e) {
      // Closing is attempted on all three regardless of individual failures; close errors are
      // ignored so the original exception is the one rethrown.
      Stream.<Closeable>of(reader, writer, socket).parallel().forEach(r -> {
        try {
          r.close();

        } catch (IOException e1) {}
      });
      throw e;
    }
  }

  @Override
  protected final void internalPostConstruct() {
    // When disabled no thread starts and the queue stays empty.
    if (!enableBbdo) {
      logger.info("Broker real-time data packet flow is disabled.");
      return;
    }

    wrapperThread = new Thread(this);
    wrapperThread.setName("BrokerEventProducer");
    // Daemon status keeps this thread from holding the JVM open at shutdown.
    wrapperThread.setDaemon(true);
    wrapperThread.start();
  }
}
