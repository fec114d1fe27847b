package com.dorvevia.studio.map.graphservice;

import com.dorvevia.studio.map.graph.GraphDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "graph"
})
@XmlRootElement(name = "getGraphResponse")
public class GetGraphResponse {

    @XmlElement(required = true)
    protected GraphDto graph;

    /**
     * Gets the value of the graph property.
     * 
     * @return
     *     possible object is
     *     {@link GraphDto }
     *     
     */
    public GraphDto getGraph() {
        return graph;
    }

    /**
     * Sets the value of the graph property.
     * 
     * @param value
     *     allowed object is
     *     {@link GraphDto }
     *     
     */
    public void setGraph(GraphDto value) {
        this.graph = value;
    }

}
