/*
 * Immutable-by-API view summary that refers to a map's elements only by their ids, one id
 * collection per element kind, plus the geo flag and map style. Instances come from the Lombok
 * builder generated on the full constructor, for example
 * View.builder().id(5L).isGeo(true).build(); any collection not given stays null. NON_NULL
 * serialization then leaves null fields out of the JSON. The boolean is primitive, so it is always
 * written, defaulting to false, and Jackson names it "geo" after the isGeo() getter.
 */
package com.dorvevia.studio.map.server.rest.api.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;

import lombok.Builder;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class View {
    @ApiModelProperty(position = -1, value = "The id of view")
    private Long id;
    private boolean isGeo;
    private String mapboxStyle;
    private Collection<Long> containers;
    private Collection<Long> centreonResources;
    private Collection<Long> studioWidgets;
    private Collection<Long> shapes;
    private Collection<Long> media;
    private Collection<Long> links;

    /**
     * No-argument constructor leaves every reference field null and the flag false.
     */
    public View() {
    }

    @Builder
    public View(Long id, boolean isGeo, String mapboxStyle, Collection<Long> containers, Collection<Long> centreonResources,
                Collection<Long> studioWidgets, Collection<Long> shapes, Collection<Long> media, Collection<Long> links) {
        this.id = id;
        this.isGeo = isGeo;
        this.mapboxStyle = mapboxStyle;
        this.containers = containers;
        this.centreonResources = centreonResources;
        this.studioWidgets = studioWidgets;
        this.shapes = shapes;
        this.media = media;
        this.links = links;
    }

    public Long getId() {
        return id;
    }

    public boolean isGeo() {
        return isGeo;
    }

    public String getMapboxStyle() {
        return mapboxStyle;
    }

    public Collection<Long> getContainers() {
        return containers;
    }

    public Collection<Long> getCentreonResources() {
        return centreonResources;
    }

    public Collection<Long> getStudioWidgets() {
        return studioWidgets;
    }

    public Collection<Long> getShapes() {
        return shapes;
    }

    public Collection<Long> getMedia() {
        return media;
    }

    public Collection<Long> getLinks() {
        return links;
    }
}
