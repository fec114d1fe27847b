package com.dorvevia.studio.client.authentication;

import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.authentication.model.AuthenticationWizardFactory;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Component activator that describe the component behaviour.
 */
public final class Activator implements BundleActivator {

    /**
     * Bundle context.
     */
    private static BundleContext context;

    /**
     * Returns the context of the current bundle.
     *
     * @return the bundle context.
     */
    public static synchronized BundleContext getContext() {
        return Activator.context;
    }

    /**
     * Setter for the context.
     *
     * @param context
     *            the bundle context to set.
     */
    private static synchronized void setContext(final BundleContext context) {
        Activator.context = context;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext bundleContext) {
        setContext(bundleContext);

        WizardFactories.INSTANCE
        .register(AuthenticationWizardFactory.INSTANCE);

        TypeHierarchy.register(StudioTypes.REPOSITORY,
                AuthenticationTypes.PROFILE);
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void stop(final BundleContext bundleContext) {
        setContext(null);
    }
}
