/*
 * Read-only mapping of a mod_bam_impacts row pairing an id with a float value.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name="mod_bam_impacts")
public class ModBamImpact {
    @Id
    @Column(name = "id_impact")
    private Integer idImpact;

    /**
     * A primitive float, so a NULL column cannot be held.
     */
    @Column(name = "impact")
    private float impact;
}
