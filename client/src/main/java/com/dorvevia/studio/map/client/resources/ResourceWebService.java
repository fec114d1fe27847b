/*
 * Fetches hosts, host groups, services, service groups, meta services and pollers from a remote
 * web service port and turns each returned DTO into a client node. get() picks one private fetch
 * method by type descriptor. Each fetch checks isInit(), calls the port with the id list, converts
 * each DTO through a static dtoTo* helper, and wraps the node in a RESOURCES relation whose source
 * is the matching injected repository. Service and meta-service nodes also get METRIC child
 * relations built from their metric DTOs. Failures are reported through the shared
 * BrokerEventManager and give an empty list; the other IWebService operations throw.
 */
package com.dorvevia.studio.map.client.resources;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.PropertiesMapper;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.map.client.resources.model.ListOfLong;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.object.HostGroupResource;
import com.dorvevia.studio.map.client.resources.model.object.HostResource;
import com.dorvevia.studio.map.client.resources.model.object.MetaServiceResource;
import com.dorvevia.studio.map.client.resources.model.object.PollerResource;
import com.dorvevia.studio.map.client.resources.model.object.ServiceGroupResource;
import com.dorvevia.studio.map.client.resources.model.object.ServiceResource;
import com.dorvevia.studio.map.client.resources.model.repository.HostGroupRepository;
import com.dorvevia.studio.map.client.resources.model.repository.HostRepository;
import com.dorvevia.studio.map.client.resources.model.repository.MetaServiceRepository;
import com.dorvevia.studio.map.client.resources.model.repository.PollerRepository;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceGroupRepository;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceRepository;
import com.dorvevia.studio.map.client.status.StatusWebService;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;
import com.dorvevia.studio.map.resource.ResourceHostDto;
import com.dorvevia.studio.map.resource.ResourceHostGroupDto;
import com.dorvevia.studio.map.resource.ResourceMetaDto;
import com.dorvevia.studio.map.resource.ResourcePollerDto;
import com.dorvevia.studio.map.resource.ResourceServiceDto;
import com.dorvevia.studio.map.resource.ResourceServiceGroupDto;
import com.dorvevia.studio.map.resourceservice.ResourceFault;
import com.dorvevia.studio.map.resourceservice.ResourcePortType;
import com.dorvevia.studio.map.status.MetricDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Web service to retrieve all resources from Centreon
 */
@Creatable
@Singleton
public final class ResourceWebService extends AWebService<ResourcePortType> implements IWebService {

  /**
   * Passed to every HostResource, and used as the source of each host's RESOURCES relation in
   * getHosts.
   */
  private final HostRepository hostRepository;

  private final PollerRepository pollerRepository;

  private final ServiceRepository serviceRepository;

  private final HostGroupRepository hostGroupRepository;

  private final MetaServiceRepository metaServiceRepository;

  private final ServiceGroupRepository serviceGroupRepository;

  /**
   * Shared sink for ExceptionEvent and trace LogEvent messages; every post goes through async, so
   * fetch methods never wait on delivery.
   */
  private final BrokerEventManager eventManager;

  /**
   * Create a {@link HostGroupResource} from a {@link ResourceHostGroupDto}
   * 
   * @param dto
   *          {@link ResourceHostGroupDto} to convert
   * @param hostGroupRepository
   *          {@link HostGroupRepository} to use with host group
   * @return the {@link HostGroupResource}
   */
  private static HostGroupResource dtoToHostGroupResource(final ResourceHostGroupDto dto,
    final HostGroupRepository hostGroupRepository) {
    // The member host ids from the DTO travel as one extra IDS property holding a ListOfLong, so
    // the group node carries its membership alongside the mapped DTO properties.
    PropertyValue ids = new PropertyValue(ResourcePropertyDescriptors.IDS,
      new ListOfLong(dto.getHosts()));

    // The extra ids property is handed to dtoToProperties next to the raw DTO properties, so it
    // lands in the same collection the resource is built from.
    return new HostGroupResource(dto.getId(),
      PropertiesMapper.dtoToProperties(dto.getProperties(), ids), hostGroupRepository);
  }

