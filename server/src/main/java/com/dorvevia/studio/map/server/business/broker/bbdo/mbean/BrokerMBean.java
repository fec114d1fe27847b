/*
 * Publishes two packet counters as JMX metrics through Spring's export annotations. The counters
 * are public static AtomicLongs, so every instance reports the same values and any code can update
 * them. The getters only read the counters; nothing in this class increments them.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo.mbean;

import com.dorvevia.studio.map.server.AComponent;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Management bean for broker <br>
 *
 */
@ManagedResource(objectName = "com.dorvevia.studio.map:type=broker,name=statistics",
                 description = "Broker packets statistics")
public class BrokerMBean extends AComponent {

  /** the number of packet readed from broker */
  public static final AtomicLong receivedPackets  = new AtomicLong(0);

  /** number of packet processed */
  public static final AtomicLong processedPackets = new AtomicLong(0);

  /**
   * @return the receivedPackets value
   */
  @ManagedMetric
  public Long getReceivedPackets() {
    // longValue gives a point-in-time reading that is boxed into a Long for the metric, so it may
    // already be stale when it is reported.
    return receivedPackets.longValue();
  }

  /**
   * @return the processedPackets value
   */
  @ManagedMetric
  public Long getProcessedPackets() {
    return processedPackets.longValue();
  }
}
