package com.dorvevia.studio.map.client.elements.model.ui.parts;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.actions.zoom.IZoomable;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomToolBarManager;
import com.dorvevia.studio.client.model.ui.controls.NodeGraphicalViewer;
import com.dorvevia.studio.client.model.ui.controls.impl.listeners.MoveNodeActionKeyListener;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.client.preference.PreferenceEvent;
import com.dorvevia.studio.client.preference.PreferenceEventHandler;
import com.dorvevia.studio.map.client.elements.model.ui.ElementDropTargetListener;
import com.dorvevia.studio.map.client.elements.model.ui.actionsets.ElementEditorActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.model.ui.actionsets.ElementToolbarActionSetDescriptor;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.widgets.Composite;

/**
 * This class implements the 'ElementEditor'. It integrates a viewer, the main toolbar and some actions.
 */
public final class ElementEditorPart extends APart implements IZoomable {

  private final PreferenceEventHandler preferencesEventHandler;

  /**
   * The main viewer.
   */
  private final NodeGraphicalViewer viewer;

  /**
   * The main toolbar.
   */
  private final CustomToolBarManager toolbar;

  /**
   * The event manager used to listen to preference updates.
   */
  private final BrokerEventManager eventManager;

  /**
   * The editor input.
   */
  private final INode input;

  /**
   * The authenticated user.
   */
  private ACLUser user;

  /**
   * Constructor.
   * @param parent a {@code Composite} instance which is the root UI element for this part
   * @param context a {@code IEclipseContext} instance to manage resources for this element
   * @param eventManager a {@code BrokerEventManager} instance responsible of managing events
   * @param actionSet a {@code ElementEditorActionSetDescriptor} instance which defines
   * all actions defined by this UI part specifically
   * @param input  a {@code INode} instance under edition by this element editor
   */
  @Inject
  public ElementEditorPart(Composite parent, IEclipseContext context,
                       BrokerEventManager eventManager,
                       ElementEditorActionSetDescriptor actionSet,
                       ElementToolbarActionSetDescriptor toolbarActionSet,
                       @Named("activeElement") INode input) {
    super(parent);
    this.input = input;
    this.eventManager = eventManager;
    parent.setLayout(SWTUtils.createGridLayout(1, false, 0, 0));

    this.toolbar = new CustomToolBarManager(toolbarActionSet, parent,
      input);
    // creating the viewer
    this.viewer = new NodeGraphicalViewer(parent, input, context);
    this.viewer.enableTooltips(true);

    this.viewer.getControl()
        .addKeyListener(new MoveNodeActionKeyListener(this.input.getRepository()));

    this.viewer.addDropTargetListener(
        new ElementDropTargetListener(this.viewer));
    this.viewer.setKeyActions(actionSet);

    new CustomMenuManager(actionSet, this.viewer.getControl(), this.viewer);

    this.preferencesEventHandler = new PreferenceEventHandler() {

      @Override
      public void handleEvent(PreferenceEvent event) {
        if (event.getScope().equals(user)
          || event.getScope().equals(input.getProperty(PropertyDescriptors.SCOPE))) {
          viewer.refresh();
        }
      }
    };
    this.eventManager.subscribe("studio/preferences", false, this.preferencesEventHandler);
  }


  @Focus
  public void focus() {
    SWTUtils.getDisplay().syncExec(() -> {
      if (this.viewer != null && !this.viewer.getControl().isDisposed()) {
        this.viewer.getControl().setFocus();
      }
      if (this.toolbar != null) {
        this.toolbar.update(true);
      }
    });

  }

  @Override
  public double getDefaultZoom() {
    return this.viewer.getDefaultZoom();
  }

  public INode getInput() {
    return this.input;
  }

  @Override
  public double getMaxZoom() {
    return this.viewer.getMaxZoom();
  }

  @Override
  public double getMinZoom() {
    return this.viewer.getMinZoom();
  }

  @Override
  public double getZoom() {
    return this.viewer.getZoom();
  }

  @Override
  public double[] getZoomLevels() {
    return this.viewer.getZoomLevels();
  }

  @SuppressWarnings("unused")
  @PreDestroy
  public void preDestroy() {
    this.eventManager.unsubscribe(this.preferencesEventHandler);
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.viewer != null && !this.viewer.getControl().isDisposed()) {
        this.viewer.getControl().dispose();
      }
    });

  }

  /**
   * Sets the authenticated user (the one who is logged in)
   * @param user a {@code ACLUser} instance
   */
  @Inject
  public void setUser(@Optional ACLUser user) {
    this.user = user;
  }

  @Override
  public void setZoom(int x, int y, double zoom) {
    this.viewer.setZoom(x, y, zoom);
  }

  @Override
  public void zoomIn(int x, int y) {
    this.viewer.zoomIn(x, y);
  }

  @Override
  public void zoomOut(int x, int y) {
    this.viewer.zoomOut(x, y);
  }
}
