/*
 * Wraps the injected resource repository in a single shared decorator that adds three strategies
 * to it: an indexer over metric-typed objects, a sorter on the label property, and a
 * service-to-metric strategy. Once the base constructor has installed them, the constructor looks
 * the sorter up again, points its root at this decorator and adds resource name as a sorting
 * value.
 */
package com.dorvevia.studio.map.client.resources.model.repository.decorators;

import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.IndexerRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.decoration.repository.SortRepositoryStrategy;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.repository.ResourceRepository;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceToMetricRepositoryStrategy;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Encapsulates the resource repository and adds decorators.
 *
 */
@Creatable
@Singleton
public final class ResourceRepositoryDecorator extends RepositoryDecorator {

	@Inject
	public ResourceRepositoryDecorator(ResourceRepository decorated) {
		// The strategy instances exist only once this call returns, so any further setup of them
		// must come after it.
		super(decorated, new IRepositoryStrategy[] {
				new IndexerRepositoryStrategy(true, new TypeDescriptor[] { StatusTypes.METRIC }),
				new SortRepositoryStrategy(new PropertyDescriptor<?>[] { AObject.LABEL }),
				new ServiceToMetricRepositoryStrategy()
		});

		// adapt returns the sorter built in the array above; the call passes this decorator as the
		// sorter's root and 1 together with the resource name property as its sorting values.
		SortRepositoryStrategy sorter = adapt(SortRepositoryStrategy.class);
		sorter.setRoot(this);
		sorter.setSortingValues(1, ResourcePropertyDescriptors.RESOURCE_NAME);

	}
}
