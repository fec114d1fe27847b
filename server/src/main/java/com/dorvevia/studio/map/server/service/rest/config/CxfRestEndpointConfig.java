/*
 * Builds the CXF JAX-RS server that publishes every AWebService bean under the "/rest" address on
 * the shared Spring bus, next to the Swagger listing resource. Spring injects the endpoints,
 * exception mappers and session interceptor, and rsServer combines them with the Jackson and
 * Swagger provider beans declared below. swaggerConfig separately describes the API for Swagger
 * scanning.
 */
package com.dorvevia.studio.map.server.service.rest.config;

import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.service.rest.interceptor.SessionInterceptor;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.wordnik.swagger.jaxrs.config.BeanConfig;
import com.wordnik.swagger.jaxrs.listing.ApiDeclarationProvider;
import com.wordnik.swagger.jaxrs.listing.ApiListingResourceJSON;
import com.wordnik.swagger.jaxrs.listing.ResourceListingProvider;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.ext.ExceptionMapper;

import org.apache.cxf.Bus;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * REST CXF configuration
 *
 */
@Configuration
public class CxfRestEndpointConfig {

    /**
     * Every AWebService bean in the context, such as the endpoints in this package, becomes a
     * service of the server.
     */
    @Autowired
    private List<AWebService> restServiceBeans;

    /**
     * All ExceptionMapper beans are registered as providers, so declaring a new mapper bean is
     * enough to have it used.
     */
    @Autowired
    private List<ExceptionMapper<? extends Exception>> exceptionMapperProviders;

    @Autowired
    private SessionInterceptor restSessionInterceptor;

    @Autowired
    private Bus springBus;

    @Bean
    public Server rsServer() {

        final JAXRSServerFactoryBean endpoint = new JAXRSServerFactoryBean();
        endpoint.setBus(springBus);
        endpoint.setAddress("/rest");
        endpoint.setServiceBeans(Arrays.asList(restServiceBeans, apiListingResourceJson()));
        endpoint.setProviders(
            Arrays.asList(jsonProvider(), exceptionMapperProviders, resourceListingProvider(), apiDeclarationProvider()));
        // Added to the inbound chain, so the session interceptor runs on requests to every service
        // of this server.
        endpoint.getInInterceptors().add(restSessionInterceptor);

        // Calls to the bean methods above return the Spring-managed instances because the class is
        // a @Configuration.
        return endpoint.create();
    }

    @Bean
    public JacksonJsonProvider jsonProvider() {
        return new JacksonJsonProvider();
    }

    @Bean
    public BeanConfig swaggerConfig() {

        final BeanConfig config = new BeanConfig();

        config.setVersion("4.0");
        config.setTitle("Centreon Studio API");
        config.setDescription("Swagger UI for Centreon Studio REST API");
        config.setScan(true);
        config.setResourcePackage("com.dorvevia.studio.map.server");
        // Base path shown in the documentation; its final "/rest" segment matches the address set
        // in rsServer, so both must change together.
        config.setBasePath("/centreon-studio/services/rest");

        return config;
    }

    @Bean
    public ApiDeclarationProvider apiDeclarationProvider() {
        return new ApiDeclarationProvider();
    }

    @Bean
    public ApiListingResourceJSON apiListingResourceJson() {
        return new ApiListingResourceJSON();
    }

    @Bean
    public ResourceListingProvider resourceListingProvider() {
        return new ResourceListingProvider();
    }
}