  /**
   * Create a {@link HostResource} from a {@link ResourceHostDto}
   * 
   * @param dto
   *          {@link ResourceHostDto} to convert
   * @param hostRepository
   *          {@link HostRepository} to use with resources
   * @return the {@link HostResource}
   */
  private static HostResource dtoToHostResource(final ResourceHostDto dto,
    final HostRepository hostRepository) {
    // Hosts carry no metrics or extra properties, so the node is built only from the id, the
    // mapped properties and the repository.
    return new HostResource(dto.getId(), PropertiesMapper.dtoToProperties(dto.getProperties()),
      hostRepository);
  }

  /**
   * Create a {@link MetaServiceResource} from a {@link ResourceMetaDto}
   * 
   * @param metaServiceDto
   *          {@link ResourceMetaDto} to convert
   * @param metaServiceRepository
   *          {@link MetaServiceRepository} to use with resources
   * @param eventManager
   *          {@link BrokerEventManager} to log message
   * @return the {@link MetaServiceResource}
   */
  private static MetaServiceResource dtoToMetaServiceResource(
    final ResourceMetaDto metaServiceDto, final MetaServiceRepository metaServiceRepository,
    final BrokerEventManager eventManager) {
    // The node is created before its metrics, because each metric relation below needs it as the
    // relation source.
    MetaServiceResource metaServiceResource = new MetaServiceResource(metaServiceDto.getId(),
      PropertiesMapper.dtoToProperties(metaServiceDto.getProperties()), metaServiceRepository);

    List<MetricDto> metricsDto = metaServiceDto.getMetrics();
    // Sized to the metric count, which is the upper bound: metrics that fail to convert are
    // skipped.
    Collection<INodeRelation> childRelationships = new ArrayList<INodeRelation>(metricsDto.size());

    for (MetricDto metricDto : metricsDto) {
      // Metric conversion is delegated to the status web service so metrics are built the same way
      // in both places; a null result marks a DTO that could not be converted.
      INode metric = StatusWebService.dtoToMetric(metricDto);

      /*
       * Warns if metric is null
       */
      if (metric == null) {
        // A failed metric is reported but does not abort the build: the meta service is still
        // returned with the metrics that did convert. The message names the id split into its two
        // halves by unmerge.
        eventManager
          .async(new ExceptionEvent(new Exception("Cannot create metric on " + unmerge(metaServiceDto.getId())))); //$NON-NLS-1$

      } else {
        // The relation id is the metric's own id, not a fresh sequence number, so the same metric
        // always yields the same relation id.
        INodeRelation serviceToMetricRelation = NodeRelationFactories.INSTANCE.create(StatusTypes.METRIC, metric.getId(),
          metaServiceResource, metric);
        childRelationships.add(serviceToMetricRelation);
      }
    }

    // Relations are attached in one batch after the loop; with no metrics, or none convertible, an
    // empty collection is added.
    metaServiceResource.addRelations(childRelationships);

    return metaServiceResource;
  }

  /**
   * Create a {@link PollerResource} from a {@link ResourcePollerDto}
   * 
   * @param dto
   *          {@link ResourcePollerDto} to convert
   * @param pollerRepository
   *          {@link PollerRepository} to use with resources
   * @return the {@link PollerResource}
   */
  private static PollerResource dtoToPollerResource(final ResourcePollerDto dto,
    final PollerRepository pollerRepository) {
    // Pollers need only id, mapped properties and repository; no relations or extra properties are
    // added.
    return new PollerResource(dto.getId(), PropertiesMapper.dtoToProperties(dto.getProperties()),
      pollerRepository);
  }

  /**
   * Create a {@link ServiceGroupResource} from a {@link ResourceServiceGroupDto}
   * 
   * @param dto
   *          {@link ResourceServiceGroupDto}
   * @param serviceGroupRepository
   *          {@link ServiceGroupRepository} to use with {@link ServiceGroupResource}.
   * @return the {@link ServiceGroupResource}
   */
  private static INode dtoToServiceGroupResource(final ResourceServiceGroupDto dto,
    final ServiceGroupRepository serviceGroupRepository) {
    // As for host groups, the member service ids become one IDS property holding a ListOfLong.
    PropertyValue ids = new PropertyValue(ResourcePropertyDescriptors.IDS,
      new ListOfLong(dto.getServices()));

    // The declared return type is INode even though a ServiceGroupResource is built;
    // getServiceGroups only needs the INode view.
    return new ServiceGroupResource(dto.getId(),
      PropertiesMapper.dtoToProperties(dto.getProperties(), ids), serviceGroupRepository);
  }

