/*
 * Keeps the OSGi bundle context in a static field while the bundle runs: start stores it, stop
 * clears it to null, and getContext reads it under the class lock.
 */
package com.dorvevia.studio.client.imp;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

  private static BundleContext context;

  public static synchronized BundleContext getContext() {
    return context;
  }

  private static synchronized void setContext(BundleContext context) {
    Activator.context = context;
  }

  @Override
  public void start(BundleContext context) {
    setContext(context);
  }

  @Override
  public void stop(BundleContext context) {
    setContext(null);
  }
}
