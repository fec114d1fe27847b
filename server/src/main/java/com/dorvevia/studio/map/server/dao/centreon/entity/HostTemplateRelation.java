/*
 * Maps host_template_relation rows that link a host to one of its templates, both represented as
 * Host, together with an order column. The two @Id fields together form the key, so each host and
 * template pair is one row. The class implements Serializable alongside that composite key.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The Class {@link HostTemplateRelation} is used for mapping composite primary
 * keys for host_template_relation table in Centreon database.
 */
@Entity
@Table(name = "host_template_relation")
public class HostTemplateRelation implements Serializable {

	private static final long serialVersionUID = -319702976733424953L;

	@Id
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "host_host_id")
	private Host host;

	@Id
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "host_tpl_id")
	private Host hostTemplate;

	/**
	 * A nullable Integer, so a missing order reads as null, not 0.
	 */
	@Column(name = "order")
	private Integer order;

	/**
	 * Host getter.
	 * 
	 * @return {@link Host}
	 */
	public Host getHost() {
		return host;
	}

	/**
	 * Host template getter.
	 * 
	 * @return {@link Host} template
	 */
	public Host getHostTemplate() {
		return hostTemplate;
	}

	/**
	 * Order getter.
	 * 
	 * @return The order
	 */
	public Integer getOrder() {
		return order;
	}

	@Override
	public String toString() {
		// Prints both hosts through their toString; because both are lazy associations, this may
		// load them.
		return "HostTemplateRelation [host=" + host + ", hostTemplate=" + hostTemplate + ", order=" + order + "]";
	}

}
