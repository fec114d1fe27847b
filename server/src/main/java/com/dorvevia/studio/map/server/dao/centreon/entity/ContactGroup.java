/*
 * Maps contactgroup rows holding only an id and two links, both owned here: members through
 * contactgroup_contact_relation and ACL groups through acl_group_contactgroups_relations.
 * Contact.contactGroups and AclGroup.contactGroups are the read-only mirrors of these tables.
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

/**
 * The Class {@link ContactGroup} is used for mapping contact groups
 * in Centreon database.
 */
@Entity
@Table(name = "contactgroup")
public class ContactGroup {

	/** The id of the contact group. */
	@Id
	@Column(name = "cg_id")
	private Integer cgId;

	/** The contacts which belong to the contact group. */
	@ManyToMany
	@JoinTable(
		name = "contactgroup_contact_relation",
		joinColumns = { @JoinColumn(name = "contactgroup_cg_id") },
		inverseJoinColumns = { @JoinColumn(name = "contact_contact_id") }
	)
	private Set<Contact> contacts = new HashSet<>(0);

	/** The AclGroups which use the contact group. */
	@ManyToMany
	@JoinTable(
		name = "acl_group_contactgroups_relations",
		joinColumns = { @JoinColumn(name = "cg_cg_id") },
		inverseJoinColumns = { @JoinColumn(name = "acl_group_id") }
	)
	private Set<AclGroup> aclGroups = new HashSet<>(0);

	/**
	 * Getter for contact group id.
	 *
	 * @return the group id.
	 */
	public Integer getCgId() {
		return cgId;
	}

	/**
	 * Contacts getter.
	 * 
	 * @return the {@link ContactGroup} contacts.
	 */
	public Set<Contact> getContacts() {
		// The live owning set; updating it without also updating Contact.getContactGroups() leaves
		// loaded Contact objects out of step until they are reloaded.
		return contacts;
	}

	/**
	 * ACL group getter.
	 * 
	 * @return the {@link ContactGroup} ACL group.
	 */
	public Set<AclGroup> getAclGroups() {
		// Joined on cg_cg_id, a different column name from the contactgroup_cg_id used for
		// contacts.
		return aclGroups;
	}
}
