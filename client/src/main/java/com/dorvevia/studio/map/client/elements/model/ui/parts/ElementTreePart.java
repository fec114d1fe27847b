/*
 * Builds the element navigator: a filter text box placed above a tree viewer over the element
 * repository, with copy used as the drag source, paste on drop, and a context menu built from the
 * action set. The set of relation types shown in the tree depends on the debug setting. Focus
 * handling and disposal of the tree control are queued on the display thread, and each first
 * checks that the control is not already disposed.
 */
package com.dorvevia.studio.map.client.elements.model.ui.parts;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.actions.edit.CopyNodesAction;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeFilterText;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeTreeViewer;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeViewerFilter;
import com.dorvevia.studio.client.model.ui.dnd.drop.PasteNodeDropTargetListener;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actions.link.PasteElementAction;
import com.dorvevia.studio.map.client.elements.model.ui.actionsets.ElementActionSetDescriptor;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * This part implements the element Tree/Graph navigator part.
 */
public final class ElementTreePart extends APart {

  /**
   * These are the properties that text typed in the filter box is matched against; the list is
   * filled once, when the class loads.
   */
  private static final Collection<PropertyDescriptor<?>> SEARCH_DESCRIPTORS = new ArrayList<>(12);

  static {
    SEARCH_DESCRIPTORS.add(AObject.TYPE);
    SEARCH_DESCRIPTORS.add(AObject.LABEL);
    SEARCH_DESCRIPTORS.add(PropertyDescriptors.ADDRESS);
    SEARCH_DESCRIPTORS.add(StatusPropertyDescriptors.STATUS_OWN);
    SEARCH_DESCRIPTORS.add(StatusPropertyDescriptors.STATUS_INH);
    SEARCH_DESCRIPTORS.add(ResourcePropertyDescriptors.RESOURCE_NAME);
  }

  /**
   * The viewer displaying the contents of this navigator.
   */
  private final NodeTreeViewer viewer;

  /**
   * @param parent      a {@code Composite} instance
   */
  @Inject
  public ElementTreePart(Composite parent, ElementRepositoryDecorator repository,
                         ElementActionSetDescriptor actionSet) {
    super(parent);
    // One column with no margins stacks the filter text above the tree, in the order the two
    // controls are created.
    parent.setLayout(SWTUtils.createGridLayout(1, false, 0, 0));
    final NodeViewerFilter filter =
      new NodeViewerFilter(SEARCH_DESCRIPTORS, null, new TypeDescriptor[0]);
    // The filter text and the tree share the same filter instance, which lets typing in the box
    // narrow the tree.
    new NodeFilterText(parent, filter);

    CopyNodesAction copy = new CopyNodesAction(repository, ElementTypes.ELEMENTS, false);
    PasteElementAction paste = new PasteElementAction(repository, ElementTypes.ELEMENTS, true);

    TypeDescriptor[] types;
    // Outside debug mode the tree follows only the hierarchy relation; debug mode also shows the
    // graphic hierarchy and link relations.
    if (!Configuration.DEBUG) {
      types = new TypeDescriptor[]{ElementTypes.RELATION_HIERARCHY};
    } else {
      types = new TypeDescriptor[]{ElementTypes.RELATION_HIERARCHY,
          ElementTypes.RELATION_HIERARCHY_GRAPHIC, StudioTypes.RELATION_LINK};
    }
    this.viewer = new NodeTreeViewer(parent, repository,
        filter,
        Arrays.asList(new PropertyDescriptor[] {ResourcePropertyDescriptors.RESOURCE_NAME}), types);
    this.viewer.addDropTargetListener(new PasteNodeDropTargetListener(repository, paste));
    this.viewer.setActionSetDescriptor(actionSet);
    this.viewer.setDragSource(copy, true);
    // Passing the tree control links the action set's context menu to the tree itself.
    new CustomMenuManager(actionSet, this.viewer.getControl());
  }

  @Focus
  public void focus() {
    // Focus is applied later on the display thread, and only when the control has not been
    // disposed.
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.viewer != null && !this.viewer.getControl().isDisposed()) {
        this.viewer.getControl().setFocus();
      }
    });
  }

  @SuppressWarnings("unused")
  @PreDestroy
  public void preDestroy() {
    // Disposal is queued on the display thread, and the isDisposed check prevents the control from
    // being disposed twice.
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.viewer != null && !this.viewer.getControl().isDisposed()) {
        this.viewer.getControl().dispose();
      }
    });
  }
}
