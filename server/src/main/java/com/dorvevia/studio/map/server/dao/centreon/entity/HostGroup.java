/*
 * Maps hostgroup rows with their descriptive columns and two relations. It owns host membership
 * through hostgroup_relation and is the inverse side of AclResource.hostGroups. Only getters
 * exist, so all values come from the persistence provider.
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
 * The class for the basic interpretation of the hostgroup table row.
 * For the sake of lazy loading, only basic attributes are specified and
 * mapped.
 *
 */
@Entity
@Table(name = "hostgroup")
public class HostGroup {

	@Id
	@Column(name = "hg_id")
	private Integer hgId;
	
	@Column(name = "hg_name")
	private String hgName;
	
	@Column(name = "hg_alias")
	private String hgAlias;
	
	@Column(name = "hg_notes")
	private String hgNotes;
	
	@Column(name = "hg_notes_url")
	private String hgNotesUrl;
	
	@Column(name = "hg_action_url")
	private String hgActionUrl;
	
	/**
	 * Stored as a nullable Integer in hg_icon_image, not as image data.
	 */
	@Column(name = "hg_icon_image")
	private Integer hgIconImage;
	
	/**
	 * Coordinates are kept as one unparsed String; this class does no splitting or range check.
	 */
	@Column(name = "geo_coords")
	private String geoCoords;
	
	/**
	 * Only hg_comment is declared TEXT; the notes and URL columns use the provider's default
	 * string column type.
	 */
	@Column(name = "hg_comment", columnDefinition = "TEXT")
	private String hgComment;
	
	/**
	 * A String flag rather than a boolean, comparable with
	 * CentreonDbConstantTypes.ActivateState.toString().
	 */
	@Column(name = "hg_activate")
	private String hgActivate;
	
	/**
	 * Owning side of hostgroup_relation, joined on hostgroup_hg_id and host_host_id, so membership
	 * changes are persisted from this set.
	 */
	@ManyToMany
	@JoinTable(
		name = "hostgroup_relation",
		joinColumns = { 
				@JoinColumn(name = "hostgroup_hg_id") 
		},
		inverseJoinColumns = { 
				@JoinColumn(name = "host_host_id") 
				}
	)
	private Set<Host> hosts = new HashSet<Host>(0);
	
	/**
	 * Inverse side of AclResource.hostGroups; edits here are not written unless the AclResource
	 * side is changed too.
	 */
	@ManyToMany(mappedBy = "hostGroups")
	private Set<AclResource> aclResources = new HashSet<AclResource>(0);
	
	/**
	 * Getter for a host group id.
	 * 
	 * @return host group id
	 */
	public Integer getHgId() {
		return hgId;
	}

	/**
	 * Getter for the host group name.
	 * 
	 * @return host group name
	 */
	public String getHgName() {
		return hgName;
	}
	
	/**
	 * Getter for the host group alias.
	 * 
	 * @return host group alias
	 */
	public String getHgAlias() {
		return hgAlias;
	}
	
	/**
	 * Getter for the host group notes.
	 * 
	 * @return host group notes
	 */
	public String getHgNotes() {
		return hgNotes;
	}
	
	/**
	 * Getter for the host group notes URL.
	 * 
	 * @return host group notes URL
	 */
	public String getHgNotesUrl() {
		return hgNotesUrl;
	}
	
	/**
	 * Getter for the host group action URL.
	 * 
	 * @return host group action URL
	 */
	public String getHgActionUrl() {
		return hgActionUrl;
	}
	
	/**
	 * Getter for the host group icon image id.
	 * 
	 * @return host group icon image ID
	 */
	public Integer getHgIconImage() {
		return hgIconImage;
	}
	
	/**
	 * Getter for the host group geolocation coordinates.
	 * 
	 * @return host group geolocation coordinates
	 */
	public String getGeoCoords() {
		return geoCoords;
	}
	
	/**
	 * Getter for the host group comment.
	 * 
	 * @return host group comment
	 */
	public String getHgComment() {
		return hgComment;
	}
	
	/**
	 * Getter for the activate flag.
	 * 
	 * @return the host group activate flag
	 */
	public String getHgActivate() {
		return hgActivate;
	}
	
	/**
	 * Getter for the collection of hosts that are part of the host group.
	 * 
	 * @return {@link Set} of hosts belonging to the host group
	 */
	public Set<Host> getHosts() {
		// Returns the live set, which is empty rather than null on a new instance because of the
		// field initializer.
		return hosts;
	}

	/**
	 * Getter for the collection of ACL resources using the host group.
	 * 
	 * @return {@link Set} of ACL resources using the host group
	 */
	public Set<AclResource> getAclResources() {
		return aclResources;
	}
}
