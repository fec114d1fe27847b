package com.dorvevia.studio.client.events;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.services.events.IEventBroker;

@Creatable
@Singleton
public class BrokerEventManager {

   private final IEventBroker eventBroker;

   @Inject
   public BrokerEventManager(final IEventBroker eventBroker) {
      this.eventBroker = eventBroker;
   }

   /**
    * async send asynchronously a event.
    * 
    * @param event the event to send.
    * @return true if the event was be sended
    */
   public boolean async(final StudioEvent event) {
      if (event != null && eventBroker != null) {
         return eventBroker.post(event.getTopic(), event.data);
      }
      return false;
   }

   /**
    * Subscribes to events topic
    * 
    * @param topic -
    *        topic to subscribe to
    * @param declType -
    *        headless flag passed to the event broker
    * @param eventHandler -
    *        event's consumer
    * @return true if the registration was done
    */
   public boolean subscribe(final String topic, boolean declType, final StudioEventHandler<?> eventHandler) {
      if (eventHandler != null && eventBroker != null) {
         return eventBroker.subscribe(topic, null, eventHandler, declType);
      }
      return false;
   }

   /**
    * sync send synchronously a event.
    *
    * @param event the event to handle.
    * @return true if the event was handled
    */
   public boolean sync(final StudioEvent event) {
      if (event != null && eventBroker != null) {
         return eventBroker.send(event.getTopic(), event.data);
      }
      return false;
   }

   /**
    * Unsubscribe to events topic.
    * 
    * @param eventHandler listener that need to be unwired.
    * @return true if wiring is successfully removed
    */
   public boolean unsubscribe(final StudioEventHandler<?> eventHandler) {
      if (eventHandler != null && eventBroker != null) {
         return eventBroker.unsubscribe(eventHandler);
      }
      return false;
   }

}
