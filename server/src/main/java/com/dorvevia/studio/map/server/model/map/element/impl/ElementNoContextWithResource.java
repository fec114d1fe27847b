/*
 * Extends the resource-less element with a linked resource that supplies its enabled state, ACL
 * check, status and resource id and type. Construction subscribes the element to the resource's
 * event propagator and layers the resource's properties over its own, and destroy removes the
 * subscription. onChange translates resource events: an ACL change is passed to every parent as
 * UPDATE_ACL_CHILDREN, and a self-update from the linked resource is re-emitted as this element's
 * own UPDATE_SELF.
 */
package com.dorvevia.studio.map.server.model.map.element.impl;

import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.element.WithResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;

import java.time.LocalDateTime;
import java.util.Collection;

/**
 * A simple element without context, linked to a resource.
 *
 */
public final class ElementNoContextWithResource extends ElementNoContext implements WithResource {

    private IResource resource;
    private LocalDateTime desynchroDate;

    /**
     * The resource must not be null, because its event propagator and properties are read directly
     * here.
     */
    public ElementNoContextWithResource(long id, int type, IResource resource, ElementNoContext template) {
        super(id, type, template);
        this.resource = resource;
        resource.getEventPropagator().registerListener(this);
        getProperties().registerAdditionnalProperties(resource.getProperties());
    }

    @Override
    public boolean isDesynchro() {
        // A non-null desync date is the only desynchro flag, so setting the date back to null
        // clears the state.
        return desynchroDate != null;
    }

    public void setDesynchroDate(LocalDateTime desynchroDate) {
        this.desynchroDate = desynchroDate;
    }

    public void setResource(IResource resource) {
        this.resource.getEventPropagator().unregisterListener(this);
        this.resource = resource;
        resource.getEventPropagator().registerListener(this);
    }

    @Override
    public boolean isEnabled() {
        return resource.isEnabled();
    }

    @Override
    public void onChange(Event event) {
        switch (event.getType()) {
            case UPDATE_ACL:
                for (ElementRelationNoContext relation : getParents()) {
                    relation.getParent().getEventPropagator().notifyListeners(
                            new Event(EventType.UPDATE_ACL_CHILDREN, relation));
                }
                break;
            case UPDATE_SELF:
                // An UPDATE_SELF is re-emitted only when its source has both the type and the id
                // of the linked resource; updates from any other source are dropped here.
                if (event.getSource().getType() == resource.getType() && event.getSource().getId() == resource
                        .getId()) { // information from linked resource
                    getEventPropagator().notifyListeners(new Event(EventType.UPDATE_SELF, this));
                }
                break;
            default:
                // Every other event type goes to the inherited handler.
                super.onChange(event);
                break;
        }
    }

    @Override
    public boolean isAllowed(Collection<AclGroup> aclGroups) {
        return resource.isAllowed(aclGroups);
    }

    @Override
    public synchronized void destroy() {
        // The relations are detached by the parent class first, and only then is the listener
        // removed from the resource.
        super.destroy();
        resource.getEventPropagator().unregisterListener(this);
    }

    @Override
    public IResource getResource() {
        return resource;
    }

    @Override
    public long getResourceId() {
        return resource.getId();
    }

    @Override
    public int getResourceType() {
        return resource.getType();
    }

    @Override
    public IStatusOwn getStatusOwn() {
        return resource.getStatusOwn();
    }

    @Override
    public String toString() {
        return "ElementNoContextWithResource [resource=" + resource + ", desynchroDate=" + desynchroDate+"]";
    }

}
