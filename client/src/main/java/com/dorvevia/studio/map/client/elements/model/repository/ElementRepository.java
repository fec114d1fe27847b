/*
 * Provides the single injectable repository that holds map elements, labelled with the elements
 * message. When it is constructed, it hooks itself to the injected global repository through the
 * inherited selection-listener registration.
 */
package com.dorvevia.studio.map.client.elements.model.repository;

import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.client.model.repository.GlobalRepository;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * The Class ElementRepository.
 */
@Creatable
@Singleton
public final class ElementRepository extends ACommonRepository {

	/**
	 * Instantiates a new element repository.
	 */
	@Inject
	public ElementRepository(GlobalRepository repository) {
		// The label goes to the parent constructor first because Java requires the super call
		// before the listener hookup can run.
		super(ElementMessages.labelElements);
		// Register repository to global one
		registerSelectionListener(repository);
	}

}
