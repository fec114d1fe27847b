/*
 * Base for events posted on the event broker: each instance holds a non-blank topic and a property
 * map that subclasses fill and that BrokerEventManager sends as the event data. The map is seeded
 * with a creation timestamp, and toString prints every entry on its own line.
 */
package com.dorvevia.studio.client.events;

import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * StudioEvent records information about an eclipse event propagated by injection and context.
 *
 */
public abstract class StudioEvent {

   public static final String    STUDIO_ROOT_TOPIC = "studio/";

   public static final String    PROPERTY_ACTION   = "action";

   /**
    * Mutable and shared with subclasses, which add their properties here after the constructor has
    * run.
    */
   protected final Map<String, Object> data;

   private final String          topic;

   protected StudioEvent(final String topic) {
      this(topic, new HashMap<String, Object>(8));
   }

   private StudioEvent(final String topic, final Map<String, Object> data) {
      // A topic failing the StringUtils check makes the Assert throw, so no event is built without
      // a usable topic.
      Assert.isTrue(!StringUtils.isNullEmptyOrBlank(topic), "topic must not be null");
      Assert.isNotNull(data);
      this.topic = topic;
      this.data = data;
      // A subclass that copies another event's map afterwards, as AuthenticationEvent's copy
      // constructor does, overwrites this with the older time.
      this.data.put("timestamp", System.currentTimeMillis());
   }

   /**
    * Returns the topic for which the receiver is built
    *
    * @return the topic for the receiver
    */
   public String getTopic() {
      return topic;
   }

   @Override
   public final String toString() {
      final StringBuilder builder = new StringBuilder();
      builder.append(this.getClass().getSimpleName());
      builder.append(" [topic=");
      builder.append(topic);
      builder.append(", data=");
      builder.append(StringUtils.NEW_LINE);
      for (final Map.Entry<String, Object> e : data.entrySet()) {
         builder.append("   ");
         builder.append(e.getKey());
         builder.append("=");
         // Arrays are printed element by element, since their own toString shows only type and
         // hash.
         if (e.getValue() instanceof Object[]) {
            builder.append(Arrays.toString((Object[]) e.getValue()));
         } else {
            builder.append(e.getValue());
         }
         builder.append(StringUtils.NEW_LINE);
      }
      builder.append("]");
      return builder.toString();
   }

}
