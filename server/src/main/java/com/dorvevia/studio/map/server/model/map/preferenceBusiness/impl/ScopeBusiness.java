/*
 * Models one node in a tree of preference scopes, identified by a target type and a target id,
 * each holding its own preferences and child scopes. Children and preferences are kept in hash
 * sets, so adding an item equal to one already there is ignored and returns false. The getters
 * return read-only views over those live sets. find searches the tree depth-first from this node,
 * while equality and hashing use only the target pair.
 */
package com.dorvevia.studio.map.server.model.map.preferenceBusiness.impl;

import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IPreferenceBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Represents an preferenceBusiness scope.
 * It can be identified by (targetType, targetId).
 *
 */
public class ScopeBusiness extends ModelBusiness implements IScopeBusiness {

    private final int                            targetType;
    private final long                           targetId;
    private final Collection<IScopeBusiness>     children;
    private final Collection<IPreferenceBusiness> preferences;

    public ScopeBusiness(long id, int targetType, long targetId) {
        // The model type is always SCOPE, whatever the target type is.
        super(id, StudioType.SCOPE.id);
        this.targetId = targetId;
        this.targetType = targetType;
        this.children = new HashSet<>(10);
        this.preferences = new HashSet<>(10);
    }

    @Override
    public boolean addChild(IScopeBusiness scope) {
        return children.add(scope);
    }

    @Override
    public boolean addPreference(IPreferenceBusiness preference) {
        return preferences.add(preference);
    }

    /**
     * Two scopes are equal when they share the concrete class and the target pair; the model id
     * and the contents are ignored, so a parent's child set rejects a second scope for the same
     * target.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScopeBusiness other = (ScopeBusiness) obj;
        if (targetId != other.targetId) {
            return false;
        }
        if (targetType != other.targetType) {
            return false;
        }
        return true;
    }

    @Override
    public IScopeBusiness find(int type, long id) {
        // Returns the first match in pre-order, checking this node first and then each child
        // subtree in the set's unspecified HashSet order; the result is null when nothing in the
        // subtree matches.
        if (this.targetType == type && this.targetId == id) {
            return this;
        }
        IScopeBusiness found;
        for (IScopeBusiness child : getChildren()) {
            found = child.find(type, id);
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    @Override
    public Collection<IScopeBusiness> getChildren() {
        return Collections.unmodifiableCollection(children);
    }

    @Override
    public Collection<IPreferenceBusiness> getPreferences() {
        return Collections.unmodifiableCollection(preferences);
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The 64-bit targetId is folded into an int by XORing its high and low halves, then
        // combined with targetType using the multiplier 31; this agrees with equals, since both
        // read only the target pair.
        result = prime * result + (int) (targetId ^ (targetId >>> 32));
        result = prime * result + targetType;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName()).append(" ");
        builder.append(this.getTargetType()).append(" ");
        builder.append(this.getTargetId()).append(" ");
        builder.append(this.getPreferences());
        // Each child is rendered on its own line after three spaces, but its nested output is not
        // indented again, so every descendant line begins with the same three spaces whatever its
        // depth.
        for (IScopeBusiness child : children) {
            builder.append(StringUtils.NEW_LINE);
            builder.append(" ").append(" ").append(" ");
            builder.append(child.toString());
        }
        return builder.toString();
    }

}
