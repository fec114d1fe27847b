package com.dorvevia.studio.client.model.decoration.repository;

import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;

/**
 * Strategy for {@code RepositoryDecorator}. This is used to extends decoration behavior and is closely related to
 * {@code INodeStrategy}.
 * 
 */
public interface IRepositoryStrategy {
  /**
   * A strategy should implement this method to be notified when properties are added to a node.
   * 
   * @param node the node on which properties have been added
   * @param propertyValues the properties already added to the node
   */
  void addPropertyValues(ObjectDecorator node, Collection<PropertyValue> propertyValues);

  /**
   * A strategy should implement this method to be notified when relations are added to a node.
   * 
   * @param node the node on which relations have been added
   * @param relations the relations already added to the node
   */
  void addRelations(NodeDecorator node, Collection<INodeRelation> relations);

  /**
   * A strategy should implement this method to be notified when one or more INodeRelation objects are added to the current
   * selection.
   * 
   * @param repository the selected repository
   * @param source the source of the event
   * @param selections the INodeRelation that will be added to the selection
   */
  void appendToSelection(RepositoryDecorator repository, Object source, Collection<INodeRelation> selections);

  /**
   * A strategy should implement this method to return the value of a dynamic property.
   * 
   * @param node the node
   * @param descriptor the descriptor of the property
   * @return the property value
   */
  <T> T getProperty(ObjectDecorator node, PropertyDescriptor<T> descriptor);

  /**
   * A strategy should implement this method to retrieve the property values.
   * 
   * @param node the node
   * @param propertyValues a reference to the collection used to store the properties
   */
  void getPropertyValues(ObjectDecorator node, Collection<PropertyValue> propertyValues);

  /**
   * A strategy should implement this method to be notified when properties have changed.
   * 
   * @param node the node from which properties have changed
   * @param propertyValues the modified properties
   */
  void propertiesChanged(ObjectDecorator node, Collection<PropertyValue> propertyValues);

  /**
   * A strategy should implement this method to be notified when relations are added to a node.
   * 
   * @param node the node on which relations have been added
   * @param relations the added relations
   */
  void relationsAdded(NodeDecorator node, Collection<INodeRelation> relations);

  /**
   * A strategy should implement this method to be notified when relations are removed to a node.
   * 
   * @param node the node on which relations have been removed
   * @param relations the removed relations
   */
  void relationsRemoved(NodeDecorator node, Collection<INodeRelation> relations);

  /**
   * A strategy should implement this method to be notified when one or more INodeRelation objects are deleted from the
   * selection.
   * 
   * @param repository the selected repository
   * @param selections the INodeRelation that will be deleted from the selection
   */
  void removeFromSelection(RepositoryDecorator repository, Collection<INodeRelation> selections);

  /**
   * A strategy should implement this method to be notified when relations are removed to a node.
   * 
   * @param node the node on which relations have been removed
   * @param relations the removed relations
   */
  void removeRelations(NodeDecorator node, Collection<INodeRelation> relations);

  /**
   * A strategy should implement this method to be notified when the current selection has changed.
   * 
   * @param repository the selected repository
   * @param source the source of the event
   */
  void selectionChanged(RepositoryDecorator repository, Object source);

  /**
   * A strategy should implement this method to be notified when the current selection is replaced by one or more
   * INodeRelation objects.
   * 
   * @param repository the selected repository
   * @param source the source of the event
   * @param selections the INodeRelation that will make up the selection
   */
  void setSelection(RepositoryDecorator repository, Object source, Collection<INodeRelation> selections);

}
