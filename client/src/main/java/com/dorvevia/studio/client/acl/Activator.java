package com.dorvevia.studio.client.acl;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * An activator controls the plug-in life cycle.
 */
public final class Activator implements BundleActivator {

    /** The bundle context. */
    private static BundleContext context;

    public static synchronized BundleContext getContext() {
        return context;
    }

    /**
     * Sets the bundle context.
     * 
     * @param bundleContext
     *            the context to set.
     */
    private static synchronized void setContext(BundleContext bundleContext) {
        context = bundleContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(BundleContext bundleContext) {
        setContext(bundleContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(BundleContext bundleContext) {
        setContext(null);
    }

}
