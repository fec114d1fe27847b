/*
 * A resource in a parent/child hierarchy that also carries ACL groups, its own status and an
 * enabled flag. A child can be removed either by object or by id.
 */
package com.dorvevia.studio.map.server.model.centreon;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;

import java.util.Collection;

public interface IResource extends Model {

	void addChild(IResource resource);

	void addParent(IResource resource);

	Collection<AclGroup> getAclGroups();

	Collection<IResource> getChildren();

	IStatusOwn getStatusOwn();
	
	boolean hasInheritedStatus();

	void removeChild(IResource resource);

	void removeChild(long id);

	void removeParent(IResource resource);

	boolean setAclGroup(Collection<AclGroup> resources);
	
	void setEnabled(boolean enabled);

}
