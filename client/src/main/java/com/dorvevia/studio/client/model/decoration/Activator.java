package com.dorvevia.studio.client.model.decoration;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Used to store activator context.
 */
public final class Activator implements BundleActivator {

    /**
     * Activator context.
     */
    private static BundleContext context;

    /**
     * Gets activator context value.
     * 
     * @return Activator context value.
     */
    public static synchronized BundleContext getContext() {
        return context;
    }

    /**
     * Sets activator context value.
     * 
     * @param bundleContext Bundle context.
     */
    private static synchronized void setContext(
            final BundleContext bundleContext) {
        context = bundleContext;
    }

    /**
     * Default constructor.
     */
    public Activator() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext bundleContext) {
        setContext(bundleContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(final BundleContext bundleContext) {
        setContext(null);
    }
}
