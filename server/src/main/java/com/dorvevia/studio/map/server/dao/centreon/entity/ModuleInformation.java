/*
 * Maps a row of modules_informations, the host web application's list of installed modules, with
 * the module's name and its installed release. The server reads the BAM module's release for its
 * server information.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name = "modules_informations")
public class ModuleInformation {

    @Id
    @Column(name = "id")
    private Integer id;

    /** The module name, e.g. centreon-bam-server. */
    @Column(name = "name")
    private String name;

    /** The installed release, e.g. 22.10.0. */
    @Column(name = "mod_release")
    private String modRelease;
}
