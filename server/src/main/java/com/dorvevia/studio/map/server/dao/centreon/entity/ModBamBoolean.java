/*
 * Read-only mapping of a mod_bam_boolean row holding a name, an expression text and its state.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name="mod_bam_boolean")
public class ModBamBoolean {
    @Id
    @Column(name = "boolean_id")
    private Integer booleanId;

    @Column(name = "name")
    private String name;

    @Column(name = "expression", columnDefinition = "TEXT")
    private String expression;

    /**
     * A primitive boolean, so the column cannot map to null.
     */
    @Column(name = "bool_state")
    private boolean boolState;

    @Column(name = "comments", columnDefinition = "TEXT")
    private String comments;

    /**
     * A numeric byte here, while the other entities keep activate as a String.
     */
    @Column(name = "activate")
    private byte activate;
}
