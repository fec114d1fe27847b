package com.dorvevia.studio.client.acl;

import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RemoteRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Decorator of the ACL repository: the rules added, changed or removed
 * through it are sent to the server.
 */
@Creatable
@Singleton
public class ACLRepositoryDecorator extends RepositoryDecorator {

    @Inject
    public ACLRepositoryDecorator(final ACLRepository repository, final ACLWebService service) {
        super(repository, new IRepositoryStrategy[] { new RemoteRepositoryStrategy(service) });
    }
}
