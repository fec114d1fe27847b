/*
 * When the OSGi bundle starts, stores its bundle context in a static field that getContext reads.
 * It also registers the gate open factory, the gate wizard factory and the gate type (as a child
 * of the repository type) in the shared registries. Stopping the bundle only clears the stored
 * context.
 */
package com.dorvevia.studio.map.client.gates;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenFactories;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.gates.ui.GateOpenFactory;
import com.dorvevia.studio.map.client.gates.ui.GateWizardFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Gate module's activator.
 *
 */
public final class Activator implements BundleActivator {

    /**
     * The bundle context.
     */
    private static BundleContext context;

    /**
     * Both accessors synchronize on the class, so a context set in start or cleared in stop is
     * seen by any thread. Callers get null before start and after stop.
     */
    public static synchronized BundleContext getContext() {
        return context;
    }

    private static synchronized void setContext(final BundleContext context) {
        Activator.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext bundleContext) {
        Activator.setContext(bundleContext);
        OpenFactories.INSTANCE.register(GateOpenFactory.INSTANCE);
        WizardFactories.INSTANCE.register(GateWizardFactory.INSTANCE);
        TypeHierarchy.register(StudioTypes.REPOSITORY, GateTypes.GATE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(final BundleContext bundleContext) {
        Activator.setContext(null);
    }

}
