/*
 * Abstract base for the DTOs of map elements that show one monitored resource. Jackson reads the
 * JSON "type" property to choose the subclass, and each subclass supplies getType from its own
 * field, whose default equals the name registered for it below. The resource type follows from the
 * element type and is not part of the JSON. Null fields are left out of the output.
 */
package com.dorvevia.studio.map.server.rest.api.dto.resource;

import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.rest.api.dto.ElementWithResource;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalElement;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = HostGroup.class, name = Element.JsonType.HOST_GROUP),
        @JsonSubTypes.Type(value = Host.class, name = Element.JsonType.HOST),
        @JsonSubTypes.Type(value = ServiceGroup.class, name = Element.JsonType.SERVICE_GROUP),
        @JsonSubTypes.Type(value = Service.class, name = Element.JsonType.SERVICE),
        @JsonSubTypes.Type(value = MetaService.class, name = Element.JsonType.META_SERVICE),
        @JsonSubTypes.Type(value = BusinessActivity.class, name = Element.JsonType.BUSINESS_ACTIVITY)
})
@JsonPropertyOrder("type")
public abstract class CentreonResource implements GraphicalElement, ElementWithResource {

    @ApiModelProperty(value = "The id of Resource element", position = -1)
    protected Long id;
    private GraphicalAttribute graphicalAttribute;

    private Long hostGroupId;
    private Long hostId;
    private Long serviceGroupId;
    private Long serviceId;
    private Long metaServiceId;
    private Long businessActivityId;

    @ApiModelProperty(value = "Name of resource", position = 4)
    private String resourceName;

    private String md5;

    public abstract Element getType();

    /**
     * The six resource element types carry the names of their Resource constants.
     */
    @JsonIgnore
    @Override
    public Resource getResourceType() {
        return Resource.valueOf(this.getType().name());
    }
}
