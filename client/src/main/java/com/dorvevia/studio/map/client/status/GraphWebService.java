package com.dorvevia.studio.map.client.status;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.MetricData;
import com.dorvevia.studio.map.graph.GraphDto;
import com.dorvevia.studio.map.graph.GraphMetricDto;
import com.dorvevia.studio.map.graphservice.GraphPortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.ws.soap.SOAPFaultException;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * This class represents the Graph web service.
 */
@Creatable
@Singleton
public class GraphWebService extends AWebService<GraphPortType> {

    private final BrokerEventManager eventManager;

    private static GraphData dtoToGraphData(GraphDto dto) {
        final GraphData graph = new GraphData(dto.getTimes());
        for (final GraphMetricDto metricDto : dto.getMetrics()) {
            final MetricData gmd = new MetricData(
                    metricDto.getLabel(),
                    metricDto.getType(),
                    metricDto.getUnit(),
                    metricDto.getColor(),
                    metricDto.isNegative());
            gmd.setValues(metricDto.getData());
            graph.addMetric(gmd);
        }
        graph.cleanNullValues();
        return graph;
    }

    /**
     * Builds the web service.
     *
     * @param eventManager the event broker.
     */
    @Inject
    public GraphWebService(BrokerEventManager eventManager) {
        super("/centreon-studio/services/graph?wsdl", GraphPortType.class, !Configuration.SKIP_GZIP);
        this.eventManager = eventManager;
    }

    /**
     * Gathers data for displaying the graphic of a service.
     *
     * @param serviceId         The service id.
     * @param durationInSeconds The duration in seconds of the graph to compute.
     * @param nbPoints          The number of points to have.
     * @return The wished data.
     */
    public GraphData getGraph(long serviceId, long durationInSeconds, int nbPoints) {
        return getGraph(serviceId, durationInSeconds, nbPoints, Collections.emptyList());
    }

    /**
     * Gathers data for displaying the graphic of a service.
     *
     * @param serviceId         The service id.
     * @param durationInSeconds The duration in seconds of the graph to compute.
     * @param nbPoints          The number of points to have.
     * @param soughtLabels      The labels sought.
     * @return The wished data.
     */
    public GraphData getGraph(long serviceId, long durationInSeconds, int nbPoints, List<String> soughtLabels) {
        final long endTime = System.currentTimeMillis() / 1_000L;
        final long startTime = endTime - durationInSeconds;
        try {
            final StepTimeTracker counter =
                    new StepTimeTracker(
                            "getGraph "
                                    + serviceId
                                    + " duration "
                                    + durationInSeconds
                                    + " nbPoints "
                                    + nbPoints
                                    + " soughtLabels "
                                    + soughtLabels);
            final GraphDto graph =
                    service.getGraph(serviceId, (int) startTime, (int) endTime, nbPoints, soughtLabels);
            eventManager.async(LogEvent.trace(getClass(), counter.finish()));
            return (graph == null) ? null : dtoToGraphData(graph);
        } catch (final SOAPFaultException e) {
            eventManager.async(new ExceptionEvent(new Exception(e)));
        } catch (final Exception e) {
            eventManager.async(new ExceptionEvent(e));
        }
        return new GraphData(new ArrayList<>(0));
    }

}
