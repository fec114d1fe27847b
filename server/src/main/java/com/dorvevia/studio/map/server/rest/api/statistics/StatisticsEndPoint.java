/*
 * Serves element statistics over a Spring Boot Actuator web endpoint: a GET request asks the
 * statistics service for its figures and returns them as the response body.
 */
package com.dorvevia.studio.map.server.rest.api.statistics;

import com.dorvevia.studio.map.server.business.service.impl.StatisticsService;
import com.dorvevia.studio.map.server.model.v2.ElementStatistics;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.endpoint.web.annotation.RestControllerEndpoint;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The endpoint id sets the URL prefix, so the full route is the management base path, then
 * /studio-metrics/statistics.
 */
@Component
@RestControllerEndpoint(id = "studio-metrics")
public class StatisticsEndPoint {

    @Autowired
    private StatisticsService statisticsService;

    @GetMapping("/statistics")
    @ResponseBody
    public ResponseEntity<ElementStatistics> statisticsEndPoint() {
        ElementStatistics elementStatistics = statisticsService.getStatistics();

        // Always answers 200 OK; an exception from the service propagates to Spring's error
        // handling instead.
        return new ResponseEntity<>(elementStatistics, HttpStatus.OK);
    }
}
