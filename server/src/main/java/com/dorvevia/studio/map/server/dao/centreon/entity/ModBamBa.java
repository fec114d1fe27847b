/*
 * Read-only mapping of a mod_bam row with its levels, state and group membership. Only getters
 * exist, so the values come from the database through field access and are never set in code.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name="mod_bam")
public class ModBamBa {
    @Id
    @Column(name = "ba_id")
    private Integer baId;

    @Column(name = "name")
    private String name;

    @Column(name = "description")
    private String description;

    @Column(name = "infrastructure_view")
    private String infrastructureView;

    /**
     * Boxed Float lets a NULL column become null. The primitive float fields downtime and
     * acknowledged below cannot hold null.
     */
    @Column(name = "level_w")
    private Float levelW;

    @Column(name = "level_c")
    private Float levelC;

    @Column(name = "current_level")
    private Float currentLevel;

    @Column(name = "downtime")
    private float downtime;

    @Column(name = "acknowledged")
    private float acknowledged;

    @Column(name = "last_state_change")
    private Integer lastStateChange;

    @Column(name = "current_status")
    private Byte currentStatus;

    @Column(name = "in_downtime")
    private Boolean inDowntime;

    /**
     * The Java name differs from the column: this field reads geo_coords.
     */
    @Column(name = "geo_coords")
    private String baGeoCoords;

    @Column(name = "activate")
    private String activate;

    /**
     * Inverse side, owned by ModBamBaGroup.modBamBas over mod_bam_bagroup_ba_relation. Edits here
     * alone do not reach the join table.
     */
    @ManyToMany(mappedBy = "modBamBas")
    private Set<ModBamBaGroup> modBamBaGroups = new HashSet<ModBamBaGroup>(0);

    /**
     * A plain id column, not mapped as an association.
     */
    @Column(name = "icon_id")
    private Integer iconId;

    @Column(name = "state_source")
    private Integer stateSource;
}
