/*
 * Maps acl_groups rows and exposes each group's links to actions, resources, BAM BA groups,
 * services, contacts and contact groups. Every one of those collections is the inverse side
 * (mappedBy = "aclGroups"), so the join tables are owned and written by the other entity and this
 * class only reads them. It offers getters only, and each set starts as an empty HashSet, so a
 * transient instance returns an empty collection rather than null.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * The Class {@link AclGroup} is used for mapping ACL groups in Centreon database.
 */
@Entity
@Table(name = "acl_groups")
public class AclGroup {

	/** The id of the ACL group*/
	@Id
	@Column(name = "acl_group_id")
	private Integer aclGroupId;

	/** The name of the ACL group. */
	@Column(name = "acl_group_name")
	private String aclGroupName;

	/** The ALIAS of the ACL group. */
	@Column(name = "acl_group_alias")
	private String aclGroupAlias;

	/** The activate flag of the group. */
	@Column(name = "acl_group_activate")
	private String aclGroupActivate;

	/** The ACL group actions. */
	@ManyToMany(mappedBy = "aclGroups")
	private Set<AclAction> aclActions = new HashSet<>(0);

	/** The ACL group BAM BA Groups. */
	@ManyToMany(mappedBy = "aclGroups")
	private Set<ModBamBaGroup> modBamBaGroups = new HashSet<>(0);

	/** The ACL resources groups. */
	@ManyToMany(mappedBy = "aclGroups")
	private Set<AclResource> resGroups = new HashSet<>(0);
	
	/** The services using the ACL group. */
	@ManyToMany(mappedBy = "aclGroups")
	private Set<Service> services = new HashSet<>(0);
	
	/** The contacts using the ACL group. */
	@ManyToMany(mappedBy = "aclGroups")
	private Set<Contact> contacts = new HashSet<>(0);
	
	/** The contact groups using the ACL group. */
	@ManyToMany(mappedBy = "aclGroups")
	private Set<ContactGroup> contactGroups = new HashSet<>(0);

	/**
	 * Getter for ACL group identifier.
	 *
	 * @return aclGroup id.
	 */
	public Integer getAclGroupId() {
		return aclGroupId;
	}

	/**
	 * Getter for the ACL group name.
	 *
	 * @return the ACL group name.
	 */
	public String getAclGroupName() {
		return aclGroupName;
	}

	/**
	 * Getter for the ACL group alias.
	 *
	 * @return the ACL group alias.
	 */
	public String getAclGroupAlias() {
		return aclGroupAlias;
	}

	/**
	 * Getter for the ACL group activate flag.
	 *
	 * @return the ACL group activate flag.
	 */
	public String getAclGroupActivate() {
		// Kept as a String column rather than a boolean, so it can be compared against
		// CentreonDbConstantTypes.ActivateState, whose toString yields "0", "1" or "2".
		return aclGroupActivate;
	}

	/**
	 * Getter for the ACL group actions.
	 *
	 * @return the ACL group actions.
	 */
	public Set<AclAction> getAclActions() {
		// The set is returned directly; adding an AclAction here is not persisted unless the group
		// is also added to that action's aclGroups, which is the owning side.
		return aclActions;
	}

	/**
	 * Getter for the ACL group BAM BA groups.
	 *
	 * @return the ACL group BAM BA groups.
	 */
	public Set<ModBamBaGroup> getModBamBaGroups() {
		return modBamBaGroups;
	}

	/**
	 * Getter for the ACL group resources.
	 *
	 * @return the ACL group resources.
	 */
	public Set<AclResource> getResGroups() {
		return resGroups;
	}

	/**
	 * Getter for the services using the ACL group.
	 * 
	 * @return The {@link Set} of {@link Service} using {@link AclGroup}. 
	 */
	public Set<Service> getServices() {
		// Filled from the aclGroups mapping on Service, so its contents reflect whichever join
		// table Service declares there.
		return services;
	}

	/**
	 * Getter for the contacts using the ACL group.
	 * 
	 * @return The {@link Set} of {@link Contact} using {@link AclGroup}. 
	 */
	public Set<Contact> getContacts() {
		return contacts;
	}

	/**
	 * Getter for the contact groups using the ACL group.
	 * 
	 * @return The {@link Set} of {@link ContactGroup} using {@link AclGroup}. 
	 */
	public Set<ContactGroup> getContactGroups() {
		return contactGroups;
	}
}
