package com.dorvevia.studio.client.statistics;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator manages the plug-in life cycle.
 */
public final class Activator implements BundleActivator {
    private static BundleContext context;

    /**
     * Gets the context.
     *
     * @return the context
     */
    public static synchronized BundleContext getContext() {
        return context;
    }

    /**
     * Sets the context.
     *
     * @param bundleContext the new context
     */
    private static synchronized void setContext(BundleContext bundleContext) {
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
