/*
 * Describes a map view: a name, a centre position, a zoom and four lists of ids to show. It sorts
 * by id. The position defaults to GeoCoordinate.NULL_OBJECT and each list starts empty rather than
 * null.
 */
package com.dorvevia.studio.map.server.model.v2;

import java.util.ArrayList;
import java.util.Collection;

import lombok.Data;

@Data
public class GeoView implements Comparable<GeoView> {

    private Long id;
    private String name;
    private GeoCoordinate position = GeoCoordinate.NULL_OBJECT;
    private float zoom;
    private boolean markerClustering;
    private Collection<Long> htHostGroupIds = new ArrayList<>();
    private Collection<Long> baBusinessViewIds = new ArrayList<>();
    private Collection<Long> dataLayerIds = new ArrayList<>();
    private Collection<Long> hostGroupIds = new ArrayList<>();

    @Override
    public int compareTo(GeoView other) {
        return Long.compare(this.id, other.id);
    }
}
