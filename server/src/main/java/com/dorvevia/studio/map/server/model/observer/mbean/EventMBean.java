/*
 * Keeps one process-wide counter per EventType and exposes a snapshot of them over JMX through
 * Spring's export annotations. Callers bump counters through the static incrementEventCounter. The
 * JMX getter copies every counter into a fresh map keyed by the type's string form.
 */
package com.dorvevia.studio.map.server.model.observer.mbean;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * MBean for the "observer" module. 
 *
 */
@ManagedResource(objectName = "com.dorvevia.studio.map:type=event,name=statistics", description = "Map Events Statistic")
public class EventMBean extends AComponent {

  /**
   * Static and concurrent, so any thread can increment without holding an instance; the static
   * block fills it once with every EventType, so get returns a counter for any non-null type.
   */
  private static Map<EventType, AtomicLong> eventToCounter = new ConcurrentHashMap<>();

  static {
    for (EventType type : EventType.values()) {
      eventToCounter.put(type, new AtomicLong(0));
    }
  }

  public static void incrementEventCounter(EventType type) {
    eventToCounter.get(type).incrementAndGet();
  }

  @ManagedMetric
  public Map<String, Long> getEventCounter() {
    Map<String, Long> result = new HashMap<>();
    for (Map.Entry<EventType, AtomicLong> entry : eventToCounter.entrySet()) {
      result.put(entry.getKey().toString(), entry.getValue().longValue());
    }
    return result;
  }

}
