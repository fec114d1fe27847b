package com.dorvevia.studio.client.media.ui;

import com.dorvevia.studio.client.model.ui.MediaImageOpenFactory;
import com.dorvevia.studio.client.model.ui.MediaSoundOpenFactory;
import com.dorvevia.studio.client.model.ui.MediaWizardFactory;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenFactories;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 * 
 */
public final class Activator implements BundleActivator {

  private static BundleContext    context;

  /**
   * Getter for <code>context</code>
   * 
   * @return the context in the bundle context
   */
  public static synchronized BundleContext getContext() {
    return context;
  }

  /**
   * Setter for <code>context</code>
   * 
   * @param bundleContext
   *          a {@link BundleContext} instance
   */
  private static synchronized void setContext(BundleContext bundleContext) {
    context = bundleContext;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(BundleContext bundleContext) {
    setContext(bundleContext);
    WizardFactories.INSTANCE.register(MediaWizardFactory.INSTANCE);
    OpenFactories.INSTANCE.register(MediaImageOpenFactory.INSTANCE);
    OpenFactories.INSTANCE.register(MediaSoundOpenFactory.INSTANCE);
  }

  /**
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(BundleContext bundleContext) {
    setContext(null);
  }

}
