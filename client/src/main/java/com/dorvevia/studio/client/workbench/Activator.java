package com.dorvevia.studio.client.workbench;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 */
public final class Activator
    implements
        BundleActivator {
    /**
     * Bundle context.
     */
    private static BundleContext context;

    /**
     * Get bundle context.
     * 
     * @return Bundle context.
     */
    public static synchronized BundleContext getContext() {
        return context;
    }

    /**
     * Set bundle context.
     * 
     * @param context Bundle context.
     */
    private static synchronized void setContext(final BundleContext context) {
        Activator.context=context;
    }

    @Override
    public void start(final BundleContext context) {
        setContext(context);
    }

    @Override
    public void stop(final BundleContext context) {
        setContext(null);
    }
}
