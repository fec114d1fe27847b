package com.dorvevia.studio.client.exceptions;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

    /** The Bundle context. */
    private static BundleContext context;

    /**
     * Provide the bundle context
     *
     * @return the bundle context
     */
    public static synchronized BundleContext getContext() {
        return context;
    }

    /**
     * Change the bundle context
     *
     * @param bundleContext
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
