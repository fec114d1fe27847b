/*
 * Bundle lifecycle hook that, on start, stores the bundle context in a static field and registers
 * the command wizard factory with the shared wizard registry, and on stop clears the stored
 * context.
 */
package com.dorvevia.studio.map.client.elements.monitoring;

import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.map.client.elements.monitoring.model.ui.dialogs.CommandWizardFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

  private static BundleContext context;

  /**
   * Synchronized with the setter, so callers see the context stored by start, or null once stop
   * has run.
   */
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
  public void start(BundleContext bundleContext) {
    setContext(bundleContext);
    WizardFactories.INSTANCE.register(CommandWizardFactory.INSTANCE);
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext bundleContext) {
    setContext(null);
  }
}
