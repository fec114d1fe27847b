package com.dorvevia.studio.client.model.ui.part;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.eclipse.swt.widgets.Composite;

/**
 * Base of the parts. The last created instance of each part class can be retrieved, and the part
 * creation listeners are notified once the part is injected.
 */
public abstract class APart implements IPart {

  private static final Map<Class<? extends APart>, APart> PARTS = new ConcurrentHashMap<>(16);

  /**
   * Retrieves the last created part of the given class.
   * @param clazz part class
   * @return the part, or null when none of this class was created or it was disposed
   */
  @SuppressWarnings("unchecked")
  public static <T extends APart> T retrieve(Class<T> clazz) {
    return (T) PARTS.get(clazz);
  }

  private final Composite parent;

  protected APart(Composite parent) {
    this.parent = parent;
    PARTS.put(getClass(), this);
    // Forgets the part when its composite goes away, unless a newer part of the same class
    // replaced it meanwhile.
    parent.addDisposeListener(e -> PARTS.remove(getClass(), this));
  }

  @Override
  public Composite getParent() {
    return parent;
  }

  /**
   * Called by the injector after the constructor: the part is complete when listeners see it.
   * @param notifier the part creation notifier
   */
  @Inject
  public void notifyCreation(PartCreationNotifier notifier) {
    notifier.notifyPartCreated(this);
  }
}
