/*
 * Node web service for gates. It feeds the gate repository and reports through the broker event
 * manager.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.commons.ANodeWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class GateWebService extends ANodeWebService {

    @Inject
    public GateWebService(final GateRepository repository, final BrokerEventManager eventManager) {
        super(repository, eventManager);
    }

    @Override
    protected boolean isWebServiceInitialized() {

        // Readiness is probed with a real query for elements of the type list containing -1. If
        // the call returns, the service counts as initialized. Any exception marks it as not
        // ready.
        try {
            service.getElementsByType(null, Arrays.asList(-1), 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
