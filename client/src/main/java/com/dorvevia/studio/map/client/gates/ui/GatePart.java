package com.dorvevia.studio.map.client.gates.ui;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeFilterText;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeTreeViewer;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeViewerFilter;
import com.dorvevia.studio.client.model.ui.controls.impl.OverlayPosition;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

import java.util.Arrays;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * A fast view using a node viewer.
 * 
 */
public final class GatePart extends APart {

  private final NodeTreeViewer viewer;

  /**
   * Constructor
   * 
   * @param parent
   * @param repository
   * @param actionSet
   */
  @Inject
  public GatePart(Composite parent, GateRepositoryDecorator repository, GateActionSetDescriptor actionSet) {
    super(parent);

    // layout
    parent.setLayout(SWTUtils.createGridLayout(1, false, 0, 0));

    // filter
    NodeViewerFilter filter = new NodeViewerFilter(Arrays.asList(new PropertyDescriptor[] { AObject.LABEL }), null,
        new TypeDescriptor[0]);
    new NodeFilterText(parent, filter);

    // viewer
    viewer = new NodeTreeViewer(parent, repository, filter,
        Arrays.asList(new PropertyDescriptor[] { GatePropertyDescriptors.OPEN }),
        new TypeDescriptor[] { GateTypes.GATE });

    // locked overlay
    viewer.addImageOverlay(PropertyDescriptors.LOCKED, OverlayPosition.BOTTOM_LEFT, "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/lock-16.png");

    // hidden overlay
    viewer.addImageOverlay(PropertyDescriptors.HIDDEN, OverlayPosition.BOTTOM_RIGHT, "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/hide-16.png");

    // actions
    viewer.setActionSetDescriptor(actionSet);

    // create context menu
    new CustomMenuManager(actionSet, viewer.getControl());
  }

  /**
   * Processing the focus request after UI model restoring, making sure it will
   * be correctly dispatched to the enclosed viewer. The rendering thread has to
   * be refreshed to make it effective.
   */
  @Focus
  public void focus() {
    SWTUtils.getDisplay().asyncExec(() -> {
      if (viewer == null || ((Tree) (Object) viewer.getControl()).isDisposed()) {
        return;
      }

      ((Tree) (Object) viewer.getControl()).setFocus();
    });
  }

  /**
   * Disposes the viewer control on the UI thread.
   */
  @PreDestroy
  public void preDestroy() {
    SWTUtils.getDisplay().asyncExec(() -> {
      if (viewer == null || ((Tree) (Object) viewer.getControl()).isDisposed()) {
        return;
      }

      ((Tree) (Object) viewer.getControl()).dispose();
    });
  }
}
