package com.dorvevia.studio.client.model.ui.part;

import com.dorvevia.studio.client.model.ui.actions.zoom.IZoomable;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;

/**
 * Tracks the active view, i.e. the last activated part showing a zoomable editor, and notifies
 * the listeners when it changes. {@link #NULL_PART} stands for "no active view".
 */
public enum StudioViewService implements IPartListener {
  INSTANCE;

  /**
   * Listener of active view changes.
   */
  public interface ActiveViewChangedListener {
    void notifyActiveViewChanged(MPart activeView);
  }

  public final MPart NULL_PART = MBasicFactory.INSTANCE.createPart();

  private final Collection<ActiveViewChangedListener> listeners = new CopyOnWriteArrayList<>();

  private EPartService partService;

  private MPart activeView = NULL_PART;

  public void registrerViewChangedListener(ActiveViewChangedListener listener) {
    listeners.add(listener);
  }

  /**
   * Follows the parts of the given service; the previous service is no longer followed.
   * @param service the part service
   */
  public synchronized void setPartService(EPartService service) {
    if (service == partService) {
      return;
    }
    if (partService != null) {
      partService.removePartListener(this);
    }
    partService = service;
    partService.addPartListener(this);
  }

  @Override
  public void partActivated(MPart part) {
    if (part != activeView && part.getObject() instanceof IZoomable) {
      changeActiveView(part);
    }
  }

  @Override
  public void partBroughtToTop(MPart part) {
    // only activation changes the active view
  }

  @Override
  public void partDeactivated(MPart part) {
    // a deactivated view stays the active view until another view is activated or it is hidden
  }

  @Override
  public void partHidden(MPart part) {
    if (part == activeView) {
      changeActiveView(NULL_PART);
    }
  }

  @Override
  public void partVisible(MPart part) {
    // only activation changes the active view
  }

  private void changeActiveView(MPart part) {
    activeView = part;
    for (ActiveViewChangedListener listener : listeners) {
      listener.notifyActiveViewChanged(part);
    }
  }
}
