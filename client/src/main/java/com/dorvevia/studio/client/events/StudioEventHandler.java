package com.dorvevia.studio.client.events;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * StudioEventHandler is the root class of all event handler.
 */
public abstract class StudioEventHandler<E extends StudioEvent> implements EventHandler {

   /**
    * handle the event
    * 
    * @param event the event
    */
   public abstract void handleEvent(final E event);

   @Override
   public void handleEvent(final Event event) {
      final E e = adapt(event);
      if (e == null) {
         return;
      }
      handleEvent(e);
   }

   protected abstract E adapt(final Event event);

}
