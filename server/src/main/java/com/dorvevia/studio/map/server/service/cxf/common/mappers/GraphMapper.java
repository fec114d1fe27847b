/*
 * Copies a Graph into a GraphDto. Ids and time points are copied directly, and each metric is
 * copied field by field through the private overloads, keeping the order of times, metrics and
 * data values.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.graph.GraphDto;
import com.dorvevia.studio.map.graph.GraphMetricDto;
import com.dorvevia.studio.map.server.business.service.model.Graph;
import com.dorvevia.studio.map.server.business.service.model.GraphMetric;

import java.util.ArrayList;
import java.util.Collection;

public class GraphMapper {

    public static GraphDto transformGraphToGraphDto(Graph graph) {
        GraphDto dto = new GraphDto();
        dto.setHostId(graph.getHostId());
        dto.setServiceId(graph.getServiceId());
        dto.getTimes().addAll(graph.getTimes());
        dto.getMetrics().addAll(transformGraphMetricToMetricDto(graph.getMetrics()));
        return dto;
    }

    /**
     * The collection overload builds one GraphMetricDto per metric via the single-metric overload,
     * in iteration order.
     */
    private static Collection<GraphMetricDto> transformGraphMetricToMetricDto(Collection<GraphMetric> metrics) {
        Collection<GraphMetricDto> metricsDto = new ArrayList<>(metrics.size());
        for (GraphMetric metric : metrics) {
            metricsDto.add(transformGraphMetricToMetricDto(metric));
        }
        return metricsDto;
    }

    private static GraphMetricDto transformGraphMetricToMetricDto(GraphMetric metric) {
        GraphMetricDto dto = new GraphMetricDto();
        dto.setUnit(metric.getUnit());
        dto.setType(metric.getType());
        dto.setColor(metric.getColor());
        dto.setLabel(metric.getLabel());
        dto.setMetricName(metric.getMetricName());
        dto.setNegative(metric.isNegative());
        // Data values are appended in the metric's own order.
        dto.getData().addAll(metric.getDatas());
        return dto;
    }
}
