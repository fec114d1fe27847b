/*
 * Converts preference scopes between trees of Scope entities and trees of IScopeBusiness in both
 * directions. Both converters recurse through child scopes and copy each scope's key/value
 * preferences. Going to entities, every child gets the entity built just before it as its parent,
 * and top-level scopes get a null parent. Going to business objects, null child or preference sets
 * are skipped, and a null scope maps to null.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import com.dorvevia.studio.map.server.dal.IMapper;
import com.dorvevia.studio.map.server.dao.studio.entity.Preference;
import com.dorvevia.studio.map.server.dao.studio.entity.Scope;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IPreferenceBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.impl.PreferenceBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.impl.ScopeBusiness;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Converts a ScopeDao to Scope and vice versa.
 *
 */
public class StudioScopeMapper implements IMapper<Scope, IScopeBusiness> {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.map.server.dal.IMapper#bizToEntity(java.util.Collection)
	 */
	@Override
	public Collection<Scope> bizToEntity(Collection<IScopeBusiness> bizs) {
		Collection<Scope> scopeEntities = new ArrayList<>(bizs.size());
		for (IScopeBusiness biz : bizs)
			scopeEntities.add(businessToEntity(biz, null));
		return scopeEntities;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvevia.studio.map.server.dal.IMapper#entityToBiz(java.util.Collection)
	 */
	@Override
	public Collection<IScopeBusiness> entityToBiz(Collection<Scope> scopeEntities) {
		Collection<IScopeBusiness> bizs = new ArrayList<>(scopeEntities.size());
		for (Scope scopeEntity : scopeEntities)
			bizs.add(entityToBusiness(scopeEntity));
		return bizs;
	}

	/**
	 * Converts a Scope business into Scope ScopeDao.
	 * 
	 * @param biz
	 *            the business scope.
	 * @param parent
	 *            the parent Scope ScopeDao.
	 * @return the converted Scope ScopeDao.
	 */
	private static Scope businessToEntity(IScopeBusiness biz, Scope parent) {
		final Scope scopeEntity = new Scope();
		// The parent is set before the children are built, so every child entity points back at
		// the Scope object that holds it.
		scopeEntity.setScope(parent);
		scopeEntity.setScopeId(biz.getId());
		scopeEntity.setTargetId(biz.getTargetId());
		scopeEntity.setTargetType(biz.getTargetType());

		// Preference creation
		final Collection<IPreferenceBusiness> preferences = biz.getPreferences();
		// Preferences and children are gathered into HashSets, so their order in the business
		// object is not kept.
		final Set<Preference> preferencesDao = new HashSet<>(preferences.size());
		for (IPreferenceBusiness preference : preferences) {
			// Each Preference entity is tied to its owning scope entity when it is constructed.
			preferencesDao.add(new Preference(scopeEntity, preference.getKey(), preference.getValue()));
		}
		scopeEntity.setPreferences(preferencesDao);

		// Child scope recursive creation
		final Collection<IScopeBusiness> children = biz.getChildren();
		final Set<Scope> childrenEntities = new HashSet<>(children.size());
		for (IScopeBusiness child : children) {
			// The recursion passes this entity as the parent and goes as deep as the business
			// tree.
			childrenEntities.add(businessToEntity(child, scopeEntity));
		}
		scopeEntity.setScopes(childrenEntities);

		return scopeEntity;
	}

	/**
	 * Converts a Scope ScopeDao into Scope.
	 * 
	 * @param scopeEntity
	 *            the ScopeDao.
	 * @return the Scope business.
	 */
	private static IScopeBusiness entityToBusiness(Scope scopeEntity) {
		// Null in gives null out.
		if (scopeEntity == null) {
			return null;
		}

		final ScopeBusiness business = new ScopeBusiness(scopeEntity.getScopeId(), scopeEntity.getTargetType(),
				scopeEntity.getTargetId());

		// Children
		if (scopeEntity.getScopes() != null) {
			for (Scope child : scopeEntity.getScopes())
				business.addChild(entityToBusiness(child));
		}

		// preferences
		if (scopeEntity.getPreferences() != null) {
			for (Preference preference : scopeEntity.getPreferences()) {
				// Only the key and value are carried over into the business preference.
				business.addPreference(new PreferenceBusiness(preference.getPrefKey(), preference.getPrefValue()));
			}
		}

		return business;
	}
}
