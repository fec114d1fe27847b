/*
 * On bundle start, this class stores the OSGi bundle context in a static field and registers the
 * process widget type with the shared registries: node distribution, open handling, wizard
 * creation and the type-to-graphical-edit-part mapping. On stop, only the stored context is
 * cleared, so getContext returns null before start and after stop.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.gef.EditPartFactories;
import com.dorvevia.studio.client.model.ui.actions.layout.distribute.ADistributeNodesAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenFactories;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the process widget type and its factories when the bundle starts
 */
public final class Activator implements BundleActivator {

	/**
	 * Static so other classes can reach the context through getContext without holding the
	 * activator.
	 */
	private static BundleContext context;

	/**
	 * Synchronized on the class, like setContext, so a reader on another thread sees the latest
	 * context written by start or stop.
	 */
	public static synchronized BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(final BundleContext bundleContext) {
		setContext(bundleContext);
		// This is the first use of ProcessWidgetTypes.WIDGET_PROCESS, which is not a compile-time
		// constant, so it loads that class and runs its static block, adding the type to the
		// widget and element collections.
		ADistributeNodesAction.register(ProcessWidgetTypes.WIDGET_PROCESS);
		OpenFactories.INSTANCE.register(ProcessWidgetOpenFactory.INSTANCE);
		WizardFactories.INSTANCE.register(ProcessWidgetWizardFactory.INSTANCE);
		EditPartFactories.INSTANCE.addGraphicalEditPartMapping(ProcessWidgetTypes.WIDGET_PROCESS,
				ProcessWidgetGraphicalEditPart.class);
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(final BundleContext bundleContext) {
		setContext(null);
	}

	private static synchronized void setContext(final BundleContext bundleContext) {
		context = bundleContext;
	}

}
