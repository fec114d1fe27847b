/*
 * Maps rows of the timezone table to an entity holding id and name; CentreonTimeZoneDao loads one
 * by joining it against the options row keyed gmt.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "timezone")
public class TimeZone {

    @Id
    @Column(name = "timezone_id")
    private Integer timezoneId;
    @Column(name = "timezone_name")
    private String timezoneName;

    public Integer getTimezoneId() {
        return timezoneId;
    }

    public String getTimezoneName() {
        return timezoneName;
    }
}
