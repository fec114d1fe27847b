/*
 * The position of a geoview as a latitude/longitude pair, stored in the latitude and longitude
 * columns of the geoview table. The getters and setters let ModelMapper copy it from and to the
 * model's GeoCoordinate.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class GeoCoordinateEntity implements Serializable {

    private static final long serialVersionUID = 6021735944406357102L;

    @Column(name = "latitude")
    private float latitude;

    @Column(name = "longitude")
    private float longitude;

    public GeoCoordinateEntity() {
    }

    public float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

}
