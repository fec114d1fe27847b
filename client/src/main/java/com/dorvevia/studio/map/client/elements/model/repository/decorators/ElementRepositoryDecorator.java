/*
 * Wraps the element repository in one injectable decorator that chains strategies. These cover ACL
 * application, status, preferences, links, remote loading through the element web service,
 * indexing of metric and downtime statuses, sorting by label and resource filtering. After the
 * chain is built, the constructor looks up the sort strategy and points it at this decorator as
 * its root.
 */
package com.dorvevia.studio.map.client.elements.model.repository.decorators;

import com.dorvevia.studio.client.acl.ACLApplierRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.IndexerRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RemoteRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.decoration.repository.SortRepositoryStrategy;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.preference.model.PreferenceApplierRepositoryStrategy;
import com.dorvevia.studio.map.client.elements.ElementWebService;
import com.dorvevia.studio.map.client.elements.model.repository.ElementRepository;
import com.dorvevia.studio.map.client.elements.model.ui.actions.link.LinkRepositoryStrategy;
import com.dorvevia.studio.map.client.status.model.StatusRepositoryStrategy;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public final class ElementRepositoryDecorator extends RepositoryDecorator {

	@Inject
	public ElementRepositoryDecorator(ElementWebService service, ElementRepository repository,
			StatusRepositoryStrategy statusStrategy, ACLApplierRepositoryStrategy aclStrategy,
			PreferenceApplierRepositoryStrategy preferenceApplier) {
		// The resource filter strategy receives the undecorated ElementRepository, so its node
		// lookups run against that repository and not against this decorator.
		super(repository, aclStrategy, statusStrategy, preferenceApplier, new LinkRepositoryStrategy(),
				new RemoteRepositoryStrategy(service),
				new IndexerRepositoryStrategy(false, StatusTypes.METRIC, StatusTypes.DOWNTIME),
				new SortRepositoryStrategy(AObject.LABEL), new ElementResourceFilterDecorator(repository));
		// The root is set after super returns because the arguments of an explicit super call
		// cannot refer to this.
		SortRepositoryStrategy sorter = adapt(SortRepositoryStrategy.class);
		sorter.setRoot(this);
	}

}
