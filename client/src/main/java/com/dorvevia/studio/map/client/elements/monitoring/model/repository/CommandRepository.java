/*
 * Repository for command nodes, created on demand by the Eclipse injector and shared as one
 * instance. It passes MonitoringMessages.monitoring to the common repository base.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.repository;

import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Basic repository for Centreon commands
 *
 */
@Creatable
@Singleton
public class CommandRepository extends ACommonRepository {

    /**
     * Constructor
     */
    public CommandRepository() {
        super(MonitoringMessages.monitoring);
    }

}
