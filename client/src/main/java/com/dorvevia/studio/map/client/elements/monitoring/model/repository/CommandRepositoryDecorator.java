/*
 * Injectable single-instance wrapper around the shared CommandRepository. It attaches two
 * strategies: the injected ACL strategy and a remote strategy built on the monitoring web service.
 * The injector supplies the repository, the service and the ACL strategy.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.repository;

import com.dorvevia.studio.client.acl.ACLApplierRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RemoteRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringWebService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Decorator for commands repository
 *
 */
@Creatable
@Singleton
public class CommandRepositoryDecorator extends RepositoryDecorator {

	/**
	 * Constructor
	 * 
	 * @param repository
	 * @param service
	 * @param aclStrategy
	 */
	@Inject
	public CommandRepositoryDecorator(final CommandRepository repository,
			final MonitoringWebService service, final ACLApplierRepositoryStrategy aclStrategy) {
		// The ACL strategy comes injected and is listed first. The RemoteRepositoryStrategy is
		// created here from the service, so each decorator holds its own remote strategy.
		super(repository, new IRepositoryStrategy[] { aclStrategy,
				new RemoteRepositoryStrategy(service) });
	}

}
