/*
 * Read-only mapping of a mod_bam_kpi row. Every reference to another row is kept as a raw integer
 * id rather than a JPA association, so loading a KPI never loads other entities.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name="mod_bam_kpi")
public class ModBamKpi {
    @Id
    @Column(name = "kpi_id")
    private Integer kpiId;

    /**
     * hostId, serviceId, idIndicatorBa, idBa, metaId and booleanId are bare column values, so
     * callers must look up the rows they name themselves.
     */
    @Column(name = "host_id")
    private Integer hostId;

    @Column(name = "service_id")
    private Integer serviceId;

    @Column(name = "id_indicator_ba")
    private Integer idIndicatorBa;

    @Column(name = "id_ba")
    private Integer idBa;

    @Column(name = "meta_id")
    private Integer metaId;

    @Column(name = "boolean_id")
    private Integer booleanId;

    /**
     * Short, unlike the Byte used for ModBamBa.currentStatus.
     */
    @Column(name = "current_status")
    private Short currentStatus;

    @Column(name = "last_level")
    private Float lastLevel;

    @Column(name = "last_impact")
    private Float lastImpact;

    @Column(name = "downtime")
    private Float downtime;

    @Column(name = "acknowledged")
    private Float acknowledged;

    @Column(name = "config_type")
    private String configType;

    /**
     * The drop_* fields come in pairs: a Float value and an Integer *_impact_id. All are boxed, so
     * any of them may be null.
     */
    @Column(name = "drop_warning")
    private Float dropWarning;

    @Column(name = "drop_warning_impact_id")
    private Integer dropWarningImpactId;

    @Column(name = "drop_critical")
    private Float dropCritical;

    @Column(name = "drop_critical_impact_id")
    private Integer dropCriticalImpactId;

    @Column(name = "drop_unknown")
    private Float dropUnknown;

    @Column(name = "drop_unknown_impact_id")
    private Integer dropUnknownImpactId;

    /**
     * Kept as the raw column string, the same as ModBamBa.activate.
     */
    @Column(name = "activate")
    private String activate;

    @Column(name = "last_state_change")
    private Integer lastStateChange;

    @Column(name = "in_downtime")
    private Boolean inDowntime;

}
