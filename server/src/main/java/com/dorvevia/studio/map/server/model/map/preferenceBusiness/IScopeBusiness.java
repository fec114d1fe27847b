package com.dorvevia.studio.map.server.model.map.preferenceBusiness;

import com.dorvevia.studio.map.server.model.ModelInput;

import java.util.Collection;

/**
 * An scope is used to share preferences for common resource.
 *
 */
public interface IScopeBusiness extends ModelInput {

    /**
     * Add a child.
     *
     * @param scope a child. Must no be <code>null</code>.
     * @return the operation success.
     */
    boolean addChild(IScopeBusiness scope);

    /**
     * Add a preferenceBusiness.
     *
     * @param preference a preference. Must no be <code>null</code>.
     * @return the <code>true</code> if this scope did not already contain the specified element.
     */
    boolean addPreference(IPreferenceBusiness preference);

    /**
     * Find the scope that owning the specified resource type and id.
     *
     * @param type the target.
     * @param id   its identifier.
     * @return the scope found or <code>null</code>.
     */
    IScopeBusiness find(int type, long id);

    /**
     * Get children.
     *
     * @return an unmodifiable collection. Must not be <code>null</code>.
     */
    Collection<IScopeBusiness> getChildren();

    /**
     * Get preferences.
     *
     * @return an unmodifiable collection. Must not be <code>null</code>.
     */
    Collection<IPreferenceBusiness> getPreferences();

    /**
     * Get target id.
     *
     * @return the target identifier.
     */
    long getTargetId();

    /**
     * Get the target type.
     *
     */
    int getTargetType();
}
