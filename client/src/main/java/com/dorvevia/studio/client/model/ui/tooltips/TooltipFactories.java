/*
 * Singleton registry that maps each target node type to one tooltip factory and forwards create
 * calls to the factory registered for the hovered relation's target type; register files a factory
 * under every type it reports.
 */
package com.dorvevia.studio.client.model.ui.tooltips;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Registry dispatching tooltip creation to the factory registered for the target's type; a type
 * registered twice maps to the last factory.
 */
public enum TooltipFactories implements ITooltipFactory {
  INSTANCE;

  private final Map<TypeDescriptor, ITooltipFactory> factories = new ConcurrentHashMap<>(8);

  @Override
  public ATooltip create(INodeRelation relation, IEclipseContext context) {
    // A target type with no registered factory yields null, which TooltipManager.displayTooltip
    // treats as no tooltip to show.
    ITooltipFactory factory = factories.get(relation.getTarget().getType());
    return factory == null ? null : factory.create(relation, context);
  }

  @Override
  public Set<TypeDescriptor> getSupportedTypes() {
    return Collections.unmodifiableSet(factories.keySet());
  }

  public void register(ITooltipFactory factory) {
    for (TypeDescriptor type : factory.getSupportedTypes()) {
      factories.put(type, factory);
    }
  }
}
