/*
 * Read-only mapping of an on_demand_macro_host row: a name and a value tied to one Host.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name="on_demand_macro_host")
public class OnDemandMacroHost {
    @Id
    @Column(name = "host_macro_id")
    private Integer hostMacroId;

    @Column(name = "host_macro_name")
    private String hostMacroName;

    @Column(name = "host_macro_value")
    private String hostMacroValue;

    /**
     * LAZY fetch loads the Host only on first access through getHost, which needs an open
     * persistence context. Its key is the host_host_id column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "host_host_id")
    private Host host;
}
