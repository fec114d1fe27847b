/*
 * Full view content with each element kind carried as complete objects rather than ids, filled and
 * read through Lombok accessors. Unknown JSON properties are ignored on read and null fields are
 * skipped on write.
 */
package com.dorvevia.studio.map.server.rest.api.dto.detail;

import com.dorvevia.studio.map.server.rest.api.dto.link.Link;
import com.dorvevia.studio.map.server.rest.api.dto.media.Media;
import com.dorvevia.studio.map.server.rest.api.dto.resource.CentreonResource;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Shape;
import com.dorvevia.studio.map.server.rest.api.dto.widget.StudioWidget;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;
import java.util.Collections;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ViewDetail {
    @ApiModelProperty(position = -1, value = "The id of view")
    private Long id;
    /**
     * Lombok names the accessors isGeo() and setGeo(), so the JSON property is "geo"; being
     * primitive it defaults to false.
     */
    private boolean isGeo;
    private String mapboxStyle;
    /**
     * Every collection starts as an empty immutable list, so a fresh instance serializes [] rather
     * than omitting the field. Adding to the default throws UnsupportedOperationException, so
     * replace it through the setter.
     */
    private Collection<ContainerDetail> containers = Collections.emptyList();
    private Collection<CentreonResource> resources = Collections.emptyList();
    private Collection<StudioWidget> widgets = Collections.emptyList();
    private Collection<Shape> shapes = Collections.emptyList();
    private Collection<Media> media = Collections.emptyList();
    private Collection<Link> links = Collections.emptyList();
}
