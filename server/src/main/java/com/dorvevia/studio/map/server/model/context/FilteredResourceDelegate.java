/*
 * Gives a read-only, access-filtered view of a resource tree. Reads and change notifications pass
 * through to the wrapped resource, while every method that would change structure, state or load
 * status throws. getChildren returns only children allowed for the acl groups given at
 * construction, each wrapped again with the same groups, so walking down from a wrapped resource
 * never reaches a disallowed node. Instances are built inside this package, for example by
 * GlobalResourceRepoFiltered.
 */
package com.dorvevia.studio.map.server.model.context;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventPropagator;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class FilteredResourceDelegate implements IResource {

	/**
	 * Message of every RuntimeException thrown by the blocked mutators below.
	 */
	private static final String ILLEGAL_CALL = "Illegal call";
	/**
	 * The unfiltered resource; every pass-through method reads from it.
	 */
	private final IResource resource;
	/**
	 * Acl groups used for filtering children; the same collection object is handed to each child
	 * wrapper.
	 */
	private final Collection<AclGroup> allowedAclGroups;

	/**
	 * Package-private, so outside code cannot wrap a resource without going through a filtering
	 * step in this package.
	 */
	FilteredResourceDelegate(final IResource resource, final Collection<AclGroup> allowedAclGroups) {
		this.resource = resource;
		this.allowedAclGroups = allowedAclGroups;
	}

	/**
	 * Gives back the unfiltered resource, whose own getChildren is not filtered.
	 */
	public IResource getResource() {
		return this.resource;
	}

	@Override
	public void addChild(final IResource child) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public void addParent(final IResource parent) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public void destroy() {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public Collection<AclGroup> getAclGroups() {
		return this.resource.getAclGroups();
	}

	@Override
	public Collection<IResource> getChildren() {
		// A fresh list is built and returned on each call, so changes to it do not reach the
		// wrapped resource.
		final Collection<IResource> children = this.resource.getChildren();
		final Collection<IResource> filteredChildren = new ArrayList<IResource>(children.size());
		for (final IResource resource : children) {
			// A child whose isAllowed is false is left out together with its whole subtree,
			// because it is never wrapped and so never visited.
			if (resource.isAllowed(this.allowedAclGroups)) {
				filteredChildren.add(new FilteredResourceDelegate(resource, this.allowedAclGroups));
			}
		}
		return filteredChildren;
	}

	@Override
	public EventPropagator getEventPropagator() {
		return this.resource.getEventPropagator();
	}

	@Override
	public long getId() {
		return this.resource.getId();
	}

	@Override
	public PropertiesTemplatable getProperties() {
		return this.resource.getProperties();
	}

	@Override
	public IStatusOwn getStatusOwn() {
		return this.resource.getStatusOwn();
	}

	@Override
	public int getType() {
		return this.resource.getType();
	}

	@Override
	public boolean hasInheritedStatus() {
		return this.resource.hasInheritedStatus();
	}

	@Override
	public boolean isAllowed(final Collection<AclGroup> aclGroups) {
		return this.resource.isAllowed(aclGroups);
	}

	@Override
	public boolean isDestroyed() {
		return this.resource.isDestroyed();
	}

	@Override
	public boolean isDesynchro() {
		// Always false, whatever the wrapped resource would answer.
		return false;
	}

	@Override
	public boolean isEnabled() {
		return this.resource.isEnabled();
	}

	@Override
	public boolean isLoaded() {
		// Unlike isDestroyed and isEnabled, the loaded flag is not forwarded and reading it
		// throws.
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public void onChange(final Event event) {
		this.resource.onChange(event);
	}

	@Override
	public void onChange(final Event event, final Transaction transaction) {
		// The event and the transaction are forwarded to the wrapped resource.
		this.resource.onChange(event, transaction);
	}

	@Override
	public void removeChild(final IResource child) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public void removeChild(final long id) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public void removeParent(final IResource parent) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public boolean setAclGroup(final Collection<AclGroup> aclGroups) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public void setLoaded() {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public boolean updateModel(final Model modelFrom, final Collection<String> ignore) {
		throw new RuntimeException(ILLEGAL_CALL);
	}

	@Override
	public boolean updateProperties(final Map<String, String> properties, final Collection<String> ignore) {
		throw new RuntimeException(ILLEGAL_CALL);
	}
}
