/*
 * Calls the remote gate service to open, close and force-close gates. Each call does nothing
 * unless the base service reports it is initialized. openGate and closeGate turn any failure into
 * an asynchronous exception event, while forceCloseGate lets exceptions propagate to its caller.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.gateservice.GatePortType;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ContextWebService extends AWebService<GatePortType> {

   private final BrokerEventManager eventManager;

   @Inject
   public ContextWebService(final BrokerEventManager eventManager) {

      // Compression is requested unless the configuration flag to skip gzip is set.
      super("/centreon-studio/services/gate?wsdl", GatePortType.class, !Configuration.SKIP_GZIP);
      this.eventManager = eventManager;
   }

   public void closeGate(final String contextId) {

      if (isInit()) {
         try {
            service.closeGate(contextId);
         } catch (final Exception e) {
            eventManager.async(new ExceptionEvent(e));
         }
      }
   }

   /**
    * Unlike the other two calls, a failure here reaches the caller, which must handle it.
    */
   public void forceCloseGate(final Long gateId) throws Exception {

      if (isInit()) {
         service.forceCloseGate(gateId);
      }
   }

   public String openGate(final Long gateId) {

      if (!isInit()) {
         // The context id descriptor's default value is the fallback result, both when the service
         // is not ready and when the call fails.
         return PropertyDescriptors.CONTEXT_ID.defaulValue;
      }
      try {
         return service.openGate(gateId);
      } catch (final Exception e) {
         eventManager.async(new ExceptionEvent(e));
         return PropertyDescriptors.CONTEXT_ID.defaulValue;
      }
   }

}
