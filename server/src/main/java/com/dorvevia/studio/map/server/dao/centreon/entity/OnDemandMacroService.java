/*
 * Read-only mapping of an on_demand_macro_service row: a name and a value tied to one Service.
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
@Table(name="on_demand_macro_service")
public class OnDemandMacroService {
    @Id
    @Column(name = "svc_macro_id")
    private Integer svcMacroId;

    @Column(name = "svc_macro_name")
    private String svcMacroName;

    @Column(name = "svc_macro_value")
    private String svcMacroValue;

    /**
     * The Service is loaded lazily from svc_svc_id, so reading it after the persistence context
     * closes cannot initialize it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "svc_svc_id")
    private Service service;

}
