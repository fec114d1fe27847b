/*
 * Builds the CXF bus, registered as the "cxf" bean, that carries the web services. Incoming
 * messages pass gzip decoding and the license check, and outgoing messages get gzip encoding. A
 * logging feature records traffic with pretty-printed payloads. The gzip interceptors are beans
 * too, and in a full @Configuration class, calling their methods inside springBus returns the
 * container's singletons.
 */
package com.dorvevia.studio.map.server.service.cxf.common.config;

import com.dorvevia.studio.map.server.service.cxf.common.interceptors.LicenseInterceptor;

import java.util.Arrays;

import org.apache.cxf.bus.spring.SpringBus;
import org.apache.cxf.ext.logging.LoggingFeature;
import org.apache.cxf.transport.common.gzip.GZIPInInterceptor;
import org.apache.cxf.transport.common.gzip.GZIPOutInterceptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletPath;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * @description Configuration class for CXF services.
 *
 */
@Configuration
public class CxfConfig {

    @Autowired
    private LicenseInterceptor licenseInterceptor;

    @Bean
    @Primary
    public DispatcherServletPath dispatcherServletPathProvider() {
        return () -> "";
    }

    @Bean(name = "cxf")
    public SpringBus springBus() {
        SpringBus springBus = new SpringBus();
        // CXF sorts interceptors by phase, so the license check still runs after gzip decoding
        // whatever the list order, because it is set to the unmarshal phase.
        springBus.getInInterceptors().addAll(Arrays.asList(gzipInInterceptor(), licenseInterceptor));
        springBus.getOutInterceptors().addAll(Arrays.asList(gzipOutInterceptor()));

        LoggingFeature loggingFeature = new LoggingFeature();
        loggingFeature.setPrettyLogging(true);
        springBus.getFeatures().add(loggingFeature);
        return springBus;
    }

    @Bean
    public GZIPInInterceptor gzipInInterceptor() {
        return new GZIPInInterceptor();
    }

    @Bean
    public GZIPOutInterceptor gzipOutInterceptor() {
        return new GZIPOutInterceptor();
    }
}
