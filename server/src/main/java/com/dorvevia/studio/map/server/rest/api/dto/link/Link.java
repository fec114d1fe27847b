/*
 * Abstract base for map links between two elements, carrying geometry, endpoints and an optional
 * monitored resource. Jackson reads the "type" property to choose SimpleLink, StatusLink or
 * MetricLink when deserializing. With EXISTING_PROPERTY, the written value comes from each
 * subclass's getType(), which Lombok generates from that subclass's own type field. The property
 * order places type first in the output.
 */
package com.dorvevia.studio.map.server.rest.api.dto.link;

import com.dorvevia.studio.map.server.model.LinkType;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.rest.api.dto.ElementWithResource;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@ApiModel(description = "Base Link model", subTypes = {SimpleLink.class, StatusLink.class, MetricLink.class})
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = SimpleLink.class, name = "SIMPLE_LINK"),
        @JsonSubTypes.Type(value = StatusLink.class, name = "STATUS_LINK"),
        @JsonSubTypes.Type(value = MetricLink.class, name = "METRIC_LINK")})
@JsonPropertyOrder(value = "type")
public abstract class Link implements ElementWithResource {

    @ApiModelProperty(position = -1, value = "The id of link element")
    private Long id;

    @ApiModelProperty(value = "Locked link can't be move")
    private Boolean locked;

    private GraphicalAttribute graphicalAttribute;

    // Primitive, so a JSON payload without it deserializes to 0 and output always includes it,
    // even under NON_NULL.
    @ApiModelProperty(position = 0, value = "Id of linked element", required = true)
    private long linkSourceId;

    private String linkSourceType;

    // Same primitive behaviour as the source id: missing input becomes 0.
    @ApiModelProperty(position = 0, value = "Id of linked element", required = true)
    private long linkTargetId;

    private String linkTargetType;

    // Both bend fields are opaque strings here; nothing in these classes parses them.
    private String bendpoints;

    private String bendLatlngs;

    // Typed by the Resource enum, so a JSON value that matches no constant fails deserialization.
    @ApiModelProperty(position = 1, value = "Type of resource", allowableValues = "HOST_GROUP, HOST, SERVICE_GROUP, SERVICE, META_SERVICE, BUSINESS_ACTIVITY")
    private Resource resourceType;

    private Long hostGroupId;

    private Long hostId;

    private Long serviceGroupId;

    private Long serviceId;

    private Long metaServiceId;

    private Long businessActivityId;

    private String resourceName;

    private Boolean useResourceName;

    // Implemented by the Lombok getter of each subclass's type field, which also supplies the
    // discriminator value written to JSON.
    public abstract LinkType getType();

}
