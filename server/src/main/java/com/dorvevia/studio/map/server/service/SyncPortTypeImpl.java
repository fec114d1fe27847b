/*
 * Exposes the sync SOAP endpoint, which returns the event list for the caller. With the broker
 * enabled, the raw "session" header token goes to SyncBusinessService, and SyncMapper turns the
 * events it returns into EventDto objects. With the broker disabled, an empty list is returned.
 * Class loading sets the same JVM-wide CXF StAX limits as the status endpoint.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.SyncBusinessService;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.SyncMapper;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.sync.EventDto;
import com.dorvevia.studio.map.syncservice.SyncPortType;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.apache.cxf.interceptor.Fault;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 *
 * Sync Service
 *
 */
@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/syncService/",
        portName = "syncServicePort",
        serviceName = "syncService",
        endpointInterface = "com.dorvevia.studio.map.syncservice.SyncPortType")
public class SyncPortTypeImpl extends AComponent implements SyncPortType {

    static {
        // TODO deduce this value from the maximum number of map elements
        System.setProperty("org.apache.cxf.stax.maxChildElements", "" + (1000000));
        // TODO deduce this value from the maximum number of map elements
        System.setProperty("org.apache.cxf.stax.maxElementDepth", "" + (1000));
    }

    /**
     * Defaults to true when broker.enable is not set.
     */
    @Value("${broker.enable:true}")
    private boolean enableBbdo;

    @Resource
    private WebServiceContext context;

    @Autowired
    private SyncBusinessService syncService;

    /**
     * Get events.
     *
     * @return the event list, empty when the broker is disabled
     */
    @Override
    public List<EventDto> getEventList() {
        // Failures are logged and rethrown as a CXF Fault wrapping the cause, since this operation
        // declares no checked fault type.
        try {
            if (enableBbdo) {
                return SyncMapper.transformCollectionOfWhatsUpEventToListOfEventDto(syncService.getEventList(
                        getSessionTokenFromHeader()));
            } else {
                return Collections.emptyList();
            }
        } catch (final Exception e) {
            logger.error("Error while retrieving the event list", e);
            throw new Fault(e);
        }
    }

    /**
     * Unlike the other endpoints, this returns the token string itself instead of a resolved
     * session, leaving its interpretation to SyncBusinessService. It falls back to "JUNIT-SESSION"
     * when no context was injected.
     */
    private String getSessionTokenFromHeader() {
        if (context == null) {
            return "JUNIT-SESSION";
        } else {
            return HeaderUtility.getHeader("session", context.getMessageContext());
        }
    }
}