  /**
   * Create a {@link ServiceResource} from a {@link ResourceServiceDto}
   * 
   * @param servicesDto
   *          {@link ResourceServiceDto} to convert
   * @param serviceRepository
   *          {@link ServiceRepository} to use with resources
   * @param eventManager
   *          {@link BrokerEventManager} to send exception or debug message
   * @return the {@link ServiceResource}
   */
  private static ServiceResource dtoToServiceResource(final ResourceServiceDto servicesDto,
    final ServiceRepository serviceRepository, final BrokerEventManager eventManager) {
    // The returned collection is added to below, so this method relies on dtoToProperties
    // returning a collection that accepts additions.
    Collection<PropertyValue> values = PropertiesMapper.dtoToProperties(servicesDto.getProperties());

    /*
     * Add status/output
     */
    PropertyValue output = new PropertyValue(StatusPropertyDescriptors.STATUS_OUTPUT,
      servicesDto.getOutput());
    // The plugin output from the DTO is stored as a STATUS_OUTPUT property alongside the resource
    // properties, so the service node carries its latest output from the moment it is built.
    values.add(output);

    // Built before the metric loop because each metric relation below uses this node as its
    // source.
    ServiceResource serviceResource = new ServiceResource(servicesDto.getId(), values,
      serviceRepository);

    List<MetricDto> metricsDto = servicesDto.getMetrics();
    Collection<INodeRelation> childRelationships = new ArrayList<INodeRelation>(metricsDto.size());

    // Same metric handling as for meta services: convertible metrics become METRIC relations keyed
    // by metric id, and failures are reported and skipped.
    for (MetricDto metricDto : metricsDto) {
      INode metric = StatusWebService.dtoToMetric(metricDto);

      /*
       * Warns if metric is null
       */
      if (metric == null) {
        // The failure message shows the service id through unmerge, as two numbers rather than the
        // raw long.
        eventManager
          .async(new ExceptionEvent(new Exception("Cannot create metric on " + unmerge(servicesDto.getId())))); //$NON-NLS-1$
      } else {
        INodeRelation serviceToMetricRelation = NodeRelationFactories.INSTANCE.create(StatusTypes.METRIC, metric.getId(),
          serviceResource, metric);
        childRelationships.add(serviceToMetricRelation);
      }
    }

    // All metric relations are attached at once; a service with no metric DTOs still gets an empty
    // batch.
    serviceResource.addRelations(childRelationships);

    return serviceResource;
  }

  /**
   * Split a merged id into its host part (high 32 bits) and service part (low 32 bits).
   */
  private static String unmerge(final Long id) {
    // Subtracting the sign-extended low 32 bits leaves only the high half, which the shift brings
    // down. Example: id = (5L << 32) + 7 gives (int) id = 7, then (id - 7) >> 32 = 5. A null id
    // throws NullPointerException on unboxing.
    long h = (id - (int) (long) id) >> 32;
    // The low half is what is left after removing the high half: for the example above, id - (5 <<
    // 32) = 7. Because the cast is signed, a low half of 0x80000000 or more comes out negative and
    // the high half one larger; e.g. (5L << 32) + 0x80000000 gives host 6 service -2147483648.
    long s = ((long) id) - (h << 32);
    String host = String.valueOf(h);
    String service = String.valueOf(s);

    // Produces text such as "host 5 service 7", used only inside the metric failure messages.
    return "host " + host + " service " + service; //$NON-NLS-1$ //$NON-NLS-2$

  }

