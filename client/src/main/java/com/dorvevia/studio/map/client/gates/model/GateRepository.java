/*
 * Singleton repository of gates, created by dependency injection. It is titled with the localized
 * gates label and registers for selection notifications from the global repository.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.client.model.repository.GlobalRepository;
import com.dorvevia.studio.map.client.gates.messages.GateMessages;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public final class GateRepository extends ACommonRepository {

    @Inject
    public GateRepository(final GlobalRepository repository) {
        super(GateMessages.labelGates);
        registerSelectionListener(repository);
    }
}
