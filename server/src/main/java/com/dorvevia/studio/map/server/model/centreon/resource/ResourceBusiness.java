/*
 * Provides the shared base for monitoring resources: ACL groups keyed by id, an enabled flag, a
 * status object built once, and two-way parent/child links. Every link change goes through paired
 * methods. addChild and addParent call each other, as do removeChild and removeParent, and each
 * side updates its own set before calling the other, so the second call finds nothing to change
 * and the recursion stops. Changes are announced on the event propagator. Synchronization changes
 * only the enabled flag and the status that depends on it.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base class for Centreon resources, holding ACL groups, status, parents and children.
 */
public abstract class ResourceBusiness extends ModelBusiness implements IResource {
    /**
     * Maps group id to group, so that isAllowed can test membership by id and setAclGroup can
     * replace entries.
     */
    protected final Map<Long, AclGroup> aclGroups;
    /**
     * Is built once in the constructor by buildStatusOwn and never replaced; later updates change
     * its contents only.
     */
    private final IStatusOwn statusOwn;

    // Resources should be stored in sets, because the same Resource can be a
    // child of two parents !
    protected Collection<IResource> children;

    protected Set<IResource> parents;

    /**
     * New resources start enabled; only synchronization through updateModelData or setEnabled
     * changes the flag.
     */
    private boolean enabled = true;

    protected ResourceBusiness(long id, Resource type) {
        super(id, type.id);
        aclGroups = new HashMap<>();
        // Runs before any subclass field is set, so a buildStatusOwn override must not depend on
        // fields of its own class.
        statusOwn = buildStatusOwn();
    }

    public void addChild(IResource child) {
        if (children == null) {
            children = new HashSet<>();
        }
        // The child is added before child.addParent(this), so the call back into addChild sees the
        // child as already present and does nothing. ADD_CHILD is announced before the parent link
        // is made, and UPDATE_RESOURCE after it.
        if (children.add(child)) {
            // resource modification
            getEventPropagator().notifyListeners(new Event(EventType.ADD_CHILD, child));
            // inheritance modification
            child.addParent(this);
            getEventPropagator().notifyListeners(new Event(EventType.UPDATE_RESOURCE, this));
        }
    }

    @Override
    public final void addParent(IResource parent) {
        if (parents == null) {
            parents = new HashSet<>();
        }
        // The parent is added before parent.addChild(this), which keeps the mutual calls from
        // looping and sends ADD_PARENT only once.
        if (parents.add(parent)) {
            parent.addChild(this);
            getEventPropagator().notifyListeners(new Event(EventType.ADD_PARENT, parent));
        }
    }

    @Override
    public final synchronized void destroy() {
        super.destroy();
        if (parents != null) {
            // a copy is necessary to avoid concurrent modification with an iterator
            for (IResource parent : new ArrayList<>(parents)) {
                // Each removeChild call calls back removeParent, which removes the parent from the
                // set being iterated over.
                parent.removeChild(this);
            }
        }
        if (children != null) {
            // a copy is necessary to avoid concurrent modification with an iterator
            for (IResource child : new ArrayList<>(children)) {
                child.removeParent(this);
            }
        }
    }

    public final Collection<AclGroup> getAclGroups() {
        return Collections.unmodifiableCollection(aclGroups.values());
    }

    public Collection<IResource> getChildren() {
        // Returns the live collection, so callers see later changes, and a resource with no
        // children gives an empty list.
        return children != null ? children : Collections.emptyList();
    }

    public final IStatusOwn getStatusOwn() {
        return statusOwn;
    }

    public boolean isAllowed(Collection<AclGroup> aclGroups) {
        for (AclGroup aclGroup : aclGroups) {
            // Group id 0 grants access whatever groups the resource has; an empty argument always
            // gives false. Example: the resource has groups {5, 7} and the caller passes {3, 7},
            // so the result is true when 7 is reached.
            if (this.aclGroups.containsKey(aclGroup.getId()) || aclGroup.getId() == 0L) {
                return true;
            }
        }
        return false;
    }

    @Override public boolean isEnabled() {
        return enabled;
    }

    public void removeChild(IResource child) {
        if (children == null) {
            return;
        }
        if (children.remove(child)) {
            // The parent link is cleared before REMOVE_CHILD is announced, and the call back into
            // removeChild finds the child already gone.
            child.removeParent(this);
            getEventPropagator().notifyListeners(new Event(EventType.REMOVE_CHILD, child));
            // Resetting to null restores the empty state that addChild expects when it creates a
            // fresh collection.
            if (children.isEmpty()) {
                children = null;
            }
        }
    }

    public final void removeChild(long id) {
        if (children == null) {
            return;
        }
        for (IResource child : children) {
            if (child.getId() == id) {
                removeChild(child);
                // Removing changes the collection being iterated over, so the loop must end at
                // once; only the first child with that id is removed.
                break;
            }
        }
    }

    public final void removeParent(IResource parent) {
        if (parents == null) {
            return;
        }
        // Mirrors removeChild: removing from the set first makes the call back into removeParent a
        // no-op.
        if (parents.remove(parent)) {
            parent.removeChild(this);
            getEventPropagator().notifyListeners(new Event(EventType.REMOVE_PARENT, parent));
            if (parents.isEmpty()) {
                parents = null;
            }
        }
    }

    public final boolean setAclGroup(Collection<AclGroup> aclGroups) {
        boolean change = false;
        Collection<Long> newIds = ModelUtil.extractIds(aclGroups);

        Iterator<Map.Entry<Long, AclGroup>> it = this.aclGroups.entrySet().iterator();
        while(it.hasNext()) {
            // Drops every current group whose id is absent from the new ones.
            if (!newIds.contains(it.next().getKey())) {
                it.remove();
                change = true;
            }
        }
        for (AclGroup aclGroup : aclGroups) {
            // arises true if it did not already exists
            boolean c = this.aclGroups.put(aclGroup.getId(), aclGroup) == null;
            // the call to the or method must be done first ! else "c" value is always returned
            change = c || change;
        }
        if (change) {
            getEventPropagator().notifyListeners(new Event(EventType.UPDATE_ACL));
        }
        return change;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The default implementation does nothing and builds no status.
     */
    protected IStatusOwn buildStatusOwn() {
        return IStatusOwn.DEFAULT_NO_RESOURCE_STATUS;
    }

    /**
     * Only the enabled flag (and the status depending on it) is updated; no
     * other data is updated.
     */
    @Override
    protected final boolean updateModelData(Model modelFrom, Collection<String> ignore) {
        // Nothing happens unless the enabled flag differs. Example: a source that is enabled with
        // status CRITICAL re-enables a disabled resource and copies CRITICAL; a disabled source
        // resets the status to the no-resource default.
        if (this.enabled != modelFrom.isEnabled()) {
            // Enabled field is updated using synchronization (never sent by client). But when a resource is disabled,
            // its status is set to "NA" value.
            this.enabled = modelFrom.isEnabled();
            if (this.enabled && modelFrom instanceof IResource) {
                this.statusOwn.updateStatus(((IResource) modelFrom).getStatusOwn());
            } else {
                this.statusOwn.updateStatus(IStatusOwn.DEFAULT_NO_RESOURCE_STATUS);
            }
        }
        // Always returns false, whatever changed in the flag or status.
        return false;
    }

    @Override
    public String toString() {
        return "AbstractResourceBusiness [aclGroups=" + aclGroups + ", statusOwn=" + statusOwn + ", enabled=" + enabled
               + "]";
    }

}
