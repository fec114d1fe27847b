/*
 * Singleton enum that turns INodeRelation models into GEF edit parts, chosen by the type of the
 * relation's target. A factory registered for that type comes first; otherwise a class from
 * inputEditParts (no parent context) or childrenEditParts is built by reflection. When neither
 * yields a part, a default edit part is returned, so any INodeRelation gets a non-null part.
 * Registration and creation are synchronized on the instance.
 */
package com.dorvevia.studio.client.gef;

import com.dorvevia.studio.client.gef.editparts.DefaultGraphicalEditPart;
import com.dorvevia.studio.client.gef.editparts.DefaultInputGraphicalEditPart;
import com.dorvevia.studio.client.gef.editparts.INodeEditPart;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

public enum EditPartFactories implements IEditPartFactory {

	INSTANCE;

	/**
	 * Needs a constructor taking exactly INodeRelation; any reflective failure is printed and
	 * gives null, which createEditPart turns into a default part.
	 */
	public static <T extends GraphicalEditPart> T createPart(Class<T> clazz, INodeRelation model) {
		if (clazz == null)
			return null;
		// Tracks whether accessibility was changed here, so the finally block restores it only in
		// that case.
		boolean accessible = true;
		Constructor<T> constructor = null;
		try {
			constructor = clazz.getDeclaredConstructor(INodeRelation.class);
			if (!constructor.isAccessible()) {
				constructor.setAccessible(true);
				accessible = false;
			}
			return constructor.newInstance(model);
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (constructor != null && !accessible) {
				constructor.setAccessible(false);
			}
		}
	}

	private final Map<TypeDescriptor, Class<? extends INodeEditPart>> childrenEditParts = new HashMap<>(8);
	private final Map<TypeDescriptor, Class<? extends INodeEditPart>> inputEditParts = new HashMap<>(8);
	private final Map<TypeDescriptor, IEditPartFactory> factories = new HashMap<>(8);

	public void addGraphicalEditPartMapping(TypeDescriptor type, Class<? extends INodeEditPart> graphicalPart) {
		childrenEditParts.put(type, graphicalPart);
	}

	@Override
	public synchronized INodeEditPart createEditPart(EditPart context, Object model) {
		// Models that are not INodeRelation get no part.
		if (!(model instanceof INodeRelation))
			return null;
		INodeRelation relation = (INodeRelation) model;
		TypeDescriptor type = relation.getTarget().getType();
		IEditPartFactory factory = factories.get(type);
		INodeEditPart part = null;
		if (factory != null)
			part = factory.createEditPart(context, relation);
		else if (context == null)
			part = createPart(inputEditParts.get(type), relation);
		else
			part = createPart(childrenEditParts.get(type), relation);
		if (part == null) {
			// Null context means a top-level part, so the input default is used.
			if (context == null)
				return new DefaultInputGraphicalEditPart(relation);
			return new DefaultGraphicalEditPart(relation);
		}
		return part;
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		// Read-only view of types with a registered factory; class mappings are not included.
		return Collections.unmodifiableSet(factories.keySet());
	}

	public synchronized void register(IEditPartFactory factory) {
		Assert.isTrue(factory != null && factory.getSupportedTypes() != null,
				"factory and supported types must not be null");

		// A later factory replaces an earlier one for any type both support.
		for (TypeDescriptor supportedType : factory.getSupportedTypes()) {
			factories.put(supportedType, factory);
		}
	}
}
