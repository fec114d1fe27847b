/*
 * Keeps the OSGi bundle context in a static field while the bundle is active so other code can
 * fetch it; start stores it and stop clears it, so getContext returns null outside that window.
 */
package com.dorvevia.studio.client.events;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator :
 * 
 * OSGI bundle activator keeping the bundle context
 *
 */
public final class Activator implements BundleActivator {

    /**
     * Read and written only through the synchronized accessors, which share the class lock.
     */
    private static BundleContext context;

    public static synchronized BundleContext getContext() {
        return context;
    }

    private static synchronized void setContext(final BundleContext context) {
        Activator.context = context;
    }

    @Override
    public void start(final BundleContext bundleContext) {
        setContext(bundleContext);
    }

    @Override
    public void stop(final BundleContext bundleContext) {
        setContext(null);
    }

}
