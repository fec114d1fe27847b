package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.graph.GraphDto;
import com.dorvevia.studio.map.graphservice.GraphFault;
import com.dorvevia.studio.map.graphservice.GraphPortType;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.GraphService;
import com.dorvevia.studio.map.server.business.service.model.Graph;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.GraphMapper;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/graphService/", portName = "graphServicePort",
        serviceName = "graphService", endpointInterface = "com.dorvevia.studio.map.graphservice.GraphPortType")
public class GraphPortTypeImpl extends AComponent implements GraphPortType {

  @Value("${broker.enable:true}")
  private boolean enableBbdo;
  @Autowired
  private StudioSessionHolder sessionHolder;
  @Resource
  private WebServiceContext context;
  @Autowired
  private GraphService graphService;

  /**
   * Retrieves a graph from a service, the graph can be precise by passing the start date, end date,
   * and resolution (number of points). When the broker is disabled, an empty graph is returned.
   *
   * @param serviceId    the service identifier from which the graph is returned.
   * @param startDate    the start date for the graph.
   * @param endDate      the end date for the graph.
   * @param nbPoints     the maximum number of points in the graph to return.
   * @param soughtLabels list of labels of the metrics sought.
   * @return the graph, @see GraphDto
   * @throws GraphFault if there was an error while retrieving the graph
   */
  @Override
  public GraphDto getGraph(
          final long serviceId,
          final int startDate, final int endDate,
          final int nbPoints,
          final List<String> soughtLabels)
          throws GraphFault {
    try {
      if (enableBbdo) {

        Graph graph = graphService.getGraph(getSessionFromHeader(), serviceId, startDate, endDate, nbPoints, soughtLabels);

        if (graph == null) {
          return null;
        }
        return GraphMapper.transformGraphToGraphDto(graph);
      } else {
        return GraphMapper.transformGraphToGraphDto(new Graph(0L, 0L, Collections.emptyList(), Collections.emptyList()));
      }
    } catch (IOException e) {
      logger.error("Failed to load graph: No rrd file found for service " + serviceId, e);
      throw new GraphFault("Failed to load graph: No rrd file found for service " + serviceId, e);
    } catch (RepositoryException e) {
      logger.error("Failed to load graph for service " + serviceId, e);
      throw new GraphFault("Failed to load graph: " + e.getMessage());
    } catch (Exception e) {
      logger.error("Error while retrieving graph for service of id " + serviceId, e);
      throw new GraphFault("Error while retrieving graph for service of id " + serviceId, e);
    }
  }

  /**
   * Gets the session object with the header attached to the request.
   *
   * @return the session matching the request header
   */
  private StudioSession getSessionFromHeader() {
    if (context == null) {
      //unit testing only
      return sessionHolder.getSession("JUNIT-SESSION");
    } else {
        return sessionHolder.getSession(HeaderUtility
                .getHeader("session", context.getMessageContext()));
    }
  }
}
