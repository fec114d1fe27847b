/*
 * JAXB registry supplying empty GraphMetricDto and GraphDto instances for binding the graph
 * namespace's XML types.
 */
package com.dorvevia.studio.map.graph;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public GraphMetricDto createGraphMetricDto() {
        return new GraphMetricDto();
    }

    public GraphDto createGraphDto() {
        return new GraphDto();
    }

}
