package com.dorvevia.studio.client.zest;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public final class Activator implements BundleActivator {

    private static BundleContext context;

    /**
     * Returns the bundle context
     *
     * @return the bundle context, or null when the bundle is stopped
     */
    public synchronized static BundleContext getContext() {
        return context;
    }
    /**
     * Sets the bundle context
     *
     * @param bundleContext
     */
    private synchronized static void setContext(BundleContext bundleContext) {
        context = bundleContext;
    }

    @Override
    public void start(BundleContext bundleContext) {
        setContext(bundleContext);
    }

    @Override
    public void stop(BundleContext bundleContext) {
        setContext(null);
    }
}