  /**
   * {@link Inject} constructor.
   * 
   * @param hostRepository
   *          {@link HostRepository}
   * @param pollerRepository
   *          {@link PollerRepository}
   * @param serviceRepository
   *          {@link ServiceRepository}
   * @param hostGroupRepository
   *          {@link HostGroupRepository}
   * @param metaServiceRepository
   *          {@link MetaServiceRepository}
   * @param serviceGroupRepository
   *          {@link ServiceGroupRepository}
   * @param eventManager
   *          {@link BrokerEventManager}
   */
  @Inject
  public ResourceWebService(final BrokerEventManager eventManager,
    final HostRepository hostRepository, final PollerRepository pollerRepository,
    final ServiceRepository serviceRepository, final HostGroupRepository hostGroupRepository,
    final MetaServiceRepository metaServiceRepository,
    final ServiceGroupRepository serviceGroupRepository) {
    // The superclass is given the relative WSDL path and the port interface. Gzip is requested
    // unless Configuration.SKIP_GZIP is set.
    super("/centreon-studio/services/resource?wsdl", ResourcePortType.class, !Configuration.SKIP_GZIP);
    // All collaborators are injected and stored once; the class is a singleton, so these instances
    // are shared by every fetch.
    this.eventManager = eventManager;
    this.hostRepository = hostRepository;
    this.pollerRepository = pollerRepository;
    this.serviceRepository = serviceRepository;
    this.hostGroupRepository = hostGroupRepository;
    this.metaServiceRepository = metaServiceRepository;
    this.serviceGroupRepository = serviceGroupRepository;
  }

  @Override
  public Map<INode, Collection<INodeRelation>> create(
    final Map<INode, Collection<INodeRelation>> nodeToRelations) {
    // IllegalAccessError is an Error, not an Exception, so callers catching Exception do not
    // intercept it; the same holds for every other throwing operation here except
    // getElementsByIds.
    throw new IllegalAccessError();
  }

  /**
   * Only reads are served here; callers choose the resource kind through the type descriptor.
   */
  public List<INodeRelation> get(final TypeDescriptor type, final List<Long> ids) {
    List<INodeRelation> relations;

    // Descriptors are compared by identity, so only the exact ResourceTypes constants match; an
    // equal but distinct descriptor falls through to the empty list.
    if (type == ResourceTypes.RESOURCE_HOST) {
      relations = getHosts(ids);
    } else if (type == ResourceTypes.RESOURCE_HOST_GROUP) {
      relations = getHostGroups(ids);
    } else if (type == ResourceTypes.RESOURCE_SERVICE_GROUP) {
      relations = getServiceGroups(ids);
    } else if (type == ResourceTypes.RESOURCE_SERVICE_META) {
      relations = getMetaServices(ids);
    } else if (type == ResourceTypes.RESOURCE_POLLER) {
      relations = getPollers(ids);
    } else if (type == ResourceTypes.RESOURCE_SERVICE) {
      relations = getServices(ids);
    } else {
      // An unknown or null type is not an error: it returns an immutable empty list, as do the
      // fetch methods on failure, so callers must not add to the result.
      relations = Collections.emptyList();
    }

    return relations;

  }

  @Override
  public List<INodeRelation> getElementsByIds(final List<Long> ids) {
    // Unlike the other rejected operations, this one throws an ordinary runtime exception.
    throw new UnsupportedOperationException();
  }

  @Override
  public List<INodeRelation> getElementsByTypes(final List<TypeDescriptor> types) {
    throw new IllegalAccessError();
  }

  @Override
  public List<INodeRelation> getRelationsByIds(final List<Long> ids) {
    throw new IllegalAccessError();
  }

  @Override
  public boolean remove(final Map<INode, Collection<INodeRelation>> nodeToRelations) {
    throw new IllegalAccessError();
  }

  @Override
  public void update(final Collection<INode> objects) {
    throw new IllegalAccessError();
  }

  @Override
  public void updateRelation(final Collection<INodeRelation> relations) {
    throw new IllegalAccessError();
  }

