/*
 * Starts the plug-in by storing the bundle context and then reading three extension points from
 * the platform registry. For the property and type descriptor points, each contributed class is
 * loaded through its contributing bundle and every declared field is read, so the class's static
 * initializers run. For the node factory point, each contributed class is instantiated and
 * registered with NodeFactories.INSTANCE. The context must be stored first, because contributor
 * bundles are found by matching symbolic names against its bundles. Any failure is printed and
 * that contribution is skipped, and stop clears the context.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.model.node.INodeFactory;
import com.dorvevia.studio.client.model.node.NodeFactories;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 * 
 */
public final class Activator implements BundleActivator {

	/*
	 * Activator stuffs.
	 */

	// The bundle context.
	private static BundleContext bundleContext;

	/**
	 * Attribute of each configuration element that holds the fully qualified name of the
	 * contributed class.
	 */
	private static final String CLASS = "class"; //$NON-NLS-1$

	// Extension points ID.
	private static final String NODE_FACTORIES = "com.dorvevia.studio.client.model.nodeFactories"; //$NON-NLS-1$
	private static final String TYPE_DESCRIPTORS = "com.dorvevia.studio.client.model.typeDescriptors"; //$NON-NLS-1$
	private static final String PROPERTY_DESCRIPTORS = "com.dorvevia.studio.client.model.propertyDescriptors"; //$NON-NLS-1$

	/**
	 * Synchronized like setContext, so callers see the value written by start or stop; it is null
	 * before start and after stop.
	 */
	public static synchronized BundleContext getContext() {
		return bundleContext;
	}

	/**
	 * Linear scan over all installed bundles that returns the first one whose symbolic name
	 * matches, or null when none does.
	 */
	private static Bundle
			getBundleBySymbolicName(final BundleContext bundleContext, final String symbolicName) {
		for (final Bundle bundle : bundleContext.getBundles()) {
			if (bundle.getSymbolicName().equals(symbolicName)) {
				return bundle;
			}
		}
		return null;
	}

	/**
	 * Loads a set of property/type descriptors from a extension point.
	 * 
	 * @param identifier
	 *            the extension point unique identifier.
	 */
	private static void loadPropertyDescriptors(final IExtensionRegistry registry,
			final String identifier) {
		// Retrieves descriptors' configuration elements.
		for (final IConfigurationElement configurationElement : registry
				.getConfigurationElementsFor(identifier)) {
			// A contribution's namespace identifier is its bundle's symbolic name, and loading
			// through that bundle finds classes this plug-in cannot see itself.
			final Bundle contributor =
					getBundleBySymbolicName(bundleContext,
							configurationElement.getNamespaceIdentifier());
			if (contributor != null) {
				final String className = configurationElement.getAttribute(CLASS);
				try {
					// Loads the class and executes the static initialization block.
					final Class<?> clazz = contributor.loadClass(className);
					for (final Field field : clazz.getDeclaredFields()) {
						// Remembers the original flag so private fields can be read and then
						// restored to their former state afterwards.
						final boolean toggle = field.isAccessible();
						if (!toggle) {
							field.setAccessible(true);
						}
						try {
							// The value is discarded; reading a field initializes the class, which
							// is what runs its static blocks.
							field.get(null);
						} catch (final IllegalArgumentException e) {
							// cannot happen.
							e.printStackTrace();
						} catch (final IllegalAccessException e) {
							// cannot happen
							e.printStackTrace();
						}
						if (!toggle) {
							field.setAccessible(false);
						}
					}
				} catch (final ClassNotFoundException e) {
					// Should never occur.
					e.printStackTrace();
				}
			}
		}
	}

	private static void registerFactories(final IExtensionRegistry registry) {
		for (final IConfigurationElement configurationElement : registry
				.getConfigurationElementsFor(NODE_FACTORIES)) {
			final Bundle contributor =
					getBundleBySymbolicName(bundleContext,
							configurationElement.getNamespaceIdentifier());
			if (contributor != null) {
				final String className = configurationElement.getAttribute(CLASS);
				try {
					final Class<?> factoryClass = contributor.loadClass(className);
					// Needs an accessible no-arg constructor; a class that does not implement
					// INodeFactory fails the cast and is caught below.
					final INodeFactory factory = (INodeFactory) factoryClass.newInstance();
					NodeFactories.INSTANCE.register(factory);
				} catch (final ClassNotFoundException e) {
					e.printStackTrace();
				} catch (final InstantiationException e) {
					e.printStackTrace();
				} catch (final IllegalAccessException e) {
					e.printStackTrace();
				} catch (final ClassCastException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static synchronized void setContext(final BundleContext bundleContext) {
		Activator.bundleContext = bundleContext;
	}

	@Override
	public void
			start(final BundleContext bundleContext) {
		// Must come before the loaders below, since getBundleBySymbolicName reads the stored
		// context.
		setContext(bundleContext);
		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		loadPropertyDescriptors(registry, PROPERTY_DESCRIPTORS);
		loadPropertyDescriptors(registry, TYPE_DESCRIPTORS);
		// Factories are registered only after both descriptor sets have had their classes
		// initialized.
		registerFactories(registry);
	}

	@Override
	public void stop(final BundleContext bundleContext) {
		// Drops the stored context so getContext returns null once the bundle is stopped.
		setContext(null);
	}

}
