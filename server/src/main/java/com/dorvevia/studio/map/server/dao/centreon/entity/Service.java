/*
 * Read-only mapping of a row of the service table, which holds services, service templates and
 * meta services, told apart by service_register (CentreonDbConstantTypes.ServiceRegisterType).
 * Commands and time periods are lazy references, read per property by CentreonResourceMapper. The
 * hosts a service runs on come from host_service_relation; rows of that table that attach the
 * service to a host group instead of a host (host_host_id NULL) are skipped. The service is the
 * owning side of the ACL group link that AclGroup.services reads. Lombok adds getters only.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.WhereJoinTable;

import lombok.Getter;

/**
 * The class for the interpretation of the service table row. Only the columns the server reads are
 * mapped.
 */
@Getter
@Entity
@Table(name = "service")
public class Service {

    @Id
    @Column(name = "service_id")
    private Integer serviceId;

    /** The id of the service template this service inherits from. */
    @Column(name = "service_template_model_stm_id")
    private Integer serviceTemplateModelStmId;

    /** Check command. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "command_command_id")
    private Command command1;

    @Column(name = "command_command_id_arg", columnDefinition = "TEXT")
    private String commandCommandIdArg;

    /** Event handler command. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "command_command_id2")
    private Command command2;

    @Column(name = "command_command_id_arg2", columnDefinition = "TEXT")
    private String commandCommandIdArg2;

    /** Check period. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "timeperiod_tp_id")
    private TimePeriod timeperiod1;

    /** Notification period. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "timeperiod_tp_id2")
    private TimePeriod timeperiod2;

    @Column(name = "service_description")
    private String serviceDescription;

    @Column(name = "service_alias")
    private String serviceAlias;

    @Column(name = "service_max_check_attempts")
    private Integer serviceMaxCheckAttempts;

    @Column(name = "service_normal_check_interval")
    private Integer serviceNormalCheckInterval;

    @Column(name = "service_retry_check_interval")
    private Integer serviceRetryCheckInterval;

    /**
     * The flag columns below hold '0', '1' or '2' (2 = default, inherited) and are kept as
     * Strings.
     */
    @Column(name = "service_active_checks_enabled")
    private String serviceActiveChecksEnabled;

    @Column(name = "service_passive_checks_enabled")
    private String servicePassiveChecksEnabled;

    @Column(name = "initial_state")
    private String initialState;

    @Column(name = "service_parallelize_check")
    private String serviceParallelizeCheck;

    @Column(name = "service_obsess_over_service")
    private String serviceObsessOverService;

    @Column(name = "service_check_freshness")
    private String serviceCheckFreshness;

    @Column(name = "service_freshness_threshold")
    private Integer serviceFreshnessThreshold;

    @Column(name = "service_event_handler_enabled")
    private String serviceEventHandlerEnabled;

    @Column(name = "service_low_flap_threshold")
    private Integer serviceLowFlapThreshold;

    @Column(name = "service_high_flap_threshold")
    private Integer serviceHighFlapThreshold;

    @Column(name = "service_flap_detection_enabled")
    private String serviceFlapDetectionEnabled;

    @Column(name = "service_process_perf_data")
    private String serviceProcessPerfData;

    @Column(name = "service_retain_status_information")
    private String serviceRetainStatusInformation;

    @Column(name = "service_retain_nonstatus_information")
    private String serviceRetainNonstatusInformation;

    @Column(name = "service_notification_interval")
    private Integer serviceNotificationInterval;

    @Column(name = "service_notification_options")
    private String serviceNotificationOptions;

    @Column(name = "service_notifications_enabled")
    private String serviceNotificationsEnabled;

    @Column(name = "contact_additive_inheritance")
    private Integer contactAdditiveInheritance;

    @Column(name = "cg_additive_inheritance")
    private Integer cgAdditiveInheritance;

    @Column(name = "service_first_notification_delay")
    private Integer serviceFirstNotificationDelay;

    @Column(name = "service_stalking_options")
    private String serviceStalkingOptions;

    @Column(name = "geo_coords")
    private String geoCoords;

    @Column(name = "service_locked")
    private Integer serviceLocked;

    /** '0' template, '1' service, '2' meta service. */
    @Column(name = "service_register")
    private String serviceRegister;

    @Column(name = "service_activate")
    private String serviceActivate;

    /** Optional; inverse side of ExtendedServiceInformation.service. */
    @OneToOne(mappedBy = "service", fetch = FetchType.LAZY)
    private ExtendedServiceInformation extendedServiceInformation;

    @OneToMany(mappedBy = "service")
    private Set<OnDemandMacroService> onDemandMacroServices = new HashSet<>(0);

    /** The hosts the service is attached to directly (not through a host group). */
    @ManyToMany
    @JoinTable(
        name = "host_service_relation",
        joinColumns = {
                @JoinColumn(name = "service_service_id")
        },
        inverseJoinColumns = {
                @JoinColumn(name = "host_host_id")
                }
    )
    @WhereJoinTable(clause = "host_host_id IS NOT NULL")
    private Set<Host> hosts = new HashSet<>(0);

    /**
     * Owning side of AclGroup.services. The host's configuration schema has no table that links
     * services to ACL groups directly, so this is a table of its own; nothing in the server reads
     * the link.
     */
    @ManyToMany
    @JoinTable(
        name = "acl_group_service_relations",
        joinColumns = {
                @JoinColumn(name = "service_service_id")
        },
        inverseJoinColumns = {
                @JoinColumn(name = "acl_group_id")
                }
    )
    private Set<AclGroup> aclGroups = new HashSet<>(0);
}
