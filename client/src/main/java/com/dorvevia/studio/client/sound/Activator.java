/*
 * Keeps the bundle context the OSGi framework passes to start in a static field, so other code can
 * read it through getContext; it is null before start and after stop.
 */
package com.dorvevia.studio.client.sound;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {
  /**
   * Read and written only through the synchronized accessors, so a context set in start is visible
   * to other threads.
   */
  private static BundleContext context;

  public static synchronized BundleContext getContext() {
    return context;
  }

  private static synchronized void setContext(BundleContext bundleContext) {
    context = bundleContext;
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(BundleContext bundleContext) {
    setContext(bundleContext);
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(BundleContext bundleContext) {
    setContext(null);
  }
}
