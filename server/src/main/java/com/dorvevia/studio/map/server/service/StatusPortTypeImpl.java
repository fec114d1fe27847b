/*
 * Exposes the status SOAP endpoint, which returns the current status of map elements identified by
 * ids within a given context. When broker.enable is true, ElementBusinessService loads the
 * elements for the caller's header session and StatusMapper converts them to status DTOs. When
 * broker.enable is false, an empty list is returned without any lookup. Loading the class sets the
 * CXF StAX limits maxChildElements to 1000000 and maxElementDepth to 1000. These are JVM system
 * properties, so they apply to every CXF endpoint in the process.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.StatusMapper;
import com.dorvevia.studio.map.server.service.utility.FaultHandler;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.status.ElementStatusDto;
import com.dorvevia.studio.map.statusservice.StatusFault;
import com.dorvevia.studio.map.statusservice.StatusPortType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 *
 * Status Service
 *
 */
@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/statusService/",
        portName = "statusServicePort",
        serviceName = "statusService",
        endpointInterface = "com.dorvevia.studio.map.statusservice.StatusPortType")
public class StatusPortTypeImpl extends AComponent implements StatusPortType {

    static {
        // TODO deduce this value from the maximum number of map elements
        System.setProperty("org.apache.cxf.stax.maxChildElements", "" + (1000000));
        // TODO deduce this value from the maximum number of map elements
        System.setProperty("org.apache.cxf.stax.maxElementDepth", "" + (1000));
    }

    /**
     * Reads broker.enable, which is true when the property is missing; false makes getStatuses
     * return an empty list.
     */
    @Value("${broker.enable:true}")
    private boolean enableBbdo;

    /**
     * Loads elements by id within a named context for a session.
     */
    @Autowired
    private ElementBusinessService service;

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Resource
    private WebServiceContext context;

    /**
     * The session is resolved only on the enabled path, so a disabled broker never touches the
     * header or sessionHolder.
     */
    @Override
    public List<ElementStatusDto> getStatuses(final String contextId, final List<Long> elementsIds) throws StatusFault {
        try {
            if (enableBbdo) {
                final Collection<ElementWithContext> elements = service.getElementsByIds(getSessionFromHeader(), contextId, elementsIds);
                return StatusMapper.elementsToStatusDtos(elements, true);
            } else {
                return Collections.emptyList();
            }
        } catch (final ContextException e) {
            logger.error("Error while retrieving statuses", e);
            throw new StatusFault("Error while retrieving statuses", FaultHandler.createMapServerFaultDetail(e), e);
        } catch (final Exception e) {
            logger.error("Error while retrieving statuses", e);
            throw new StatusFault("Error while retrieving statuses", FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    /**
     * Uses the same header-or-fallback session resolution as the resource endpoint. It is called
     * inside getStatuses' try block, so a failure here also surfaces as a StatusFault.
     */
    private StudioSession getSessionFromHeader() {
        if (context == null) {
            return sessionHolder.getSession("JUNIT-SESSION");
        } else {
            return sessionHolder.getSession(HeaderUtility.getHeader(
                    "session", context.getMessageContext()));
        }
    }
}
