/*
 * Maps contact rows into a read-only entity carrying a person's identity, language, mail, admin
 * and activate flags, register type and time zone. It owns the ACL group link through
 * acl_group_contacts_relations. It is only the inverse side of the contact group link, which
 * ContactGroup.contacts owns. AclGroup.contacts reads the same ACL join table from the other end.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The Class {@link Contact} is used for mapping contact in Centreon
 * database.
 */
@Entity
@Table(name = "contact")
public class Contact {

	/** The id of the contact. */
	@Id
	@Column(name = "contact_id")
	private Integer contactId;

	/** The name of the contact. */
	@Column(name = "contact_name")
	private String contactName;

	/** The alias (long name) of the contact. */
	@Column(name = "contact_alias")
	private String contactAlias;

	/** The lang of the contact. */
	@Column(name = "contact_lang")
	private String contactLang;

	/** The mail address of the contact. */
	@Column(name = "contact_email")
	private String contactEmail;

	/** The location of the contact in reference to time offset. */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "contact_location")
	private TimeZone contactTimeZone;

	/** The flag that defines whether the contact is an admin or not. */
	@Column(name = "contact_admin")
	private String contactAdmin;

	/** The flag that defines whether the contact is active or not. */
	@Column(name = "contact_activate")
	private String contactActivate;

	/** <code>0 = template, 1 = contact</code>. */
	@Column(name = "contact_register")
	private byte contactRegister;

	/** The groups to which the contact belongs to. */
	@ManyToMany(mappedBy = "contacts")
	private Set<ContactGroup> contactGroups = new HashSet<>(0);

	/** The ACL groups of the contact. */
	@ManyToMany
	@JoinTable(
		name = "acl_group_contacts_relations",
		joinColumns = { 
				@JoinColumn(name = "contact_contact_id") 
		},
		inverseJoinColumns = { 
				@JoinColumn(name = "acl_group_id") 
				}
	)	
	private Set<AclGroup> aclGroups = new HashSet<>(0);

	/**
	 * The id getter.
	 * 
	 * @return The id of the contact.
	 */
	public Integer getContactId() {
		return contactId;
	}

	/**
	 * The contact name getter.
	 * 
	 * @return The name of the contact.
	 */
	public String getContactName() {
		return contactName;
	}

	/**
	 * The contact alias getter.
	 * 
	 * @return The contact alias (long name).
	 */
	public String getContactAlias() {
		return contactAlias;
	}

	/**
	 * The contact lang getter.
	 * 
	 * @return The lang.
	 */
	public String getContactLang() {
		return contactLang;
	}

	/**
	 * The email address getter.
	 * 
	 * @return The email address.
	 */
	public String getContactEmail() {
		return contactEmail;
	}

	/**
	 * The location of the contact in reference to time offset getter.
	 * 
	 * @return The location of the contact in reference to time offset.
	 */
	public TimeZone getContactTimeZone() {
		// The time zone is loaded lazily and marked optional. This returns null when
		// contact_location holds no reference, and otherwise possibly a proxy that is read from
		// the database on first use.
		return contactTimeZone;
	}

	/**
	 * Contact admin getter.
	 * 
	 * @return The admin flag.
	 */
	public String getContactAdmin() {
		// Returned as the raw String column value, not a boolean, so callers compare the text
		// themselves.
		return contactAdmin;
	}

	/**
	 * The activate flag getter.
	 * 
	 * @return The activate flag.
	 */
	public String getContactActivate() {
		return contactActivate;
	}

	/**
	 * The register flag getter.
	 * 
	 * @return The {@code contact_register} field, denoting whether this instance
	 *         is a template or contact.
	 */
	public byte getContactRegister() {
		// A primitive byte that matches CentreonDbConstantTypes.ContactRegisterType values; for
		// example, CONTACT_TEMPLATE_REGISTER.getValue() is 0, marking a template.
		return contactRegister;
	}

	/**
	 * The contact groups getter.
	 * 
	 * @return The contact groups to which the contact belongs to.
	 */
	public Set<ContactGroup> getContactGroups() {
		// Inverse side: adding a group here is not saved unless the contact is also added to
		// ContactGroup.getContacts(), which owns contactgroup_contact_relation.
		return contactGroups;
	}

	/**
	 * Groups getter.
	 * 
	 * @return the set of associated {@link AclGroup}.
	 */
	public Set<AclGroup> getAclGroups() {
		// Owning side of acl_group_contacts_relations, so changes to this set are the ones the
		// provider writes.
		return aclGroups;
	}
}
