/*
 * Read-only mapping of a row of the host table, which holds hosts, host templates and the meta
 * host alike, told apart by host_register (CentreonDbConstantTypes.HostRegisterType). The check
 * and event handler commands and the two time periods are lazy references, so reading one that
 * points to a missing row fails only when its fields are first read; CentreonResourceMapper
 * catches that per property. Template inheritance goes through host_template_relation: getHosts
 * gives the relations in which this row is the template, getHostTemplates those in which it is
 * the host. Lombok adds getters only.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;

/**
 * The class for the interpretation of the host table row. Only the columns the server reads are
 * mapped.
 */
@Getter
@Entity
@Table(name = "host")
public class Host {

    @Id
    @Column(name = "host_id")
    private Integer hostId;

    @Column(name = "host_name")
    private String hostName;

    @Column(name = "host_alias")
    private String hostAlias;

    @Column(name = "host_address")
    private String hostAddress;

    /** Check command. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "command_command_id")
    private Command command1;

    @Column(name = "command_command_id_arg1", columnDefinition = "TEXT")
    private String commandCommandIdArg1;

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

    @Column(name = "host_max_check_attempts")
    private Integer hostMaxCheckAttempts;

    @Column(name = "host_check_interval")
    private Integer hostCheckInterval;

    @Column(name = "host_retry_check_interval")
    private Integer hostRetryCheckInterval;

    /**
     * The flag columns below hold '0', '1' or '2' (2 = default, inherited) and are kept as
     * Strings.
     */
    @Column(name = "host_active_checks_enabled")
    private String hostActiveChecksEnabled;

    @Column(name = "host_passive_checks_enabled")
    private String hostPassiveChecksEnabled;

    @Column(name = "host_checks_enabled")
    private String hostChecksEnabled;

    @Column(name = "initial_state")
    private String initialState;

    @Column(name = "host_obsess_over_host")
    private String hostObsessOverHost;

    @Column(name = "host_check_freshness")
    private String hostCheckFreshness;

    @Column(name = "host_freshness_threshold")
    private Integer hostFreshnessThreshold;

    @Column(name = "host_event_handler_enabled")
    private String hostEventHandlerEnabled;

    @Column(name = "host_low_flap_threshold")
    private Integer hostLowFlapThreshold;

    @Column(name = "host_high_flap_threshold")
    private Integer hostHighFlapThreshold;

    @Column(name = "host_flap_detection_enabled")
    private String hostFlapDetectionEnabled;

    @Column(name = "flap_detection_options")
    private String flapDetectionOptions;

    @Column(name = "host_retain_status_information")
    private String hostRetainStatusInformation;

    @Column(name = "host_retain_nonstatus_information")
    private String hostRetainNonstatusInformation;

    @Column(name = "host_notification_interval")
    private Integer hostNotificationInterval;

    @Column(name = "host_first_notification_delay")
    private Integer hostFirstNotificationDelay;

    @Column(name = "host_notification_options")
    private String hostNotificationOptions;

    @Column(name = "host_notifications_enabled")
    private String hostNotificationsEnabled;

    @Column(name = "contact_additive_inheritance")
    private Integer contactAdditiveInheritance;

    @Column(name = "cg_additive_inheritance")
    private Integer cgAdditiveInheritance;

    @Column(name = "host_stalking_options")
    private String hostStalkingOptions;

    @Column(name = "host_snmp_community")
    private String hostSnmpCommunity;

    @Column(name = "host_snmp_version")
    private String hostSnmpVersion;

    /** Time zone id of the host (timezone.timezone_id), 0 when none. */
    @Column(name = "host_location")
    private Integer hostLocation;

    @Column(name = "geo_coords")
    private String geoCoords;

    /** '0' template, '1' host, '2' meta host. */
    @Column(name = "host_register")
    private String hostRegister;

    @Column(name = "host_activate")
    private String hostActivate;

    /** Optional; inverse side of ExtendedHostInformation.host. */
    @OneToOne(mappedBy = "host", fetch = FetchType.LAZY)
    private ExtendedHostInformation extendedHostInformation;

    /** Relations in which this row is the template (host_template_relation.host_tpl_id). */
    @OneToMany(mappedBy = "hostTemplate")
    private Set<HostTemplateRelation> hosts = new HashSet<>(0);

    /** Relations in which this row is the host (host_template_relation.host_host_id). */
    @OneToMany(mappedBy = "host")
    private Set<HostTemplateRelation> hostTemplates = new HashSet<>(0);

    @OneToMany(mappedBy = "host")
    private Set<OnDemandMacroHost> onDemandMacroHosts = new HashSet<>(0);
}
