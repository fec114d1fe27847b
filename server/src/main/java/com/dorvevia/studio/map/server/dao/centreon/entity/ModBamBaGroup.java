/*
 * Read-only mapping of a mod_bam_ba_groups row. It owns two many-to-many links: to ModBamBa
 * through mod_bam_bagroup_ba_relation, and to AclGroup through mod_bam_acl.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name="mod_bam_ba_groups")
public class ModBamBaGroup {

    /**
     * No generation strategy, so the id comes from the existing row.
     */
    @Id
    @Column(name = "id_ba_group")
    private Integer idBaGroup;

    @Column(name = "ba_group_name")
    private String baGroupName;

    @Column(name = "ba_group_description")
    private String baGroupDescription;

    /**
     * Owning side, so this set decides the rows of mod_bam_bagroup_ba_relation. ModBamBa.modBamBas
     * points back here through mappedBy.
     */
    @ManyToMany
    @JoinTable(
            name = "mod_bam_bagroup_ba_relation",
            joinColumns = @JoinColumn(name = "id_ba_group"),
            inverseJoinColumns = @JoinColumn(name = "id_ba"))
    private Set<ModBamBa> modBamBas = new HashSet<>(0);

    /**
     * Each mod_bam_acl row pairs ba_group_id with acl_group_id.
     */
    @ManyToMany
    @JoinTable(
            name = "mod_bam_acl",
            joinColumns = @JoinColumn(name = "ba_group_id"),
            inverseJoinColumns = @JoinColumn(name = "acl_group_id"))
    private Set<AclGroup> aclGroups = new HashSet<>(0);

}
