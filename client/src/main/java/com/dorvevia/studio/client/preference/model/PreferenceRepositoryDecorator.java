package com.dorvevia.studio.client.preference.model;

import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Repository for preferences.
 *
 */
@Creatable
@Singleton
public class PreferenceRepositoryDecorator extends RepositoryDecorator {

    /**
     * Constructor for persist injection. It initialize needed repository
     * strategy and decorate it with given strategies.
     * 
     * @param repository
     *            Preference repository.
     * @param strategy
     *            preference save strategy to apply.
     */
    @Inject
    public PreferenceRepositoryDecorator(final PreferenceRepository repository,
            final PreferenceSaveRepositoryStrategy strategy) {
        super(repository, new IRepositoryStrategy[] { strategy });
    }

}
