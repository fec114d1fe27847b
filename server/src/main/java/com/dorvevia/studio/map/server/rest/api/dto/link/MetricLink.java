/*
 * Link subtype that adds display options and two metric descriptions, each with name, unit,
 * maximum and minimum. All extras are nullable wrappers, so any left unset are omitted from JSON.
 * Jackson selects it when the incoming type is "METRIC_LINK".
 */
package com.dorvevia.studio.map.server.rest.api.dto.link;

import com.dorvevia.studio.map.server.model.LinkType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@ApiModel(description = "Metric Link model derived from Link model", parent = Link.class, discriminator = "type")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MetricLink extends Link {

    /**
     * Defaults to METRIC_LINK, matching the discriminator name registered on Link; the generated
     * setter can overwrite it, which would change the written type.
     */
    @ApiModelProperty(position = -1, value = "Metric Link", allowableValues = "METRIC_LINK", required = true)
    private LinkType type = LinkType.METRIC_LINK;

    private Boolean connectionDouble;
    private Boolean displayPercent;
    private Boolean displayValue;
    private String description;
    private String linkFilter;

    private String metricName1;
    private String metric1UnitName;
    private Double metric1Max;
    private Double metric1Min;

    /**
     * Second metric group, mirroring the first; null when the link carries a single metric.
     */
    private String metricName2;
    private String metric2UnitName;
    private Double metric2Max;
    private Double metric2Min;

}
