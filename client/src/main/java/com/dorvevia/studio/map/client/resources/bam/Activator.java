/*
 * Keeps the OSGi bundle context in a static field so code that has no context injected can reach
 * it through getContext; start stores it and stop sets it back to null.
 */
package com.dorvevia.studio.map.client.resources.bam;

public final class Activator implements org.osgi.framework.BundleActivator {
  /**
   * Shared by all callers and guarded by the class lock through the two synchronized accessors; it
   * is null before start and after stop.
   */
  private static org.osgi.framework.BundleContext context;

  public static synchronized org.osgi.framework.BundleContext getContext() {
    return context;
  }

  private static synchronized void setContext(org.osgi.framework.BundleContext context) {
    Activator.context = context;
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(org.osgi.framework.BundleContext bundleContext) {
    setContext(bundleContext);
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(org.osgi.framework.BundleContext bundleContext) {
    setContext(null);
  }
}
