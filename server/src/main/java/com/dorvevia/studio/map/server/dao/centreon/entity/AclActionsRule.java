/*
 * Maps acl_actions_rules rows, each naming an action and pointing back to one AclAction. This side
 * owns the relation through the acl_action_rule_id column, and AclAction.aclActionsRuleses mirrors
 * it.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The Class {@link AclActionsRule} is used for mapping a link between
 * {@link AclAction} and ACL rules in Centreon database.
 */
@Entity
@Table(name = "acl_actions_rules")
public class AclActionsRule {

	/** The id of the ACL actions rule. */
	@Id
	@Column(name = "aar_id")
	private Integer aarId;

	/** The name of the ACL action. */
	@Column(name = "acl_action_name")
	private String aclActionName;

	/** The ACL action. */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "acl_action_rule_id")
	private AclAction aclActions;

	/**
	 * Getter for an ACL actions rules identifier.
	 *
	 * @return an ACL actions rule identifier.
	 */
	public Integer getAarId() {
		return aarId;
	}

	/**
	 * Getter for an ACL action name.
	 *
	 * @return the ACL action name.
	 */
	public String getAclActionName() {
		return aclActionName;
	}

	/**
	 * Getter for an ACL action object.
	 *
	 * @return the ACL action object.
	 */
	public AclAction getAclActions() {
		// The AclAction is fetched lazily, so this can return an unloaded proxy whose fields are
		// read from the database on first access, which needs the persistence context to still be
		// open.
		return aclActions;
	}

}
