/*
 * Wraps the injected StatusRepository in a RepositoryDecorator whose strategy array holds exactly
 * one entry, the injected PreferenceApplierRepositoryStrategy. With @Creatable and @Singleton, e4
 * creates one shared instance on first request.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.preference.model.PreferenceApplierRepositoryStrategy;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Status repository decorated with the preference applier strategy.
 */
@Creatable
@Singleton
public class StatusRepositoryDecorator
    extends RepositoryDecorator {

  /** Constructor. */
  @Inject
  public StatusRepositoryDecorator(StatusRepository repository, PreferenceApplierRepositoryStrategy preferenceApplier) {
    super(repository, new IRepositoryStrategy[] { preferenceApplier });
  }

}
