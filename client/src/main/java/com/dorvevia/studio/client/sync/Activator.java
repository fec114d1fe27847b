package com.dorvevia.studio.client.sync;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle {@link BundleActivator}.
 */
public final class Activator implements BundleActivator {

    /**
     * Bundle context.
     */
    private static BundleContext context;

    /**
     * Bundle context getter (used by services).
     *
     * @return the related bundle context
     */
    public static synchronized BundleContext getContext() {
        return Activator.context;
    }

    /**
     * Bundle context setter (used by {@link #start(BundleContext)} or {@link #stop(BundleContext)}).
     *
     * @param bundleContext related bundle context (or {@code null})
     */
    private static synchronized void setContext(final BundleContext bundleContext) {
        Activator.context = bundleContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext bundleContext) {
        Activator.setContext(bundleContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(final BundleContext bundleContext) {
        Activator.setContext(null);
    }
}
