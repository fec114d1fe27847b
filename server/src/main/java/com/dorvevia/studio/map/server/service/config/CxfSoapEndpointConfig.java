/*
 * Publishes each SOAP port implementation as a CXF JAX-WS endpoint on the shared Spring-managed
 * bus, with one Spring bean per service. Each bean method wraps the injected implementation in an
 * EndpointImpl, points it at a WSDL on the classpath, publishes it under a relative path, and then
 * attaches one inbound interceptor. The authentication endpoint gets only the version check. Every
 * other endpoint gets only the session check, so those calls need a session header that names an
 * active session known to the holder. The two interceptors and the bus are field-injected
 * singletons shared by all endpoints.
 */
package com.dorvevia.studio.map.server.service.config;

import com.dorvevia.studio.map.server.service.AclPortTypeImpl;
import com.dorvevia.studio.map.server.service.AuthPortTypeImpl;
import com.dorvevia.studio.map.server.service.CommandPortTypeImpl;
import com.dorvevia.studio.map.server.service.DataPortTypeImpl;
import com.dorvevia.studio.map.server.service.DisconnectPortTypeImpl;
import com.dorvevia.studio.map.server.service.ElementPortTypeImpl;
import com.dorvevia.studio.map.server.service.GatePortTypeImpl;
import com.dorvevia.studio.map.server.service.GraphPortTypeImpl;
import com.dorvevia.studio.map.server.service.PreferencePortTypeImpl;
import com.dorvevia.studio.map.server.service.RefreshPortTypeImpl;
import com.dorvevia.studio.map.server.service.ResourcePortTypeImpl;
import com.dorvevia.studio.map.server.service.StatusPortTypeImpl;
import com.dorvevia.studio.map.server.service.SyncPortTypeImpl;
import com.dorvevia.studio.map.server.service.interceptor.SessionInterceptor;
import com.dorvevia.studio.map.server.service.interceptor.VersionInterceptor;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CxfSoapEndpointConfig {

    /**
     * The single VersionInterceptor instance, attached only to the authentication endpoint.
     */
    @Autowired
    private VersionInterceptor versionInterceptor;

    /**
     * Resolves to the component named soapSessionInterceptor, and this one instance is shared by
     * every endpoint except authentication.
     */
    @Autowired
    private SessionInterceptor soapSessionInterceptor;

    /**
     * The CXF bus on which every endpoint registers, so the relative addresses passed to publish
     * all live on this bus's transport.
     */
    @Autowired
    private Bus springBus;

    @Bean
    public Endpoint authentication(AuthPortTypeImpl authPortTypeImpl) {
        // Binds the implementor to the shared bus rather than to a default bus, so the endpoint
        // joins the same transport as its siblings.
        EndpointImpl endpoint = new EndpointImpl(springBus, authPortTypeImpl);
        // Set before publish because publishing builds the service from this WSDL instead of
        // generating one from the implementor class.
        endpoint.setWsdlLocation("classpath:authenticationService.wsdl");
        endpoint.publish("/authentication");
        // Only the version check runs here and no session check, because this endpoint is reached
        // without a session header.
        endpoint.getInInterceptors().add(versionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint command(CommandPortTypeImpl commandPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, commandPortTypeImpl);
        endpoint.setWsdlLocation("classpath:commandService.wsdl");
        // Like the endpoints below, it takes a plain path segment with a leading slash, which is
        // resolved against the bus transport's base address.
        endpoint.publish("/command");
        // Every request to this endpoint is rejected in the unmarshal phase unless its session
        // header names an active session.
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint data(DataPortTypeImpl dataPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, dataPortTypeImpl);
        endpoint.setWsdlLocation("classpath:dataService.wsdl");
        endpoint.publish("/data");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint element(ElementPortTypeImpl elementPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, elementPortTypeImpl);
        endpoint.setWsdlLocation("classpath:elementService.wsdl");
        endpoint.publish("/element");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint gate(GatePortTypeImpl gatePortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, gatePortTypeImpl);
        endpoint.setWsdlLocation("classpath:gateService.wsdl");
        endpoint.publish("/gate");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint resource(ResourcePortTypeImpl resourcePortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, resourcePortTypeImpl);
        endpoint.setWsdlLocation("classpath:resourceService.wsdl");
        endpoint.publish("/resource");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint status(StatusPortTypeImpl statusPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, statusPortTypeImpl);
        endpoint.setWsdlLocation("classpath:statusService.wsdl");
        endpoint.publish("/status");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    /**
     * The bean is named aclRule, but the endpoint is published at /acl, so the bean name and the
     * path differ here.
     */
    @Bean
    public Endpoint aclRule(AclPortTypeImpl aclPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, aclPortTypeImpl);
        endpoint.setWsdlLocation("classpath:aclService.wsdl");
        endpoint.publish("/acl");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint preference(PreferencePortTypeImpl preferencePortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, preferencePortTypeImpl);
        endpoint.setWsdlLocation("classpath:preferenceService.wsdl");
        endpoint.publish("/preference");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint graph(GraphPortTypeImpl graphPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, graphPortTypeImpl);
        endpoint.setWsdlLocation("classpath:graphService.wsdl");
        endpoint.publish("/graph");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint sync(SyncPortTypeImpl syncPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, syncPortTypeImpl);
        endpoint.setWsdlLocation("classpath:syncService.wsdl");
        endpoint.publish("/sync");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint disconnect(DisconnectPortTypeImpl disconnectPortTypeImpl) {
        // Disconnect is also session-checked, so it works only while the caller's session is still
        // known and active.
        EndpointImpl endpoint = new EndpointImpl(springBus, disconnectPortTypeImpl);
        endpoint.setWsdlLocation("classpath:disconnectService.wsdl");
        endpoint.publish("/disconnect");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

    @Bean
    public Endpoint refresh(RefreshPortTypeImpl refreshPortTypeImpl) {
        EndpointImpl endpoint = new EndpointImpl(springBus, refreshPortTypeImpl);
        endpoint.setWsdlLocation("classpath:refreshService.wsdl");
        endpoint.publish("/refresh");
        endpoint.getInInterceptors().add(soapSessionInterceptor);
        return endpoint;
    }

}
