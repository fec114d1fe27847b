/*
 * Abstract base that implements every IRepositoryStrategy callback as a no-op, with getProperty
 * returning null, so a subclass overrides only the notifications it cares about.
 * RepositoryDecorator runs each strategy's selection callback before forwarding the request to the
 * decorated repository.
 */
package com.dorvevia.studio.client.model.decoration.repository;

import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;

/**
 * Simple implementation of {@code IRepositoryStrategy} that does nothing. Subclasses should redefine inherited methods they
 * are interested in.
 * 
 */
public abstract class ARepositoryStrategy implements IRepositoryStrategy {

  @Override
  public void addPropertyValues(ObjectDecorator node, Collection<PropertyValue> propertyValues) {
    // Nothing
  }

  @Override
  public void addRelations(NodeDecorator node, Collection<INodeRelation> relations) {
    // Nothing
  }

  /**
   * RepositoryDecorator passes relations here already undecorated, before the decorated repository
   * appends them.
   */
  @Override
  public void appendToSelection(RepositoryDecorator repository, Object source, Collection<INodeRelation> selections) {
    // Nothing
  }

  @Override
  public <T> T getProperty(ObjectDecorator node, PropertyDescriptor<T> descriptor) {
    // Null means this strategy supplies no value for the dynamic property.
    return null;
  }

  /**
   * Leaves the caller's collection untouched; overrides store their values into that passed
   * collection.
   */
  @Override
  public void getPropertyValues(ObjectDecorator node, Collection<PropertyValue> propertyValues) {
    // Nothing
  }

  @Override
  public void propertiesChanged(ObjectDecorator node, Collection<PropertyValue> propertyValues) {
    // Nothing
  }

  @Override
  public void relationsAdded(NodeDecorator node, Collection<INodeRelation> relations) {
    // Nothing
  }

  @Override
  public void relationsRemoved(NodeDecorator node, Collection<INodeRelation> relations) {
    // Nothing
  }

  @Override
  public void removeFromSelection(RepositoryDecorator repository, Collection<INodeRelation> selections) {
    // Nothing
  }

  @Override
  public void removeRelations(NodeDecorator node, Collection<INodeRelation> relations) {
    // Nothing
  }

  /**
   * Called after RepositoryDecorator rebuilds its selection and before it notifies its own
   * listeners, so getSelections() already reflects the change.
   */
  @Override
  public void selectionChanged(RepositoryDecorator repository, Object source) {
    // Nothing
  }

  /**
   * Called before the decorated repository replaces its selection.
   */
  @Override
  public void setSelection(RepositoryDecorator repository, Object source, Collection<INodeRelation> selections) {
    // Nothing
  }

}
