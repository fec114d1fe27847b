/*
 * Reads BA resources and their KPI trees from the server's resource SOAP port and turns them into
 * client nodes. getRelationsByIds is the only working operation. It converts each BA DTO into a
 * BAResource whose KPI children are built recursively, and it returns one relation from the BA
 * repository to each BA. It also registers every KPI built, at any depth, in the KPI repository
 * through one batch. Every other IWebService method throws, so callers must not use this service
 * for create, update, remove or type lookups.
 */
package com.dorvevia.studio.map.client.resources.bam;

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
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.bam.model.object.BAResource;
import com.dorvevia.studio.map.client.resources.bam.model.object.KPIBAResource;
import com.dorvevia.studio.map.client.resources.bam.model.object.KPIBooleanResource;
import com.dorvevia.studio.map.client.resources.bam.model.object.KPIMetaResource;
import com.dorvevia.studio.map.client.resources.bam.model.repository.BARepository;
import com.dorvevia.studio.map.client.resources.bam.model.repository.KPIRepository;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.resource.ResourceBaDto;
import com.dorvevia.studio.map.resource.ResourceKpiDto;
import com.dorvevia.studio.map.resourceservice.ResourcePortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Webservice Retrieving BA objects .
 */

@Creatable
@Singleton
public final class BAMResourceWebService extends AWebService<ResourcePortType> implements IWebService {

  /**
   * Used to publish exceptions and timing traces from getRelationsByIds.
   */
  private final BrokerEventManager eventManager;
  /**
   * Receives the KPI relations collected during conversion; it is also given to each KPI node as
   * its repository.
   */
  private final KPIRepository kpiRepository;
  private final BARepository baRepository;

