package com.dorvevia.studio.map.graphservice;

import com.dorvevia.studio.map.graph.GraphDto;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/graphService/", name = "graphPortType")
@XmlSeeAlso({
    com.dorvevia.studio.map.graph.ObjectFactory.class,
    com.dorvevia.studio.map.commons.ObjectFactory.class,
    ObjectFactory.class
})
public interface GraphPortType {


    /**
     * this operation retrieve the graph for a service in a form defined by parameters
     * 
     * @param nbPoints
     *     nbPoints number of points
     * @param soughtLabels
     *     soughtLabels labels of metrics that we want to display
     * @param serviceId
     *     serviceId id of the service for which we want to display the graph.
     * @param startDate
     *     startDate the beginning of the interval to display
     * @param endDate
     *     endDate the end of the interval to display
     * @return
     *     returns graphDto
     * @throws GraphFault
     */
    @WebMethod(action = "http://map.studio.dorvevia.com/graphService/GetGraph")
    @WebResult(name = "graph", targetNamespace = "")
    @RequestWrapper(localName = "getGraph", targetNamespace = "http://map.studio.dorvevia.com/graphService/", className = "com.dorvevia.studio.map.graphservice.GetGraph")
    @ResponseWrapper(localName = "getGraphResponse", targetNamespace = "http://map.studio.dorvevia.com/graphService/", className = "com.dorvevia.studio.map.graphservice.GetGraphResponse")
    public GraphDto getGraph(
        @WebParam(name = "serviceId", targetNamespace = "")
        long serviceId,
        @WebParam(name = "startDate", targetNamespace = "")
        int startDate,
        @WebParam(name = "endDate", targetNamespace = "")
        int endDate,
        @WebParam(name = "nbPoints", targetNamespace = "")
        int nbPoints,
        @WebParam(name = "soughtLabels", targetNamespace = "")
        List<String> soughtLabels)
        throws GraphFault
    ;

}
