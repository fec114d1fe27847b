package com.dorvevia.studio.client.model.ui.part;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Dispatches the creation of parts to the registered listeners.
 */
@Creatable
@Singleton
public class PartCreationNotifier {

  private final Collection<IPartCreationListener> listeners = new CopyOnWriteArrayList<>();

  public void registerListener(IPartCreationListener listener) {
    listeners.add(listener);
  }

  public void unregisterListener(IPartCreationListener listener) {
    listeners.remove(listener);
  }

  /**
   * Notifies every listener that a part has been created.
   * @param part created part
   */
  public void notifyPartCreated(IPart part) {
    for (IPartCreationListener listener : listeners) {
      listener.notifyPartCreated(part);
    }
  }
}