  /**
   * Builds a BA node and one relation from it to each top-level KPI that converts to a known type;
   * KPIs of unknown type are dropped along with their subtrees. For each kept KPI, a second
   * relation from the KPI repository is appended to kpis, after those of its own descendants.
   * Example: a BA with one KPI that has two sub-KPIs gets one child relation and adds three
   * relations to kpis.
   */
  private static BAResource dtoToBaResource(final ResourceBaDto dto, final BARepository baRRepository,
                                            final KPIRepository kpiRepository, Collection<INodeRelation> kpis) {
    BAResource ba =
            new BAResource(dto.getId(), PropertiesMapper.dtoToProperties(dto.getProperties(), new PropertyValue[0]),
                           baRRepository);
    Collection<INodeRelation> children = new ArrayList<>(dto.getKpis().size());
    for (ResourceKpiDto kpiDto : dto.getKpis()) {
      INode kpi = dtoToKPIResource(kpiDto, kpiRepository, kpis);
      if (kpi != null) {
        // Each relation gets a fresh id from SequenceUtils.next().
        children.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(), ba, kpi));
        kpis.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(), kpiRepository, kpi));
      }
    }
    ba.addRelations(children);
    return ba;
  }

  /**
   * Chooses the KPI class from the first KPI_SOURCE_TYPE property, whose value is read as an
   * Integer subtype. Without that property, or with a subtype that maps to none of the four KPI
   * types, it returns null and converts none of the children. Otherwise it recurses into the child
   * DTOs, linking each converted child to this KPI and appending a KPI-repository relation for it
   * to kpis; the caller appends the relation for this KPI itself.
   */
  private static INode dtoToKPIResource(final ResourceKpiDto dto, final KPIRepository kpiRepository,
                                        Collection<INodeRelation> kpis) {
    Collection<PropertyValue> properties =
                    PropertiesMapper.dtoToProperties(dto.getProperties(), new PropertyValue[0]);
    TypeDescriptor actualType = null;
    for (PropertyValue prop : properties) {
      if (prop.getProperty() == BAMResourcePropertyDescriptors.KPI_SOURCE_TYPE) {
        actualType = BAMResourceTypes.getResourceKPITypeFromKPISubType((Integer) prop.getValue());
        break;
      }
    }
    INode kpi = null;
    if (actualType == BAMResourceTypes.RESOURCE_KPI_SERVICE) {
      kpi = new com.dorvevia.studio.map.client.resources.bam.model.object.KPIServiceResource(dto.getId(), properties,
                                                                                             kpiRepository);
    } else if (actualType == BAMResourceTypes.RESOURCE_KPI_META) {
      kpi = new KPIMetaResource(dto.getId(), properties, kpiRepository);
    } else if (actualType == BAMResourceTypes.RESOURCE_KPI_BOOLEAN) {
      kpi = new KPIBooleanResource(dto.getId(), properties, kpiRepository);
    } else if (actualType == BAMResourceTypes.RESOURCE_KPI_BA) {
      kpi = new KPIBAResource(dto.getId(), properties, kpiRepository);
    }

    if (kpi != null) {
      // Add children
      Collection<INodeRelation> children = new ArrayList<>(dto.getKpis().size());

      for (ResourceKpiDto kpiDto : dto.getKpis()) {
        INode child = dtoToKPIResource(kpiDto, kpiRepository, kpis);
        if (child != null) {
          children.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(), kpi, child));
          kpis.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(), kpiRepository,
                                                         child));
        }
      }
      kpi.addRelations(children);
    }

    return kpi;
  }

  @Inject
  public BAMResourceWebService(final BrokerEventManager eventManager, final BARepository baRepository,
                               final KPIRepository kpiRepository) {
    super("/centreon-studio/services/resource?wsdl", ResourcePortType.class, !Configuration.SKIP_GZIP);
    this.kpiRepository = kpiRepository;
    this.eventManager = eventManager;
    this.baRepository = baRepository;
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#create(java.util.Map)
   */
  @Override
  public Map<INode, Collection<INodeRelation>> create(final Map<INode, Collection<INodeRelation>> nodeToRelations) {
    throw new IllegalAccessError();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService# getElementsByIds(java.util.List)
   */
  @Override
  public List<INodeRelation> getElementsByIds(final List<Long> ids) {
    throw new java.lang.UnsupportedOperationException();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService# getElementsByTypes(java.util.List)
   */
  @Override
  public List<INodeRelation> getElementsByTypes(final List<TypeDescriptor> types) {
    throw new IllegalAccessError();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#getRelationsByIds(java.util.List)
   */
  @Override
  public List<INodeRelation> getRelationsByIds(final List<Long> ids) {
    // Before the service is initialised, no request is sent and no timing is logged.
    if (!isInit()) {
      return Collections.emptyList();
    }
    StepTimeTracker counter = new StepTimeTracker("BAMResourceWebService.get()");
    try {
      // The ids list and the flag go to the remote call unchanged; this method does not filter by
      // id itself.
      List<ResourceBaDto> dtos = service.getBas(ids, true);
      List<INodeRelation> bams = new ArrayList<>(dtos.size());
      // Collects KPI relations across all BAs so the KPI repository is updated once, and only if
      // every DTO converted without an exception.
      List<INodeRelation> kpis = new ArrayList<>(dtos.size());
      for (ResourceBaDto dto : dtos) {
        INode ba = dtoToBaResource(dto, baRepository, kpiRepository, kpis);
        bams.add(NodeRelationFactories.INSTANCE.create(ResourceTypes.RESOURCES, SequenceUtils.next(), baRepository, ba));
      }
      kpiRepository.addRelations(kpis);
      return bams;
    } catch (Exception e) {
      eventManager.async(new ExceptionEvent(e));
      return Collections.emptyList();
    } finally {
      // Runs on success and failure alike, logging the elapsed time of the step.
      eventManager.async(LogEvent.trace(this.getClass(), counter.finish()));
    }
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#remove(java.util.Map)
   */
  @Override
  public boolean remove(final Map<INode, Collection<INodeRelation>> nodeToRelations) {
    throw new IllegalAccessError();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#update(java.util.Collection)
   */
  @Override
  public void update(final Collection<INode> objects) {
    throw new IllegalAccessError();
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.model.IWebService#updateRelation(java.util.Collection)
   */
  @Override
  public void updateRelation(final Collection<INodeRelation> relations) {
    throw new IllegalAccessError();
  }

}
