/*
 * JAXB registry creating empty GetGraph request and GetGraphResponse wrappers for the graphService
 * getGraph operation.
 */
package com.dorvevia.studio.map.graphservice;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public GetGraph createGetGraph() {
        return new GetGraph();
    }

    public GetGraphResponse createGetGraphResponse() {
        return new GetGraphResponse();
    }

}
