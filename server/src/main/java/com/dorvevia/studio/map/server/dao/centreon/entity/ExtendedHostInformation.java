/*
 * Maps extended_host_information rows that add notes, URLs and icon data to one Host, through a
 * lazily fetched one-to-one on host_host_id. Only getters exist, so instances are read-only views
 * of a loaded row. The note and URL columns are declared TEXT for schema generation, and toString
 * prints every field, including the linked host.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The class for the basic interpretation of the extended_host_information table
 * row. For the sake of lazy loading, only basic attributes are specified and
 * mapped.
 * <p>
 * The purpose of this class/table is to provide additional information to host
 * definition. A host definition is not required to have the additional info and
 * thus a relation with a one to one relationship.
 */
@Entity
@Table(name = "extended_host_information")
public class ExtendedHostInformation {

	/** The id field of the table. */
	@Id
	@Column(name = "ehi_id")
	private Integer ehiId;

	/** A reference to a configured host. */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "host_host_id")
	private Host host;

	/** A note/description of the host. */
	@Column(name = "ehi_notes", columnDefinition = "TEXT")
	private String notes;

	/** An url to an arbitrary resource related to the host. */
	@Column(name = "ehi_notes_url", columnDefinition = "TEXT")
	private String notesUrl;

	/** The action url to open with item(image) action clicked. */
	@Column(name = "ehi_action_url", columnDefinition = "TEXT")
	private String actionUrl;

	/** The icon image field(has a backend logic). */
	@Column(name = "ehi_icon_image")
	private Integer iconImage;

	/** The icon image alternative text field. */
	@Column(name = "ehi_icon_image_alt")
	private String iconImageAlt;

	/**
	 * Getter for extended host information id.
	 *
	 * @return the id of extended_host_information db table item
	 */
	public Integer getEhiId() {
		return ehiId;
	}

	/**
	 * Getter for the extended host information host field.
	 *
	 * @return the value of extended_host_information db table host field
	 */
	public Host getHost() {
		// Lazily fetched, so the result can be a proxy that loads its data on first access, which
		// needs an open persistence context.
		return host;
	}

	/**
	 * Getter for the extended host information notes field.
	 *
	 * @return the value of extended_host_information db table notes field
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * Getter for the extended host information notesUrl field.
	 *
	 * @return the value of extended_host_information db table notesUrl field
	 */
	public String getNotesUrl() {
		// Read as a plain String; this class does no URL validation.
		return notesUrl;
	}
	
	/**
	 * Getter for the extended host information actionUrl field.
	 *
	 * @return the value of extended_host_information db table actionUrl field
	 */
	public String getActionUrl() {
		return actionUrl;
	}

	/**
	 * Getter for the icon image field.
	 * 
	 * @return the value of extended_host_information db table
	 *         ehi_icon_image field
	 */
	public Integer getIconImage() {
		// Holds the numeric ehi_icon_image value, not image data; it is null when the column is
		// null, since the field is a wrapper type.
		return iconImage;
	}

	/**
	 * Getter for the icon image alt-ernate text field.
	 * 
	 * @return the value of extended_host_information db table
	 *         ehi_icon_image_alt field
	 */
	public String getIconImageAlt() {
		return iconImageAlt;
	}

	/**
	 * Concatenates every field, so null fields appear as the text null. The host is printed
	 * through its own toString, which on a lazy proxy may load the host from the database.
	 */
	@Override
	public String toString() {
		return "ExtendedHostInformation [ehiId=" + ehiId + ", host=" + host + ", notes=" + notes + ", notesUrl="
				+ notesUrl + ", actionUrl=" + actionUrl + ", iconImage=" + iconImage + ", iconImageAlt=" + iconImageAlt
				+ "]";
	}
}
