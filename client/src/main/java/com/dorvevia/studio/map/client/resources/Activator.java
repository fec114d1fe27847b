/*
 * Creates, at class initialization, a list serializer for ListOfLong that parses each string part
 * as a Long. On bundle start it stores the bundle context and registers the resource relation
 * factory in the shared NodeRelationFactories registry. On stop it clears the stored context.
 */
package com.dorvevia.studio.map.client.resources;

import com.dorvevia.studio.client.model.properties.AListPropertySerializer;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.resources.model.ListOfLong;
import com.dorvevia.studio.map.client.resources.model.relation.ResourceRelationFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

	static {
		new AListPropertySerializer<Long, ListOfLong>(
				ListOfLong.class,
				AListPropertySerializer.ConcreteInstance.DEFAULT
		) {

			// Fallback passed to StringUtils.parseLong, so a part it cannot parse as a number
			// becomes -1 in the list.
			private final Long error = -1L;

			@Override
			protected Long createElement(final String part) {
				return StringUtils.parseLong(part, this.error);
			}
		};
	}

	private static BundleContext context;

	/**
	 * Both accessors synchronize on the class, so a thread calling getContext sees the value last
	 * written by start or stop, and null after stop.
	 */
	public static synchronized BundleContext getContext() {
		return Activator.context;
	}

	private static synchronized void setContext(final BundleContext bundleContext) {
		Activator.context = bundleContext;
	}

	@Override
	public void start(final BundleContext bundleContext) {
		Activator.setContext(bundleContext);
		// register NODE FACTORIES
		NodeRelationFactories.INSTANCE.register(ResourceRelationFactory.INSTANCE);
	}

	@Override
	public void stop(final BundleContext bundleContext) {
		Activator.setContext(null);
	}
}
