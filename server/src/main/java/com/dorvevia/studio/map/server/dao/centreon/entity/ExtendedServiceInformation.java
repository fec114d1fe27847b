/*
 * Maps extended_service_information rows that add notes, URLs and icon data to one Service, linked
 * by a lazily fetched one-to-one on service_service_id. Like its host counterpart it is read-only
 * and exposes getters only. Unlike the host class it defines no toString, so printing an instance
 * shows the default Object representation.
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
 * The class for the basic interpretation of the extended_service_information
 * table row. For the sake of lazy loading, only basic attributes are specified
 * and mapped.
 * <p>
 * The purpose of this class/table is to provide additional information to
 * service definition.
 */
@Entity
@Table(name = "extended_service_information")
public class ExtendedServiceInformation {

	/** The id field of the table. */
	@Id
	@Column(name = "esi_id")
	private Integer esiId;

	/** A note/description of the service. */
	@Column(name = "esi_notes", columnDefinition = "TEXT")
	private String notes;

	/** An url to an arbitrary resource related to the service. */
	@Column(name = "esi_notes_url", columnDefinition = "TEXT")
	private String notesUrl;

	/** A reference to a configured service. */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "service_service_id")
	private Service service;

	/** The action url to open with item(image) action clicked. */
	@Column(name = "esi_action_url", columnDefinition = "TEXT")
	private String actionUrl;

	/** The icon image field(has a backend logic). */
	@Column(name = "esi_icon_image")
	private Integer iconImage;

	/** The icon image alternative text field. */
	@Column(name = "esi_icon_image_alt")
	private String iconImageAlt;

	/**
	 * Getter for extended service information id.
	 *
	 * @return the id of extended_service_information db table item
	 */
	public Integer getEsiId() {
		return esiId;
	}

	/**
	 * Getter for the extended service information notes field.
	 *
	 * @return the value of extended_service_information db table notes field
	 */
	public String getNotes() {
		// The notes, notes URL and action URL columns are declared TEXT, so when the schema is
		// generated from the mapping these strings get a TEXT column rather than the default
		// string type.
		return notes;
	}

	/**
	 * Getter for the extended service information notesUrl field.
	 *
	 * @return the value of extended_service_information db table notesUrl field
	 */
	public String getNotesUrl() {
		return notesUrl;
	}

	/**
	 * Getter for the extended service information service field.
	 *
	 * @return the service object the extended service belongs to
	 */
	public Service getService() {
		// The service is fetched lazily, so this can return an uninitialized proxy; its fields
		// load on first access and need the persistence context to be open then.
		return service;
	}

	/**
	 * Getter for the extended service information actionUrl field.
	 *
	 * @return the value of extended_service_information db table actionUrl field
	 */
	public String getActionUrl() {
		return actionUrl;
	}

	/**
	 * Getter for the icon image field.
	 * 
	 * @return the value of extended_service_information db table
	 *         esi_icon_image field
	 */
	public Integer getIconImage() {
		// A nullable Integer holding the esi_icon_image value rather than image bytes.
		return iconImage;
	}

	/**
	 * Getter for the icon image alt-ernate text field.
	 * 
	 * @return the value of extended_service_information db table
	 *         esi_icon_image_alt field
	 */
	public String getIconImageAlt() {
		// Alt text for the icon, kept separate from the icon number, so either one can be null on
		// its own.
		return iconImageAlt;
	}
}
