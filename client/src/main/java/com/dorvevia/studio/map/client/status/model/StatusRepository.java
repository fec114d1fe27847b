/*
 * Provides the status repository, registered with its superclass under the name "Statuses", which
 * e4 injection creates on demand as a singleton.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.ACommonRepository;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Centreon status repository.
 */
@Creatable
@Singleton
public class StatusRepository
    extends ACommonRepository {

  /** Constructor. */
  public StatusRepository() {
    super("Statuses"); //$NON-NLS-1$
  }

}
