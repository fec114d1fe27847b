/*
 * Sends the logout request to the studio server through a SOAP port. The single injected instance
 * is bound to the disconnect WSDL path, with gzip enabled unless Configuration.SKIP_GZIP is set.
 */
package com.dorvevia.studio.client.authentication.model.service.ws;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.map.disconnectservice.DisconnectPortType;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class DisconnectionWebService extends AWebService<DisconnectPortType> {

    public DisconnectionWebService() {
        super("/centreon-studio/services/disconnect?wsdl", DisconnectPortType.class, !Configuration.SKIP_GZIP);
    }

    /**
     * Sends a logout request to the server
     */
    public void disconnect() {
        service.disconnect();
    }
}
