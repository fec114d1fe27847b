/*
 * Abstract base for every map widget DTO, holding its id, graphical attribute, the resource it is
 * bound to and display flags. Jackson reads the JSON "type" property to choose which subclass to
 * build. Each subclass supplies getType from its own field, whose default equals the name
 * registered for it below, so a widget read as GAUGE is written back as GAUGE. The getters and
 * setters copy values in and out without checks, and null fields are left out of the output.
 */
package com.dorvevia.studio.map.server.rest.api.dto.widget;

import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.rest.api.dto.ElementWithResource;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalElement;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.annotations.ApiModelProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type")
@JsonSubTypes({
        // Each name must equal the value its subclass writes for type; a widget whose type is
        // missing or absent from this list cannot be read into a StudioWidget, since the class
        // itself is abstract.
        @JsonSubTypes.Type(value = Output.class, name = "OUTPUT"),
        @JsonSubTypes.Type(value = Gauge.class, name = "GAUGE"),
        @JsonSubTypes.Type(value = LineChart.class, name = "LINE_CHART"),
        @JsonSubTypes.Type(value = PieChart.class, name = "PIE_CHART"),
        @JsonSubTypes.Type(value = Process.class, name = "PROCESS"),
        @JsonSubTypes.Type(value = LinkLegend.class, name = "LINK_LEGEND")
})
@JsonPropertyOrder("type")
public abstract class StudioWidget implements GraphicalElement, ElementWithResource {

  // With EXISTING_PROPERTY the type name is not written as an extra field; the serialized type
  // value comes from this getter, and JsonPropertyOrder puts it first.
  public abstract Element getType();

  @ApiModelProperty(value = "The id of Widget element", position = -1)
  protected Long id;
  private GraphicalAttribute graphicalAttribute;

  // Positions -1, 0 and 4 order id, resourceType and resourceName in the Swagger model; the
  // allowable values name six resource kinds, matching the six id fields below.
  @ApiModelProperty(
          value = "Type of resource",
          position = 0,
          allowableValues = "HOST_GROUP, HOST, SERVICE_GROUP, SERVICE, META_SERVICE, BUSINESS_ACTIVITY")
  private Resource resourceType;
  // One nullable id per resource kind; each setter stores its id independently, so nothing here
  // keeps these ids consistent with resourceType.
  private Long hostGroupId;
  private Long hostId;
  private Long serviceGroupId;
  private Long serviceId;
  private Long metaServiceId;
  private Long businessActivityId;

  @ApiModelProperty(value = "Name of resource", position = 4)
  private String resourceName;

  private Boolean useResourceName;

  private Byte orientation;

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public GraphicalAttribute getGraphicalAttribute() {
    return graphicalAttribute;
  }

  @Override
  public Resource getResourceType() {
    return resourceType;
  }

  @Override
  public Long getHostGroupId() {
    return hostGroupId;
  }

  @Override
  public Long getHostId() {
    return hostId;
  }

  @Override
  public Long getServiceGroupId() {
    return serviceGroupId;
  }

  @Override
  public Long getServiceId() {
    return serviceId;
  }

  @Override
  public Long getMetaServiceId() {
    return metaServiceId;
  }

  @Override
  public Long getBusinessActivityId() {
    return businessActivityId;
  }

  public String getResourceName() {
    return resourceName;
  }

  public Boolean getUseResourceName() {
    return useResourceName;
  }

  public Byte getOrientation() {
    return orientation;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public void setGraphicalAttribute(GraphicalAttribute graphicalAttribute) {
    this.graphicalAttribute = graphicalAttribute;
  }

  public void setResourceType(Resource resourceType) {
    this.resourceType = resourceType;
  }

  @Override
  public void setHostGroupId(Long hostGroupId) {
    this.hostGroupId = hostGroupId;
  }

  @Override
  public void setHostId(Long hostId) {
    this.hostId = hostId;
  }

  @Override
  public void setServiceGroupId(Long serviceGroupId) {
    this.serviceGroupId = serviceGroupId;
  }

  @Override
  public void setServiceId(Long serviceId) {
    this.serviceId = serviceId;
  }

  @Override
  public void setMetaServiceId(Long metaServiceId) {
    this.metaServiceId = metaServiceId;
  }

  @Override
  public void setBusinessActivityId(Long businessActivityId) {
    this.businessActivityId = businessActivityId;
  }

  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }

  public void setUseResourceName(Boolean useResourceName) {
    this.useResourceName = useResourceName;
  }

  public void setOrientation(Byte orientation) {
    this.orientation = orientation;
  }
}
