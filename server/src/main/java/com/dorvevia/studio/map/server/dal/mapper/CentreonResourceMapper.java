/*
 * Converts rows from the monitoring configuration and BAM tables into the studio's resource model
 * objects: hosts, services, groups, meta services, business activities, business views, KPIs, ACL
 * groups and users. Each create method builds the model object from the entity's id. It then
 * copies scalar columns as string properties through the shared add helpers, which drop any value
 * equal to a given default (null unless one is passed). Business activities and KPIs also get a
 * status block with extended properties and converted states. Only the KPI mapper reads other
 * state: it resolves the KPI's target through repositories taken from the injected registry.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.Contact;
import com.dorvevia.studio.map.server.dao.centreon.entity.ExtendedHostInformation;
import com.dorvevia.studio.map.server.dao.centreon.entity.ExtendedServiceInformation;
import com.dorvevia.studio.map.server.dao.centreon.entity.Host;
import com.dorvevia.studio.map.server.dao.centreon.entity.HostGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.MetaService;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBa;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBaGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBoolean;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamKpi;
import com.dorvevia.studio.map.server.dao.centreon.entity.Service;
import com.dorvevia.studio.map.server.dao.centreon.entity.ServiceGroup;
import com.dorvevia.studio.map.server.dao.centreon.entity.TimeZone;
import com.dorvevia.studio.map.server.dao.centreonstorage.entity.ModBamReportingKpiEventS;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessActivityResource;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessViewResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostGroupResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiOnBooleanResource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiOnBusinessActivityResource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiResource;
import com.dorvevia.studio.map.server.model.centreon.resource.MetaResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceGroupResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.StatusConverter;
import com.dorvevia.studio.map.server.model.v2.KpiImpactWord;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CentreonResourceMapper extends AComponent {

  /**
   * Default used for the flag columns of hosts and services. A flag holding exactly this string is
   * left out of the properties; any other value, such as "1", is stored as given.
   */
  private static final String TRILEAN_DEFAULT_VALUE = "2";

  /**
   * Shared by all mapper calls; it warns when a linked timeperiod or command cannot be reached and
   * keeps the stack trace for trace level.
   */
  private static Logger LOGGER = LoggerFactory.getLogger(CentreonResourceMapper.class);

  /**
   * createKpiResourceFromEntity asks this registry for the service, host, meta, boolean and
   * business activity repositories. It is set by Spring field injection, so KPI mapping needs the
   * mapper to be obtained as a managed bean.
   */
  @Autowired private RepositoryRegistery repositoryRegister;

  /**
   * Package-visible entry point for other mappers. With the null default, a null value is skipped
   * and every other value is stored as its toString() form.
   */
  static void add(PropertiesTemplatable map, String key, Object value) {
    add(map, key, value, null);
  }

  /**
   * Plain-map variant of the same rule, used for the status extended properties of business
   * activities and KPIs.
   */
  private static void add(Map<String, String> map, String key, Object value) {
    add(map, key, value, null);
  }

  // Stores the value as a string unless it equals the given default.
  private static void add(Map<String, String> map, String key, Object value, Object defaultValue) {
    // Objects.equals treats two nulls as equal, so with a null default a null value never reaches
    // the map. Equality is type-sensitive: with default "0", the String "0" is dropped but an
    // Integer 0 would be stored as "0".
    if (!Objects.equals(value, defaultValue)) {
      // The null branch is reached only when the default is non-null, for example a missing flag
      // column checked against TRILEAN_DEFAULT_VALUE, which stores an entry whose value is null.
      String stringValue = (value == null ? null : value.toString());
      map.put(key, stringValue);
    }
  }

  /**
   * Mirrors the Map overload for PropertiesTemplatable targets. Callers choose between the two
   * only by target type, so both must keep the same default and null rules.
   */
  private static void add(
      PropertiesTemplatable map, String key, Object value, Object defaultValue) {
    if (!Objects.equals(value, defaultValue)) {
      String stringValue = (value == null ? null : value.toString());
      map.put(key, stringValue);
    }
  }

  public AclGroup createAclGroupFromEntity(
      com.dorvevia.studio.map.server.dao.centreon.entity.AclGroup aclGroupEntity) {
    // The id is narrowed with intValue(), so the entity must carry a non-null ACL group id.
    AclGroup ag = new AclGroup(aclGroupEntity.getAclGroupId().intValue());
    add(ag.getProperties(), "name", aclGroupEntity.getAclGroupName());
    add(ag.getProperties(), "description", aclGroupEntity.getAclGroupAlias());
    // The raw activate column is normalised by StringUtils.toBoolean and stored as the Boolean's
    // text, so readers see "true" or "false".
    add(
        ag.getProperties(),
        "activate",
        StringUtils.toBoolean(aclGroupEntity.getAclGroupActivate()).toString());
    return ag;
  }

  public BusinessActivityResource createBusinessActivityResourceFromEntity(ModBamBa ba) {
    // Only the id and the columns below come from the row; the second constructor argument is
    // passed as null.
    BusinessActivityResource res = new BusinessActivityResource(ba.getBaId().intValue(), null);

    // This enabled flag decides further down whether any live status is copied into the resource.
    res.setEnabled(StringUtils.toBoolean(ba.getActivate()));

    add(res.getProperties(), "name", ba.getName());
    add(res.getProperties(), "description", ba.getDescription());

    add(res.getProperties(), "infrastructureView", ba.getInfrastructureView());

    add(res.getProperties(), "geoCoords", ba.getBaGeoCoords());

    // The icon is added only when set, so a business activity without an icon has no iconImage key
    // at all.
    if (ba.getIconId() != null) {
      add(res.getProperties(), "iconImage", StringUtils.toString(ba.getIconId()));
    }

    add(res.getProperties(), "stateSource", ba.getStateSource());

    // Warning and critical levels go to the status extended properties, not to the configuration
    // properties, and they are stored even for disabled activities.
    add(
        res.getStatusOwn().getExtendedProperties(),
        "levelWarning",
        StringUtils.toString(ba.getLevelW()));

    add(
        res.getStatusOwn().getExtendedProperties(),
        "levelCritical",
        StringUtils.toString(ba.getLevelC()));

    // Downtime, acknowledgement, current level and state are filled only for enabled activities. A
    // disabled one keeps whatever status its constructor gave it.
    if (res.isEnabled()) {

      add(
          res.getStatusOwn().getExtendedProperties(),
          "downtime",
          StringUtils.toString(ba.getDowntime()));

      add(
          res.getStatusOwn().getExtendedProperties(),
          "inDowntime",
          StringUtils.toString(ba.getInDowntime()));

      add(
          res.getStatusOwn().getExtendedProperties(),
          "acknowledged",
          StringUtils.toString(ba.getAcknowledged()));

      add(
          res.getStatusOwn().getExtendedProperties(),
          "currentLevel",
          StringUtils.toString(ba.getCurrentLevel()));

      // State type is fixed at 1 rather than read from the row; the KPI mapper sets the same
      // value.
      res.getStatusOwn().setStateType(1);

      // The row has a single state-change timestamp, and FactoryUtils turns it into a date.
      res.getStatusOwn().setLastStateChange(FactoryUtils.getDateFromTimestamp(ba.getLastStateChange()));

      res.getStatusOwn().setLastHardStateChange(FactoryUtils.getDateFromTimestamp(ba.getLastStateChange()));

      // The current status code is mapped by FactoryUtils.getStatus and then by the service-status
      // converter. The result is used both as the current state and as the last hard state.
      res.getStatusOwn().setCurrentState(
          StatusConverter.transformEngineServiceStatusToMapStatus(
              FactoryUtils.getStatus(ba.getCurrentStatus())));

      res.getStatusOwn().setLastHardState(
          StatusConverter.transformEngineServiceStatusToMapStatus(
              FactoryUtils.getStatus(ba.getCurrentStatus())));

    }

    return res;
  }

  public BusinessViewResource createBusinessViewFromEntity(ModBamBaGroup baGroup) {

    // Only name and description are mapped. No enabled flag or status is set on a business view
    // here.
    BusinessViewResource res = new BusinessViewResource(baGroup.getIdBaGroup().intValue());

    add(res.getProperties(), "name", baGroup.getBaGroupName());
    add(
        res.getProperties(),
        "description",
        baGroup.getBaGroupDescription());

    return res;
  }

  public HostResource createHostResourceFromEntity(Host host) {
    HostResource hostResource = new HostResource(host.getHostId().intValue());

    // The same activate column feeds both the enabled flag and the activate property, so the two
    // always agree.
    hostResource.setEnabled(StringUtils.toBoolean(host.getHostActivate()));

    PropertiesTemplatable hostProperties = hostResource.getProperties();

    add(hostProperties, "name", host.getHostName());
    add(hostProperties, "address", host.getHostAddress());
    add(hostProperties, "description", host.getHostAlias());
    add(
        hostProperties,
        "activate",
        StringUtils.toBoolean(host.getHostActivate()).toString());
    // Each flag below is stored only when it differs from TRILEAN_DEFAULT_VALUE. A null column
    // differs from that default, so it is stored as an entry whose value is null.
    add(
        hostProperties,
        "obsessOverHost",
        host.getHostObsessOverHost(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "register",
        host.getHostRegister(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "checkEnabled",
        host.getHostChecksEnabled(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "checkFreshness",
        host.getHostCheckFreshness(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "notificationEnabled",
        host.getHostNotificationsEnabled(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "eventHandledEnabled",
        host.getHostEventHandlerEnabled(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "activeChecksEnabled",
        host.getHostActiveChecksEnabled(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "passiveCheckEnabled",
        host.getHostPassiveChecksEnabled(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "FlapDetectionEnabled",
        host.getHostFlapDetectionEnabled(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "retainStatusInformation",
        host.getHostRetainStatusInformation(),
        TRILEAN_DEFAULT_VALUE);
    add(
        hostProperties,
        "retainNonStatusInformation",
        host.getHostRetainNonstatusInformation(),
        TRILEAN_DEFAULT_VALUE);

    // The option strings and command arguments below use the null default, so absent columns leave
    // no key.
    add(
        hostProperties,
        "flapDetectionOptions",
        host.getFlapDetectionOptions());

    add(hostProperties, "initialState", host.getInitialState());

    add(hostProperties, "snmpCommunity", host.getHostSnmpCommunity());

    add(
        hostProperties,
        "commandIdArg1",
        host.getCommandCommandIdArg1());

    add(
        hostProperties,
        "commandIdArg2",
        host.getCommandCommandIdArg2());
    add(
        hostProperties,
        "stalkingOptions",
        host.getHostStalkingOptions());

    add(
        hostProperties,
        "notificationOptions",
        host.getHostNotificationOptions());

    // An SNMP version equal to the String "0" is omitted like an unset value, because the
    // comparison is by equals on the returned object.
    add(
        hostProperties,
        "snmpVersion",
        host.getHostSnmpVersion(),
        "0");

    // Each linked timeperiod and command is read inside its own try block. Any exception raised
    // while reaching one of them is logged, only that property is skipped, and the rest of the
    // host is still mapped.
    try {
      add(
          hostProperties,
          "timeperiod1",
          host.getTimeperiod1() == null ? null : host.getTimeperiod1().getAlias());
    } catch (Exception e) {
      LOGGER.warn("Host: " + host.getHostAlias() + " | Cannot find timeperiod1. Skip.");
      // The full stack trace is emitted only at trace level, which keeps the warning line short.
      LOGGER.trace("", e);
    }

    try {
      add(
          hostProperties,
          "timeperiod2",
          host.getTimeperiod2() == null ? null : host.getTimeperiod2().getAlias());
    } catch (Exception e) {
      LOGGER.warn("Host: " + host.getHostAlias() + " | Cannot find timeperiod2. Skip.", e);
      LOGGER.trace("", e);
    }

    try {
      add(
          hostProperties,
          "checkCommand",
          host.getCommand1() == null ? null : host.getCommand1().getName());
    } catch (Exception e) {
      LOGGER.warn("Host: " + host.getHostAlias() + " | Cannot find check command. Skip.");
      LOGGER.trace("", e);
    }

    try {
      add(
          hostProperties,
          "notificationCommand",
          host.getCommand2() == null ? null : host.getCommand2().getName());
    } catch (Exception e) {
      LOGGER.warn("Host: " + host.getHostAlias() + " | Cannot find notification command. Skip.", e);
      LOGGER.trace("", e);
    }

    // Numeric settings pass through StringUtils.toString with a null second argument. add's own
    // null default then drops any that come back null.
    add(
        hostProperties,
        "location",
        StringUtils.toString(host.getHostLocation(), null));

    add(
        hostProperties,
        "checkInterval",
        StringUtils.toString(host.getHostCheckInterval(), null));

    add(
        hostProperties,
        "LowFlapThreshold",
        StringUtils.toString(host.getHostLowFlapThreshold(), null));

    add(
        hostProperties,
        "maxCheckAttempts",
        StringUtils.toString(host.getHostMaxCheckAttempts(), null));

    add(
        hostProperties,
        "HighFlapThreshold",
        StringUtils.toString(host.getHostHighFlapThreshold(), null));

    add(
        hostProperties,
        "freshnessThreshold",
        StringUtils.toString(host.getHostFreshnessThreshold(), null));

    add(
        hostProperties,
        "retryCheckInterval",
        StringUtils.toString(host.getHostRetryCheckInterval(), null));

    add(
        hostProperties,
        "notificationInterval",
        StringUtils.toString(host.getHostNotificationInterval(), null));

    add(
        hostProperties,
        "firstNotificationDelay",
        StringUtils.toString(host.getHostFirstNotificationDelay(), null));

    add(
        hostProperties,
        "cgAdditiveInheritance",
        StringUtils.toString(host.getCgAdditiveInheritance(), null));

    add(
        hostProperties,
        "contactAdditiveInheritance",
        StringUtils.toString(host.getContactAdditiveInheritance(), null));

    // Each on-demand macro is stored under "macro_" plus its name, which keeps macros apart from
    // the fixed property keys set above.
    host.getOnDemandMacroHosts().stream()
        .forEach(m -> add(hostProperties, "macro_" + m.getHostMacroName(), m.getHostMacroValue()));

    // Extended information is optional; without it, the notes, URL, icon and icon-alt properties
    // are simply absent.
    ExtendedHostInformation information = host.getExtendedHostInformation();
    if (information != null) {
      add(hostProperties, "notes", information.getNotes());
      add(hostProperties, "notesURL", information.getNotesUrl());
      add(
          hostProperties,
          "actionURL",
          information.getActionUrl());
      add(
          hostProperties,
          "iconImageAlt",
          information.getIconImageAlt());
      if (information.getIconImage() != null) {
        add(
            hostProperties,
            "iconImage",
            StringUtils.toString(information.getIconImage()));
      }
    }

    // The host's geoCoords always goes through add here. The service mapper, by contrast, skips
    // blank coordinates.
    add(hostProperties, "geoCoords", host.getGeoCoords());

    return hostResource;
  }

  public HostGroupResource createHostGroupResourceFromEntity(HostGroup hostGroup) {
    HostGroupResource hostGroupBusiness = new HostGroupResource(hostGroup.getHgId().intValue());
    // The group's activate column sets both the enabled flag and the activate property below.
    hostGroupBusiness.setEnabled(StringUtils.toBoolean(hostGroup.getHgActivate()));

    add(hostGroupBusiness.getProperties(), "name", hostGroup.getHgName());
    add(hostGroupBusiness.getProperties(), "notes", hostGroup.getHgNotes());
    add(hostGroupBusiness.getProperties(), "extComment", hostGroup.getHgComment());
    add(hostGroupBusiness.getProperties(), "description", hostGroup.getHgAlias());
    add(hostGroupBusiness.getProperties(), "notesURL", hostGroup.getHgNotesUrl());
    add(hostGroupBusiness.getProperties(), "actionURL", hostGroup.getHgActionUrl());
    // Unlike hosts, the group icon has no null check before StringUtils.toString, so whether a key
    // appears depends on what that call returns for a missing icon.
    add(hostGroupBusiness.getProperties(), "iconImage", StringUtils.toString(hostGroup.getHgIconImage()));
    add(hostGroupBusiness.getProperties(), "activate", StringUtils.toBoolean(hostGroup.getHgActivate()).toString());
    add(hostGroupBusiness.getProperties(), "geoCoords", hostGroup.getGeoCoords());

    return hostGroupBusiness;
  }

  public KpiOnBooleanResource createKpiOnBooleanResourceFromEntity(ModBamBoolean kpiBoolean) {
    // Boolean KPIs get only configuration properties: no enabled flag and no status are set here.
    KpiOnBooleanResource res = new KpiOnBooleanResource(kpiBoolean.getBooleanId().intValue());

    add(res.getProperties(), "name", kpiBoolean.getName());
    add(res.getProperties(), "extComment", kpiBoolean.getComments());
    add(res.getProperties(), "expression", kpiBoolean.getExpression());

    // The boolean state is stored under booleanStatus in its string form.
    add(res.getProperties(),
        "booleanStatus",
        StringUtils.toString(kpiBoolean.isBoolState()));

    return res;
  }

  public KpiResource createKpiResourceFromEntity(ModBamKpi kpi, ModBamReportingKpiEventS event,
                                                 Map<Long, Float> impacts)
      throws RepositoryException {

    // The parent business activity id is read straight into an int, so the row must carry one.
    int parentBaId = kpi.getIdBa();

    // Each optional target id becomes -1 when absent, and the branches below test for -1. A stored
    // id of -1 would therefore count as absent.
    int associatedBa = kpi.getIdIndicatorBa() == null ? -1 : kpi.getIdIndicatorBa().intValue();
    int associatedHostId = kpi.getHostId() == null ? -1 : kpi.getHostId().intValue();
    int associatedMetaId = kpi.getMetaId() == null ? -1 : kpi.getMetaId().intValue();
    int associatedServiceId = kpi.getServiceId() == null ? -1 : kpi.getServiceId().intValue();
    int associatedBooleanKpi = kpi.getBooleanId() == null ? -1 : kpi.getBooleanId().intValue();

    KpiResource resource;

    // The target is chosen by fixed priority: host (with or without a service), then meta service,
    // then boolean KPI, then business activity. For example, hostId 12 with serviceId 34 resolves
    // the service under StudioId.mergeResource(12, 34); hostId 12 with no service resolves host
    // 12.
    if (associatedHostId != -1) {
      if (associatedServiceId != -1) {
        IModelRepository<ServiceResource> repository =
            this.repositoryRegister.getRepository(Resource.SERVICE);
        // The service repository is queried with the merged host/service id, the same id
        // createServiceResourceFromEntity gives each service resource.
        resource = new KpiResource(
            kpi.getKpiId().intValue(),
            repository.getById(StudioId.mergeResource(associatedHostId, associatedServiceId)),
            parentBaId
        );
      } else {
        IModelRepository<HostResource> repository =
            this.repositoryRegister.getRepository(Resource.HOST);
        resource = new KpiResource(kpi.getKpiId().intValue(), repository.getById(associatedHostId), parentBaId);
      }
    } else if (associatedMetaId != -1) {
      IModelRepository<MetaResource> repository =
          this.repositoryRegister.getRepository(Resource.META_SERVICE);
      resource = new KpiResource(kpi.getKpiId().intValue(), repository.getById(associatedMetaId), parentBaId);
    } else if (associatedBooleanKpi != -1) {
      IModelRepository<KpiOnBooleanResource> repository =
          this.repositoryRegister.getRepository(Resource.BOOLEAN_KPI);
      KpiOnBooleanResource bRes = repository.getById(associatedBooleanKpi);
      resource = new KpiResource(kpi.getKpiId().intValue(), bRes, parentBaId);
    } else if (associatedBa != -1) {
      IModelRepository<BusinessActivityResource> repository =
          this.repositoryRegister.getRepository(Resource.BUSINESS_ACTIVITY);
      // Only the business-activity branch produces the KpiOnBusinessActivityResource subtype;
      // every other branch builds a plain KpiResource.
      resource = new KpiOnBusinessActivityResource(kpi.getKpiId().intValue(),
          repository.getById(associatedBa), parentBaId);
    } else {
      // A row with none of the target ids ends the mapping with a checked RepositoryException,
      // which the caller must handle.
      throw new RepositoryException("[KPI] No resources found");
    }

    // The parent id is kept as a property as well as being passed to the constructor.
    add(resource.getProperties(),
        "parentBa",
        StringUtils.toString(parentBaId));
    // Unlike business activities, the enabled flag here does not gate the status fields below.
    resource.setEnabled(StringUtils.toBoolean(kpi.getActivate()));

    IStatusOwn resourceStatus = resource.getStatusOwn();
    Map<String, String> extendedProperties = resourceStatus.getExtendedProperties();

    // Config type is compared case-insensitively. In impact mode, the drop values are looked up in
    // the impacts map by the KPI's impact ids, and an id missing from the map passes null to
    // StringUtils.toString. Otherwise the KPI's own drop columns are used.
    if (CentreonDbConstantTypes.KpiConfigType.USE_IMPACT_FROM_BAM_IMPACTS.getValue()
        .equalsIgnoreCase(kpi.getConfigType())) {
      add(extendedProperties, "dropWarning",
          StringUtils.toString(impacts.getOrDefault(kpi.getDropWarningImpactId(), null)));
      add(extendedProperties, "dropCritical",
          StringUtils.toString(impacts.getOrDefault(kpi.getDropCriticalImpactId(), null)));
      add(extendedProperties, "dropUnknown",
          StringUtils.toString(impacts.getOrDefault(kpi.getDropUnknownImpactId(), null)));
      // The impact word is derived from lastImpact through floatValue(), so in impact mode the KPI
      // row must carry a last impact.
      add(extendedProperties, "lastImpactWord",
          KpiImpactWord.fromImpact(kpi.getLastImpact().floatValue()));
    } else {
      add(extendedProperties, "dropWarning",
          StringUtils.toString(kpi.getDropWarning()));
      add(extendedProperties, "dropCritical",
          StringUtils.toString(kpi.getDropCritical()));
      add(extendedProperties, "dropUnknown",
          StringUtils.toString(kpi.getDropUnknown()));
      add(extendedProperties, "lastImpactWord", null);
    }

    // The downtime and acknowledgement flags come from the KPI row first; a reporting event
    // further down may replace inDowntime.
    add(extendedProperties, "inDowntime",
        StringUtils.toString(kpi.getInDowntime()));

    add(extendedProperties, "acknowledged",
        StringUtils.toString(kpi.getAcknowledged()));

    add(extendedProperties, "downtime",
        StringUtils.toString(kpi.getDowntime()));

    add(extendedProperties, "lastImpact",
        StringUtils.toString(kpi.getLastImpact()));

    add(extendedProperties, "lastLevel",
        StringUtils.toString(kpi.getLastLevel()));

    // Status handling mirrors enabled business activities: state type 1, both change dates from
    // the one timestamp, and the converted current status as both current and last hard state.
    resourceStatus.setStateType(1);
    resourceStatus.setLastStateChange(FactoryUtils.getDateFromTimestamp(kpi.getLastStateChange()));
    resourceStatus.setLastHardStateChange(FactoryUtils.getDateFromTimestamp(kpi.getLastStateChange()));

    resourceStatus.setCurrentState(
        StatusConverter.transformEngineServiceStatusToMapStatus(
            FactoryUtils.getStatus(kpi.getCurrentStatus())));

    resourceStatus.setLastHardState(
        StatusConverter.transformEngineServiceStatusToMapStatus(
            FactoryUtils.getStatus(kpi.getCurrentStatus())));

    // The reporting event is optional. When present, its first output and perf data become the
    // status output, and its inDowntime is written after the KPI's value, so it replaces that
    // value whenever add stores it.
    if (event != null) {
      resourceStatus.setOutput(event.getFirstOutput());
      resourceStatus.setPerfData(event.getFirstPerfdata());
      add(extendedProperties, "inDowntime",
          StringUtils.toString(event.getInDowntime()));
    }

    return resource;
  }

  public MetaResource createMetaResourceFromEntity(MetaService meta) {
    MetaResource metaResource = new MetaResource(meta.getMetaId().intValue());

    // The activate column feeds both the enabled flag and the activate property.
    metaResource.setEnabled(StringUtils.toBoolean(meta.getMetaActivate()));

    add(metaResource.getProperties(), "name", meta.getMetaName());
    add(metaResource.getProperties(), "extComment", meta.getMetaComment());
    // The description property is taken from the meta display column.
    add(metaResource.getProperties(), "description", meta.getMetaDisplay());
    add(metaResource.getProperties(), "activate", StringUtils.toBoolean(meta.getMetaActivate()).toString());
    add(metaResource.getProperties(), "geoCoords", meta.getGeoCoords());

    return metaResource;
  }

  public ServiceResource createServiceResourceFromEntity(int hostId, Service service) {

    // The resource id combines hostId and the service id through StudioId.mergeResource, so a
    // service row is mapped once per host. The KPI mapper looks services up by this same merged
    // id.
    long serviceId = StudioId.mergeResource(hostId, service.getServiceId());

    // The constructor also receives the separate host and service ids alongside the merged one.
    ServiceResource serviceResource = new ServiceResource(serviceId, hostId, service.getServiceId());
    serviceResource.setEnabled(StringUtils.toBoolean(service.getServiceActivate()));

    // Flag columns are filtered against TRILEAN_DEFAULT_VALUE exactly as for hosts.
    add(serviceResource.getProperties(),
        "parallelizeCheck",
        service.getServiceParallelizeCheck(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "obsessOverService",
        service.getServiceObsessOverService(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "register",
        service.getServiceRegister(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "checkFreshness",
        service.getServiceCheckFreshness(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "ProcessPerfData",
        service.getServiceProcessPerfData(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "notificationEnabled",
        service.getServiceNotificationsEnabled(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "activeChecksEnabled",
        service.getServiceActiveChecksEnabled(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "eventHandledEnabled",
        service.getServiceEventHandlerEnabled(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "passiveCheckEnabled",
        service.getServicePassiveChecksEnabled(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "FlapDetectionEnabled",
        service.getServiceFlapDetectionEnabled(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "retainStatusInformation",
        service.getServiceRetainStatusInformation(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(),
        "retainNonStatusInformation",
        service.getServiceRetainNonstatusInformation(),
        TRILEAN_DEFAULT_VALUE);

    add(serviceResource.getProperties(), "name",
        service.getServiceDescription());

    add(serviceResource.getProperties(), "activate",
        StringUtils.toBoolean(service.getServiceActivate()).toString());

    add(serviceResource.getProperties(), "description",
        service.getServiceAlias());

    add(serviceResource.getProperties(), "initialState",
        service.getInitialState());

    add(serviceResource.getProperties(), "stalkingOptions",
        service.getServiceStalkingOptions());

    add(serviceResource.getProperties(), "commandIdArg1",
        service.getCommandCommandIdArg());

    add(serviceResource.getProperties(), "commandIdArg2",
        service.getCommandCommandIdArg2());

    add(serviceResource.getProperties(), "notificationOptions",
        service.getServiceNotificationOptions());

    // As for hosts, each linked timeperiod and command is read in its own try block so that a
    // failure skips only that property. SLF4J fills the two placeholders with the host id and
    // service description and logs the trailing exception as the throwable.
    try {
      add(serviceResource.getProperties(), "timeperiod1",
          service.getTimeperiod1() == null ? null : service.getTimeperiod1().getAlias());
    } catch (Exception e) {
      LOGGER.warn("Host: {} | Service: {} : Cannot find timeperiod1. Skip", hostId,
          service.getServiceDescription(), e);
      LOGGER.trace("", e);
    }

    try {
      add(serviceResource.getProperties(), "timeperiod2",
          service.getTimeperiod2() == null ? null : service.getTimeperiod2().getAlias());
    } catch (Exception e) {
      LOGGER.warn("Host: {} | Service: {} : Cannot find timeperiod2. Skip", hostId,
          service.getServiceDescription(), e);
      LOGGER.trace("", e);
    }

    try {
      add(serviceResource.getProperties(), "checkCommand",
          service.getCommand1() == null ? null : service.getCommand1().getName());
    } catch (Exception e) {
      LOGGER.warn("Host: {} | Service: {} : Cannot find check command. Skip",
          hostId, service.getServiceDescription(), e);
      LOGGER.trace("", e);
    }

    try {
      add(serviceResource.getProperties(), "notificationCommand",
          service.getCommand2() == null ? null : service.getCommand2().getName());
    } catch (Exception e) {
      LOGGER.warn("Host: {} | Service: {} : Cannot find notification command. Skip",
          hostId, service.getServiceDescription(), e);
      LOGGER.trace("", e);
    }

    // Numeric settings again pass through StringUtils.toString with a null second argument, and
    // add drops the ones that come back null.
    add(serviceResource.getProperties(), "checkInterval",
        StringUtils.toString(service.getServiceNormalCheckInterval(), null));

    add(serviceResource.getProperties(), "LowFlapThreshold",
        StringUtils.toString(service.getServiceLowFlapThreshold(), null));

    add(serviceResource.getProperties(), "maxCheckAttempts",
        StringUtils.toString(service.getServiceMaxCheckAttempts(), null));

    add(serviceResource.getProperties(), "freshnessThreshold",
        StringUtils.toString(service.getServiceFreshnessThreshold(), null));

    add(serviceResource.getProperties(), "HighFlapThreshold",
        StringUtils.toString(service.getServiceHighFlapThreshold(), null));

    add(serviceResource.getProperties(), "retryCheckInterval",
        StringUtils.toString(service.getServiceRetryCheckInterval(), null));

    // The templateModelHtmId key is filled from the service template model column.
    add(serviceResource.getProperties(), "templateModelHtmId",
        StringUtils.toString(service.getServiceTemplateModelStmId(), null));

    add(serviceResource.getProperties(), "notificationInterval",
        StringUtils.toString(service.getServiceNotificationInterval(), null));

    add(serviceResource.getProperties(), "firstNotificationDelay",
        StringUtils.toString(service.getServiceFirstNotificationDelay(), null));

    add(serviceResource.getProperties(), "locked",
        StringUtils.toString(service.getServiceLocked(), null));

    add(serviceResource.getProperties(), "cgAdditiveInheritance",
        StringUtils.toString(service.getCgAdditiveInheritance(), null));

    add(serviceResource.getProperties(), "contactAdditiveInheritance",
        StringUtils.toString(service.getContactAdditiveInheritance(), null));

    // Service macros follow the host rule: each is stored under "macro_" plus its name.
    service.getOnDemandMacroServices().stream()
        .forEach(m -> add(serviceResource.getProperties(), "macro_" + m.getSvcMacroName(), m.getSvcMacroValue()));

    // Extended service information is optional; when it is missing, the notes, URL and icon keys
    // are left out.
    ExtendedServiceInformation information = service.getExtendedServiceInformation();
    if (information != null) {
      add(serviceResource.getProperties(), "notes", information.getNotes());
      add(serviceResource.getProperties(), "notesURL", information.getNotesUrl());
      add(serviceResource.getProperties(), "actionURL", information.getActionUrl());
      add(serviceResource.getProperties(), "iconImageAlt", information.getIconImageAlt());
      if (information.getIconImage() != null) {
        add(serviceResource.getProperties(), "iconImage", StringUtils.toString(information.getIconImage()));
      }
    }

    // geoCoords is stored only when the column is non-blank, so a blank column leaves no key
    // instead of an empty entry.
    if (!StringUtils.isNullEmptyOrBlank(service.getGeoCoords())) {
      add(serviceResource.getProperties(), "geoCoords", service.getGeoCoords());
    }

    return serviceResource;
  }

  public ServiceGroupResource createServiceGroupResourceFromEntity(ServiceGroup serviceGroup) {
    ServiceGroupResource serviceGroupResource = new ServiceGroupResource(serviceGroup.getSgId().intValue());
    // The activate column sets both the enabled flag and the activate property of the group.
    serviceGroupResource.setEnabled(StringUtils.toBoolean(serviceGroup.getSgActivate()));

    add(serviceGroupResource.getProperties(), "name", serviceGroup.getSgName());
    add(serviceGroupResource.getProperties(), "extComment", serviceGroup.getSgComment());
    add(serviceGroupResource.getProperties(), "description", serviceGroup.getSgAlias());
    add(serviceGroupResource.getProperties(), "activate", StringUtils.toBoolean(serviceGroup.getSgActivate()).toString());
    add(serviceGroupResource.getProperties(), "geoCoords", serviceGroup.getGeoCoords());

    return serviceGroupResource;
  }

  public User createUserFromEntity(Contact contact, TimeZone contactTimezone) {
    User user = new User(contact.getContactId().intValue());

    // The timezone is optional; when none is given, the userTimzone key is left out entirely.
    if (null != contactTimezone) {
      add(user.getProperties(), "userTimzone", contactTimezone.getTimezoneName());
    }

    add(user.getProperties(), "userName", contact.getContactName());
    add(user.getProperties(), "userAlias", contact.getContactAlias());
    add(user.getProperties(), "userLocale", contact.getContactLang());
    add(user.getProperties(), "userEmail", contact.getContactEmail());
    // The admin and activate columns are normalised through StringUtils.toBoolean and stored as
    // "true" or "false" text.
    add(user.getProperties(), "userAdmin", StringUtils.toBoolean(contact.getContactAdmin()).toString());
    add(user.getProperties(), "userActivate", StringUtils.toBoolean(contact.getContactActivate()).toString());

    return user;
  }
}
