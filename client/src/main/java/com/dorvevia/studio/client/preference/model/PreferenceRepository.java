package com.dorvevia.studio.client.preference.model;

import com.dorvevia.studio.client.model.ACommonRepository;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Preference repository. It always contains a hierachy of nodes.
 *
 */
@Creatable
@Singleton
public final class PreferenceRepository extends ACommonRepository {

    /**
     * Default constructor.
     */
    public PreferenceRepository() {
        super(null);
    }

}
