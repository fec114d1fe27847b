package com.dorvevia.studio.client.cxf;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public final class Activator implements BundleActivator {

  private static BundleContext context;

  /**
   * Returns the context of this bundle.
   * 
   * @return the context of this bundle
   */
  public synchronized static BundleContext getContext() {
    return context;
  }

  /**
   * Set the context of this bundle.
   * 
   * @param bundleContext
   *          the bundle context.
   */
  private synchronized static void setContext(final BundleContext bundleContext) {
    context = bundleContext;
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework .BundleContext)
   */
  @Override
  public void start(final BundleContext bundleContext) {
    setContext(bundleContext);
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework. BundleContext)
   */
  @Override
  public void stop(final BundleContext bundleContext) {
    setContext(null);
  }
}
