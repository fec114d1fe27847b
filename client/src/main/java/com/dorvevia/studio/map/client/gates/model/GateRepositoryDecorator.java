/*
 * Assembles the gate repository from its strategies: access control, preferences, gate image
 * handling, remote loading through the gate web service, and sorting by label. It is a singleton
 * made by injection. After the base constructor has run, it gives the sort strategy a reference to
 * itself as root.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.acl.ACLApplierRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RemoteRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.decoration.repository.SortRepositoryStrategy;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.preference.model.PreferenceRepositoryStrategy;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class GateRepositoryDecorator extends RepositoryDecorator {

    @Inject
    public GateRepositoryDecorator(final GateWebService gateWebService, final GateRepository gateRepository,
            final ACLApplierRepositoryStrategy aclApplierRepositoryStrategy,
            final PreferenceRepositoryStrategy preferenceRepositoryStrategy,
            final GateRepositoryStrategy gateRepositoryStrategy) {

        super(gateRepository, aclApplierRepositoryStrategy, preferenceRepositoryStrategy, gateRepositoryStrategy,
                new RemoteRepositoryStrategy(gateWebService), new SortRepositoryStrategy(AObject.LABEL));

        // This step comes after super because Java forbids passing this as an argument to the
        // super call. adapt looks up the sort strategy instance that was created there.
        final SortRepositoryStrategy sortRepositoryStrategy = adapt(SortRepositoryStrategy.class);
        sortRepositoryStrategy.setRoot(this);
    }
}
