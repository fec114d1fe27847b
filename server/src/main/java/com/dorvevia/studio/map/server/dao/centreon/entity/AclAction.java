/*
 * Maps one row of acl_actions as a read-only JPA entity: it has getters but no setters, so its
 * values come only from the persistence provider. It owns the many-to-many link to AclGroup
 * through the acl_group_actions_relations join table. Its set of rules is the inverse side of
 * AclActionsRule.aclActions, so rule links are written from the rule side.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The Class {@link AclAction} is used for mapping ACL actions in Centreon database.
 */
@Entity
@Table(name = "acl_actions")
public class AclAction {

	/** The id of the ACL action. */
	@Id
	@Column(name = "acl_action_id")
	private Integer aclActionId;

	/** The activate flag. */
	@Column(name = "acl_action_activate")
	private String aclActionActivate;

	/** The ACL actions rules. */
	@OneToMany(mappedBy = "aclActions")
	private Set<AclActionsRule> aclActionsRuleses = new HashSet<>(0);

	/** The groups using this ACL action. */
	@ManyToMany
	@JoinTable(
		name = "acl_group_actions_relations",
		joinColumns = { 
				@JoinColumn(name = "acl_action_id") 
		},
		inverseJoinColumns = { 
				@JoinColumn(name = "acl_group_id") 
				}
	)
	private Set<AclGroup> aclGroups = new HashSet<>(0);

	/**
	 * Getter for ACL action identifier.
	 *
	 * @return aclAction id.
	 */
	public Integer getAclActionId() {
		return aclActionId;
	}

	/**
	 * Getter for the ACL action activate flag.
	 *
	 * @return the ACL action activate flag.
	 */
	public String getAclActionActivate() {
		return aclActionActivate;
	}

	/**
	 * Getter for the ACL actions rules.
	 *
	 * @return the ACL actions rules.
	 */
	public Set<AclActionsRule> getAclActionsRuleses() {
		// Returns the field itself rather than a copy, so adding to this set alone does not change
		// the foreign key, which lives on AclActionsRule.
		return aclActionsRuleses;
	}

	/**
	 * Groups getter.
	 * 
	 * @return the set of associated {@link AclGroup}.
	 */
	public Set<AclGroup> getAclGroups() {
		return aclGroups;
	}
}