  /**
   * Retrieve all host groups
   * 
   * @param ids
   *          {@link List} of ids
   * @return the {@link List} of {@link INodeRelation} downloaded
   */
  private List<INodeRelation> getHostGroups(final List<Long> ids) {
    // Before the port is ready there is nothing to call, so the fetch returns an empty list
    // without logging or reporting anything.
    if (!isInit()) {
      return Collections.emptyList();
    }

    // The tracker label records the request: a null id list prints "all", while e.g. ids [4, 9]
    // print "2 [4, 9]".
    StepTimeTracker counter = new StepTimeTracker("ResourceWebService.getHostGroups() " //$NON-NLS-1$
      + (ids == null ? "all" : ids.size() + " " + ids)); //$NON-NLS-1$ //$NON-NLS-2$

    try {
      // The id list, null included, is passed to the port unchanged; the boolean flag is true
      // here.
      List<ResourceHostGroupDto> dtos = this.service.getHostGroups(ids, true);
      List<INodeRelation> hostGroups = new ArrayList<INodeRelation>(dtos.size());

      for (ResourceHostGroupDto dto : dtos) {
        INode hostGroup = dtoToHostGroupResource(dto, this.hostGroupRepository);

        // Each group gets a relation with a fresh sequence id from SequenceUtils, with the
        // repository as source, so relation ids differ even when the same group is fetched twice.
        hostGroups.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(),
          this.hostGroupRepository, hostGroup));
      }

