/*
 * Opens the two BA element types by running an edit action on the selected relation's repository,
 * and reports those two types as the ones it handles.
 */
package com.dorvevia.studio.map.client.elements.bam.model.ui;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

public enum BAMElementOpenFactory implements IOpenFactory {

  INSTANCE;

  /**
   * Filled once in the static block; callers of getSupportedTypes get a read-only view of it.
   */
  private static final Set<TypeDescriptor> SUPPORTED_TYPES;

  static {
    SUPPORTED_TYPES = new HashSet<>(2);
    SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_BA);
    SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_BA);
  }

  @Override
  public Set<TypeDescriptor> getSupportedTypes() {
    return Collections.unmodifiableSet(SUPPORTED_TYPES);
  }

  /**
   * Starts the edit action at once with the flag set to true, then always returns false.
   */
  public boolean open(INodeRelation selection, IEclipseContext context) {
    new EditNodeRelationAction(selection.getRepository(), context, true).run();
    return false;
  }

}
