/*
 * Model helpers: the ids of a collection of models, in iteration order.
 */
package com.dorvevia.studio.map.server.model.util;

import com.dorvevia.studio.map.server.model.Model;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class ModelUtil {

	/**
	 * Returns a new modifiable list with the id of each model; duplicates are kept.
	 */
	public static List<Long> extractIds(final Collection<? extends Model> models) {
		return models.stream().map(Model::getId).collect(Collectors.toList());
	}

	private ModelUtil() {
	}
}