      return hostGroups;
    } catch (Exception e) {
      // Any failure during the call or conversion discards the partly built list; the caller gets
      // an empty list and the exception goes to the event manager.
      this.eventManager.async(new ExceptionEvent(e));

      return Collections.emptyList();
    } finally {
      // The finally block runs on both success and failure, so every call that passed isInit()
      // logs its elapsed time exactly once.
      this.eventManager.async(LogEvent.trace(getClass(), counter.finish()));
    }
  }

  /**
   * Retrieve all host resources
   * 
   * @param ids
   *          {@link List} of ids
   * @return the {@link List} of {@link INodeRelation} downloaded
   */
  private List<INodeRelation> getHosts(final List<Long> ids) {
    if (!isInit()) {
      return Collections.emptyList();
    }

    StepTimeTracker counter = new StepTimeTracker("ResourceWebService.getHosts() " //$NON-NLS-1$
      + (ids == null ? "all" : ids.size() + " " + ids)); //$NON-NLS-1$ //$NON-NLS-2$

    try {
      // The flag passed to the port is false here, where the other group, meta and poller fetches
      // pass true.
      List<ResourceHostDto> dtos = this.service.getHosts(ids, false);
      List<INodeRelation> hosts = new ArrayList<INodeRelation>(dtos.size());

      for (ResourceHostDto dto : dtos) {
        HostResource host = dtoToHostResource(dto, this.hostRepository);

        // Wrapped like the other kinds: a RESOURCES relation with a fresh sequence id from the
        // host repository to the host node.
        hosts.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(),
          this.hostRepository, host));
      }

      return hosts;
    } catch (Exception e) {
      this.eventManager.async(new ExceptionEvent(e));

      return Collections.emptyList();
    } finally {
      this.eventManager.async(LogEvent.trace(getClass(), counter.finish()));
    }
  }

  /**
   * Retrieve all meta service
   * 
   * @param ids
   *          {@link List} of ids
   * @return the {@link List} of {@link INodeRelation} downloaded
   */
  private List<INodeRelation> getMetaServices(final List<Long> ids) {
    if (!isInit()) {
      return Collections.emptyList();
    }

    StepTimeTracker counter = new StepTimeTracker("ResourceWebService.getMetaServices() " //$NON-NLS-1$
      + (ids == null ? "all" : ids.size() + " " + ids)); //$NON-NLS-1$ //$NON-NLS-2$

    try {
      // Meta-service DTOs carry metrics, so conversion also builds METRIC relations and may post
      // failure events for single metrics without failing the whole fetch.
      List<ResourceMetaDto> dtos = this.service.getMetaServices(ids, true);
      List<INodeRelation> relations = new ArrayList<INodeRelation>(dtos.size());

      for (ResourceMetaDto dto : dtos) {
        INode metaService = dtoToMetaServiceResource(dto, this.metaServiceRepository, this.eventManager);

        // Only the meta service node is wrapped here; its metric relations stay attached to the
        // node itself.
        relations.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(),
          this.metaServiceRepository, metaService));
      }

      return relations;
    } catch (Exception e) {
      this.eventManager.async(new ExceptionEvent(e));

      return Collections.emptyList();
    } finally {
      this.eventManager.async(LogEvent.trace(getClass(), counter.finish()));
    }
  }

  /**
   * Retrieve all pollers
   * 
   * @param ids
   *          {@link List} of ids
   * @return the {@link List} of {@link INodeRelation} downloaded
   */
  private List<INodeRelation> getPollers(final List<Long> ids) {
    if (!isInit()) {
      return Collections.emptyList();
    }

    StepTimeTracker counter = new StepTimeTracker("ResourceWebService.getPollers() " //$NON-NLS-1$
      + (ids == null ? "all" : ids.size() + " " + ids)); //$NON-NLS-1$ //$NON-NLS-2$

    try {
      // Same call pattern as the group fetches, with the flag set to true.
      List<ResourcePollerDto> dtos = this.service.getPollers(ids, true);
      List<INodeRelation> relations = new ArrayList<INodeRelation>(dtos.size());

      for (ResourcePollerDto dto : dtos) {
        INode poller = dtoToPollerResource(dto, this.pollerRepository);
        // Each poller becomes its own RESOURCES relation rooted at the poller repository.
        relations.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(),
          this.pollerRepository, poller));
      }

      return relations;
    } catch (Exception e) {
      this.eventManager.async(new ExceptionEvent(e));

      return Collections.emptyList();
    } finally {
      this.eventManager.async(LogEvent.trace(getClass(), counter.finish()));
    }
  }

  /**
   * Retrieve all service groups
   * 
   * @param ids
   *          {@link List} of ids
   * @return the {@link List} of {@link INodeRelation} downloaded
   */
  private List<INodeRelation> getServiceGroups(final List<Long> ids) {
    if (!isInit()) {
      return Collections.emptyList();
    }
    StepTimeTracker counter = new StepTimeTracker("ResourceWebService.getServiceGroups() " //$NON-NLS-1$
      + (ids == null ? "all" : ids.size() + " " + ids)); //$NON-NLS-1$ //$NON-NLS-2$

    try {
      // The member ids of each group arrive in the DTO and end up in the node's IDS property.
      List<ResourceServiceGroupDto> dtos = this.service.getServiceGroups(ids, true);
      List<INodeRelation> relations = new ArrayList<INodeRelation>(dtos.size());

      for (ResourceServiceGroupDto dto : dtos) {
        INode serviceGroup = dtoToServiceGroupResource(dto, this.serviceGroupRepository);

        // The relation targets the INode returned by the converter, with the service group
        // repository as source.
        relations.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(),
          this.serviceGroupRepository, serviceGroup));
      }

      return relations;
    } catch (Exception e) {
      this.eventManager.async(new ExceptionEvent(e));

      return Collections.emptyList();
    } finally {
      this.eventManager.async(LogEvent.trace(getClass(), counter.finish()));
    }
  }

  /**
   * Retrieve all services
   * 
   * @param ids
   *          {@link List} of ids
   * @return the {@link List} of {@link INodeRelation} downloaded
   */
  private List<INodeRelation> getServices(final List<Long> ids) {
    if (!isInit()) {
      return Collections.emptyList();
    }

    StepTimeTracker counter = new StepTimeTracker("ResourceWebService.getServices() " //$NON-NLS-1$
      + (ids == null ? "all" : ids.size() + " " + ids)); //$NON-NLS-1$ //$NON-NLS-2$

    try {
      // This port call takes only the id list, with no flag.
      List<ResourceServiceDto> dtos = this.service.getServices(ids);
      List<INodeRelation> relations = new ArrayList<INodeRelation>(dtos.size());
      for (ResourceServiceDto dto : dtos) {
        // Conversion adds the output property and metric relations; a failed metric is reported
        // without stopping the loop.
        INode service = dtoToServiceResource(dto, this.serviceRepository, this.eventManager);
        // Each service is wrapped in a RESOURCES relation with a fresh sequence id, the same shape
        // as the other kinds.
        INodeRelation repoToServiceRelation = NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(),
          this.serviceRepository, service);
        relations.add(repoToServiceRelation);
      }

      return relations;
    } catch (ResourceFault e) {
      this.eventManager.async(new ExceptionEvent(e));

      return Collections.emptyList();
    } catch (Throwable t) {
      this.eventManager.async(new ExceptionEvent(t));

      return Collections.emptyList();
    } finally {
      // As in the other fetches, the timing trace is posted whether the call succeeded or failed.
      this.eventManager.async(LogEvent.trace(getClass(), counter.finish()));
    }
  }
}
