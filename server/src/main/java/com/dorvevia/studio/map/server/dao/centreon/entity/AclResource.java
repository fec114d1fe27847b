/*
 * Maps acl_resources rows and is the owning side of every many-to-many relation it declares, each
 * through its own join table keyed by acl_res_id. From one resource the code reaches its ACL
 * groups, its hosts, its hosts from the hostex relation, its host groups, service groups and meta
 * services. AclGroup.resGroups and HostGroup.aclResources read the same join tables from the other
 * end. Only getters are provided, and every set starts empty rather than null.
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
 * The Class {@link AclResource} is used for mapping ACL resources in Centreon database.
 */
@Entity
@Table(name = "acl_resources")
public class AclResource {

	/** The id of the ACL resource. */
	@Id
	@Column(name = "acl_res_id")
	private Integer aclResId;

	/** The activate flag of the resource. */
	@Column(name = "acl_res_activate")
	private String aclResActivate;

	/** The ACL resource groups. */
	@ManyToMany
	@JoinTable(
		name = "acl_res_group_relations",
		joinColumns = { 
				@JoinColumn(name = "acl_res_id") 
		},
		inverseJoinColumns = { 
				@JoinColumn(name = "acl_group_id") 
				}
	)
	private Set<AclGroup> aclGroups = new HashSet<>(0);

	/** The ACL resource hosts. */
	@ManyToMany
	@JoinTable(
		name = "acl_resources_host_relations",
		joinColumns = { 
				@JoinColumn(name = "acl_res_id") 
		},
		inverseJoinColumns = { 
				@JoinColumn(name = "host_host_id") 
				}
	)
	private Set<Host> hosts = new HashSet<>(0);

	/** The ACL resource hosts from the hostex relation. */
	@ManyToMany
	@JoinTable(
		name = "acl_resources_hostex_relations",
		joinColumns = { 
				@JoinColumn(name = "acl_res_id") 
		},
		inverseJoinColumns = { 
				@JoinColumn(name = "host_host_id") 
				}
	)
	private Set<Host> hostsEx = new HashSet<>(0);

	/** The host groups of the ACL resource. */
	@ManyToMany
	@JoinTable(
			name = "acl_resources_hg_relations",
			joinColumns = { 
					@JoinColumn(name = "acl_res_id") 
			},
			inverseJoinColumns = { 
					@JoinColumn(name = "hg_hg_id") 
					}
		)
	private Set<HostGroup> hostGroups = new HashSet<>(0);

	/** The service groups of the ACL resource. */
	@ManyToMany
	@JoinTable(
			name = "acl_resources_sg_relations",
			joinColumns = { 
					@JoinColumn(name = "acl_res_id") 
			},
			inverseJoinColumns = { 
					@JoinColumn(name = "sg_id") 
					}
		)
	private Set<ServiceGroup> serviceGroups = new HashSet<>(0);

	/** The meta services of the ACL resource. */
	@ManyToMany
	@JoinTable(
		name = "acl_resources_meta_relations",
		joinColumns = { 
				@JoinColumn(name = "acl_res_id") 
		},
		inverseJoinColumns = { 
				@JoinColumn(name = "meta_id") 
				}
	)
	private Set<MetaService> metaServices = new HashSet<>(0);

	/**
	 * Getter for ACL resource identifier.
	 *
	 * @return aclRes id.
	 */
	public Integer getAclResId() {
		return aclResId;
	}

	/**
	 * Getter for the ACL resource activate flag.
	 *
	 * @return the ACL resource activate flag.
	 */
	public String getAclResActivate() {
		return aclResActivate;
	}

	/**
	 * Getter for the ACL resource groups.
	 *
	 * @return the ACL resource groups.
	 */
	public Set<AclGroup> getAclGroups() {
		// Because this side owns acl_res_group_relations, changes made to this returned set are
		// the ones written back, not changes made to AclGroup.resGroups.
		return aclGroups;
	}

	/**
	 * Getter for the ACL resource hosts.
	 *
	 * @return the ACL resource hosts.
	 */
	public Set<Host> getHosts() {
		return hosts;
	}

	/**
	 * Getter for the ACL resource hosts from the hostex relation.
	 *
	 * @return the ACL resource hosts from the hostex relation.
	 */
	public Set<Host> getHostsEx() {
		// hosts and hostsEx both target Host through host_host_id but read different join tables,
		// acl_resources_host_relations and acl_resources_hostex_relations. One host can therefore
		// appear in both sets, and callers must pick the set they need.
		return hostsEx;
	}

	/**
	 * Host group set getter.
	 * 
	 * @return the ACL resources host group set.
	 */
	public Set<HostGroup> getHostGroups() {
		// Reads acl_resources_hg_relations, the same table that HostGroup.aclResources maps
		// through mappedBy = "hostGroups".
		return hostGroups;
	}

	/**
	 * Service group set getter.
	 * 
	 * @return the ACL resources service group set.
	 */
	public Set<ServiceGroup> getServiceGroups() {
		return serviceGroups;
	}

	/**
	 * Getter for meta services associated with the resource.
	 *
	 * @return meta services associated with the resource.
	 */
	public Set<MetaService> getMetaServices() {
		// Returns the live set, which is empty rather than null when the field initializer is left
		// in place and no meta relations are loaded.
		return metaServices;
	}
}
