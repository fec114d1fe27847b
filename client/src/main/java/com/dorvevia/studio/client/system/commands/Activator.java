/*
 * Keeps the OSGi bundle context in a static field from start until stop, so other code in the
 * bundle can reach it through the static getter, which returns null before start and after stop.
 */
package com.dorvevia.studio.client.system.commands;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

  private static BundleContext context;

  public static BundleContext getContext() {
    // Locks the same class monitor as the synchronized setter, so a reader sees the latest
    // context.
    synchronized (Activator.class) {
      return context;
    }
  }

  private static synchronized void setContext(BundleContext context) {
    Activator.context = context;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(BundleContext context) {
    setContext(context);
  }

  /*
   * (non-Javadoc)
   *
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(BundleContext context) {
    setContext(null);
  }

}
