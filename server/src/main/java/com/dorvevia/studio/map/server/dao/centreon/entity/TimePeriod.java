/*
 * Maps rows of the timeperiod table to an entity with its tp_id key and tp_alias text; there are
 * no setters, so values come from JPA loading.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "timeperiod")
public class TimePeriod {

    @Id
    @Column(name = "tp_id")
    private Integer id;
    @Column(name = "tp_alias")
    private String alias;

    public Integer getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }
}
