/*
 * Exposes gate operations as a SOAP endpoint: each call resolves the caller's session from the
 * "session" message header and hands the work to the gate business service. Closing failures are
 * only logged, while force-close and open failures reach the client as a GatesFault.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.gateservice.GatePortType;
import com.dorvevia.studio.map.gateservice.GatesFault;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.GateBusinessService;
import com.dorvevia.studio.map.server.service.utility.FaultHandler;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/gateService/", portName = "gateServicePort",
        serviceName = "gateService", endpointInterface = "com.dorvevia.studio.map.gateservice.GatePortType")
public class GatePortTypeImpl extends AComponent implements GatePortType {

  @Autowired
  private StudioSessionHolder sessionHolder;
  @Autowired
  private GateBusinessService service;
  /**
   * Injected by the web service runtime and read only by getSessionFromHeader to reach the request
   * headers.
   */
  @Resource
  private WebServiceContext context;

  /**
   * Close the gate containing the context id.
   * {@link GatePortType#closeGate(java.lang.String)}
   */
  @Override
  public void closeGate(String contextId) {
    // Unlike the other operations, any exception here is swallowed, so a client gets no error when
    // closing fails.
    try {
      service.closeGate(getSessionFromHeader(), contextId, false);
    } catch (Exception e) {
      //log error and continue
      logger.error("Error while closing gate with context of id " + contextId, e);
    }
  }

  /**
   * Force close the gate of the given id.
   * {@link GatePortType#forceCloseGate(long)}
   */
  @Override
  public void forceCloseGate(long gateId) throws GatesFault {
    try {
      service.forceCloseGate(getSessionFromHeader(), gateId);
    } catch (Exception e) {
      logger.error("Error while force closing gate of id " + gateId, e);
      // The fault message carries the gate id rather than the cause's message; the cause goes into
      // the fault detail instead.
      throw new GatesFault("Error while force closing gate of id " + gateId, FaultHandler
              .createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Open a gate and return the identifier of the newly created context.
   * {@link GatePortType#openGate(long)}
   */
  @Override
  public String openGate(long gateId) throws GatesFault {
    try {
      // The returned string is the identifier of the context the service creates for the opened
      // gate.
      return service.openGate(getSessionFromHeader(), gateId);
    } catch (Exception e) {
      logger.error("Error while opening gate of id " + gateId, e);
      throw new GatesFault("Error while opening gate of id " + gateId, FaultHandler
              .createMapServerFaultDetail(e), e);
    }
  }

  private StudioSession getSessionFromHeader() {
    // Without an injected context there are no request headers, so a fixed session key is used
    // instead.
    if (context == null) {
      //unit testing only
      return sessionHolder.getSession("JUNIT-SESSION");
    } else {
      return sessionHolder.getSession(HeaderUtility
              .getHeader("session", context.getMessageContext()));
    }
  }
}
