/*
 * Gives the DomainLayer base its service-specific lookups. Legacy IResource services are fetched
 * through ResourceBusinessService, and Service::new is registered as the conversion into the v2
 * Service model.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.Service;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class ServiceDomainLayer extends DomainLayer<IResource, Service> {

  @Autowired private ResourceBusinessService resourceService;

  ServiceDomainLayer() {
    // The conversion is assigned in the constructor, so it is set as soon as the object exists.
    convertLegacyModel = Service::new;
  }

  @Override
  public Optional<IResource> retrieveLegacyModel(StudioSession session, Long id)
      throws RepositoryException {
    // Wraps the single id in a one-element list and keeps only the first match, so an empty result
    // gives an empty Optional.
    return resourceService.getServiceList(session, Arrays.asList(id)).stream().findFirst();
  }

  @Override
  public Collection<IResource> retrieveLegacyModels(StudioSession session)
      throws RepositoryException {
    // Passes null for the id list, where the single-item lookup above passes one id.
    return resourceService.getServiceList(session, null);
  }
}
