/*
 * Exposes the CXF bus over JMX. An instrumentation manager registers the bus MBeans on the JVM
 * platform MBean server, and a counter repository bound to the same injected bus gathers the
 * message counters shown there.
 */
package com.dorvevia.studio.map.server.service.cxf.common.config;

import org.apache.cxf.Bus;
import org.apache.cxf.management.InstrumentationManager;
import org.apache.cxf.management.counters.CounterRepository;
import org.apache.cxf.management.jmx.InstrumentationManagerImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description Configuration class for Java Management Extensions (JMX).
 *
 */
@Configuration
public class JmxConfig {

    @Autowired
    private Bus springBus;

    @Bean
    InstrumentationManager instrumentationManager() {
        InstrumentationManagerImpl manager = new InstrumentationManagerImpl();
        manager.setEnabled(true);
        manager.setBus(springBus);
        manager.setUsePlatformMBeanServer(true);
        // No extra remote connector is started; the MBeans are reached through the platform server
        // only.
        // A fixed bus id in the MBean names keeps them the same across restarts.
        manager.setPersistentBusId("cxf:managed,bus=centreon-studio");
        return manager;
    }

    @Bean
    CounterRepository counterRepository() {
        CounterRepository counter = new CounterRepository();
        counter.setBus(springBus);
        return counter;
    }

}
