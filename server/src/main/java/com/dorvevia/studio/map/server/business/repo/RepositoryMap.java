/*
 * Keeps an in-memory index of ElementNoContext models both by id and grouped by getType(). The
 * writing methods are synchronized, so that addModel puts each model into both maps and
 * removeModelById takes it out of both.
 */
package com.dorvevia.studio.map.server.business.repo;

import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RepositoryMap {
	/**
	 * This is the primary store, and adding an id again replaces the earlier model here.
	 */
	private final Map<Long, ElementNoContext>						repoModel	= new ConcurrentHashMap<>();
	private final Map<Integer, Collection<ElementNoContext>>						repoByType	= new ConcurrentHashMap<>();

	public synchronized void addAll(Collection<ElementNoContext> list) {
		for (ElementNoContext model : list) {
			addModel(model);
		}
	}

	public synchronized void addModel(ElementNoContext model) {
		ElementNoContext previous = repoModel.put(model.getId(), model);
		if (previous != null) {
			removeModelFromTypes(previous);
		}
		addModelByType(model);
	}

	public ElementNoContext getModelById(long id) {
		return repoModel.get(id);
	}

	public synchronized Map<Long, ElementNoContext> getModels() {
		return Collections.unmodifiableMap(repoModel);
	}

	public synchronized Collection<ElementNoContext> getModelsByType(Integer type) {
		// Returns null for a type that was never added, and otherwise hands back a copy of that
		// type's set.
		Collection<ElementNoContext> list = repoByType.get(type);
		return list == null ? null : new HashSet<>(list);
	}

	public synchronized int getSize() {
		return repoModel.size();
	}

	public synchronized ElementNoContext removeModelById(long id) {
		// The type set is cleaned only when the id was present.
		ElementNoContext model = repoModel.remove(id);
		if (model != null) {
			removeModelFromTypes(model);
		}
		return model;
	}

	private void addModelByType(ElementNoContext model) {
		// The first model of a type creates that type's HashSet, and later models of the same type
		// join it.
		Collection<ElementNoContext> list = repoByType.get(model.getType());
		if (list == null) {
			list = new HashSet<>();
			repoByType.put(model.getType(), list);
		}
		list.add(model);
	}

	private void removeModelFromTypes(ElementNoContext model) {
		Collection<ElementNoContext> list = repoByType.get(model.getType());
		if (list != null) {
			list.remove(model);
		}
	}
}
