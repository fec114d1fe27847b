/*
 * Maps a geoview: a unique name, an embedded map position, a zoom level, a marker clustering flag
 * and four lists of ids. Each list lives in its own table keyed by geoview_id and holds plain Long
 * values, so JPA neither loads nor checks the rows they point to. Getters return the live lists,
 * so changes made through them are written on flush.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "geoview")
public class GeoViewEntity {

    /**
     * Assigned by the database on insert; null before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Column name defaults to the field name; unique is a schema generation hint, so the
     * constraint itself comes from the database schema.
     */
    @Column(unique = true)
    private String name;

    /**
     * Coordinate columns are stored in the geoview table itself; Hibernate loads the position as
     * null when all of them are null.
     */
    @Embedded
    private GeoCoordinateEntity position;

    /**
     * Unannotated, so mapped to a zoom column; a primitive, it is 0 on a new entity.
     */
    private float zoom;

    @Column(name = "marker_clustering")
    private boolean markerClustering;

    /**
     * Lazy by default and with no order column, so loaded order is what the database returns and
     * duplicates are kept.
     */
    @ElementCollection
    @CollectionTable(name = "geoview_ht_hostgroup", joinColumns = @JoinColumn(name = "geoview_id"))
    @Column(name = "ht_hostgroup_id")
    private List<Long> htHostGroupIds = new ArrayList<>();

    /**
     * Same storage rules as the list above, in its own table.
     */
    @ElementCollection
    @CollectionTable(name = "geoview_ba_businessview",
        joinColumns = @JoinColumn(name = "geoview_id"))
    @Column(name = "ba_businessview_id")
    private List<Long> baBusinessViewIds = new ArrayList<>();

    /**
     * Same storage rules, in geoview_hostgroup.
     */
    @ElementCollection
    @CollectionTable(name = "geoview_hostgroup", joinColumns = @JoinColumn(name = "geoview_id"))
    @Column(name = "hostgroup_id")
    private List<Long> hostGroupIds = new ArrayList<>();

    /**
     * Same storage rules, in geoview_datalayer.
     */
    @ElementCollection
    @CollectionTable(name = "geoview_datalayer", joinColumns = @JoinColumn(name = "geoview_id"))
    @Column(name = "datalayer_id")
    private List<Long> dataLayerIds = new ArrayList<>();


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoCoordinateEntity getPosition() {
        return this.position;
    }

    public void setPosition(GeoCoordinateEntity position) {
        this.position = position;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return this.zoom;
    }

    public boolean isMarkerClustering() {
        return this.markerClustering;
    }

    public void setMarkerClustering(boolean markerClustering) {
        this.markerClustering = markerClustering;
    }

    public List<Long> getHtHostGroupIds() {
        return this.htHostGroupIds;
    }

    /**
     * Replaces the list reference; passing null leaves the view with no list until reset.
     */
    public void setHtHostGroupIds(List<Long> htHostGroupIds) {
        this.htHostGroupIds = htHostGroupIds;
    }


    public List<Long> getBaBusinessViewIds() {
        return this.baBusinessViewIds;
    }

    public void setBaBusinessViewIds(List<Long> baBusinessViewIds) {
        this.baBusinessViewIds = baBusinessViewIds;
    }

    public List<Long> getHostGroupIds() {
        return this.hostGroupIds;
    }

    public void setHostGroupIds(List<Long> hostGroupIds) {
        this.hostGroupIds = hostGroupIds;
    }

    public List<Long> getDataLayerIds() {
        return this.dataLayerIds;
    }

    public void setDataLayerIds(List<Long> dataLayerIds) {
        this.dataLayerIds = dataLayerIds;
    }

}
