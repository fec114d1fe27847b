/*
 * Adapts service groups for the child-aware domain layer. Groups come from ResourceBusinessService
 * as legacy IResource objects and are converted to ServiceGroup. Their children are converted to
 * Service and attached through the group's addService. The constructor wires the three functions
 * the base class works with.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.v2.Service;
import com.dorvevia.studio.map.server.model.v2.ServiceGroup;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class ServiceGroupDomainLayer
    extends DomainLayerWithChildren<IResource, ServiceGroup, Service> {

  @Autowired private ResourceBusinessService resourceService;

  ServiceGroupDomainLayer() {
    convertLegacyModel = ServiceGroup::new;
    convertLegacyChild = Service::new;
    // This is curried: given a group, it returns that group's addService method, so each converted
    // Service is added to its own parent.
    addChildToParent = serviceGroup -> serviceGroup::addService;
  }

  @Override
  public Optional<IResource> retrieveLegacyModel(StudioSession session, Long id)
      throws RepositoryException {
    return resourceService.getServiceGroupList(session, Arrays.asList(id)).stream().findFirst();
  }

  @Override
  public Collection<IResource> retrieveLegacyModels(StudioSession session)
      throws RepositoryException {
    return resourceService.getServiceGroupList(session, null);
  }

  @Override
  protected Collection<IResource> retrieveLegacyChildren(IResource parent) {
    // Children are read straight from the legacy resource, with no further repository call.
    return parent.getChildren();
  }
}
