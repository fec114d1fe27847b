/*
 * Maps one row of the storage database's services table onto a read-only JPA entity. The mapping
 * annotations sit on fields, so the persistence provider fills the fields directly, and callers
 * can only read them back through getters because there are no setters. Each row is identified by
 * the composite ServiceSId of host and service ids. CentreonStorageServiceDao loads these
 * entities, filtering on the enabled flag and on the description prefix. The serviceGroups set
 * links each row to the ServiceGroupS entities that own that association.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.springframework.lang.NonNull;

/**
 * Centreon ServiceS
 */
@Entity
@Table(name = "services")
public class ServiceS implements Serializable {

    /**
     * Fixed value, so recompiling alone does not change the serialized form of this Serializable
     * entity.
     */
    private static final long serialVersionUID = -2184637994028571187L;

    /**
     * Composite primary key holding host_id and service_id, so repository lookups take a
     * ServiceSId rather than a single integer. Because the id annotation is on a field, JPA uses
     * field access for every mapped column below.
     */
    @EmbeddedId
    private ServiceSId id;

    /**
     * Required column. Spring's NonNull is only a hint for tools, and nullable = false goes into
     * the column mapping. CentreonStorageServiceDao tells meta services apart by this text
     * starting with META_SERVICE_DESC_PREFIX.
     */
    @NonNull
    @Column(name = "description", nullable = false)
    private String description;

    /**
     * Nullable columns use boxed types, so a NULL in the database arrives as null rather than
     * false or zero.
     */
    @Column(name = "acknowledged")
    private Boolean acknowledged;

    /**
     * Kept as the raw Short code from the column; this class gives the numbers no meaning.
     */
    @Column(name = "acknowledgement_type")
    private Short acknowledgementType;

    @Column(name = "active_checks")
    private Boolean activeChecks;

    @Column(name = "check_attempt")
    private Short checkAttempt;

    /**
     * The TEXT column definition matters only when the schema is generated from these mappings. It
     * lifts the 255-character default that JPA gives String columns.
     */
    @Column(name = "check_command", columnDefinition = "TEXT")
    private String checkCommand;

    @Column(name = "check_freshness")
    private Boolean checkFreshness;

    /**
     * Interval and threshold columns are Double, so fractional values read from the row are kept
     * as they are.
     */
    @Column(name = "check_interval")
    private Double checkInterval;

    @Column(name = "check_period")
    private String checkPeriod;

    @Column(name = "check_type")
    private Short checkType;

    @Column(name = "checked")
    private Boolean checked;

    @Column(name = "command_line", columnDefinition = "TEXT")
    private String commandLine;

    @Column(name = "display_name")
    private String displayName;

    /**
     * Primitive boolean, unlike the other flags, so it is never null in the entity.
     * getAllByEnabledIsTrue and getAllEnabledMetaService both filter on this field.
     */
    @Column(name = "enabled")
    private boolean enabled;

    @Column(name = "event_handler")
    private String eventHandler;

    @Column(name = "event_handler_enabled")
    private Boolean eventHandlerEnabled;

    @Column(name = "execution_time")
    private Double executionTime;

    @Column(name = "failure_prediction")
    private Boolean failurePrediction;

    @Column(name = "first_notification_delay")
    private Double firstNotificationDelay;

    @Column(name = "flap_detection")
    private Boolean flapDetection;

    @Column(name = "flapping")
    private Boolean flapping;

    @Column(name = "freshness_threshold")
    private Double freshnessThreshold;

    @Column(name = "high_flap_threshold")
    private Double highFlapThreshold;

    /**
     * The last_* and next_* columns are kept as raw Integer values exactly as stored; nothing here
     * converts them to a date type.
     */
    @Column(name = "last_check")
    private Integer lastCheck;

    /**
     * State codes are held as Short and returned unchanged.
     */
    @Column(name = "last_hard_state")
    private Short lastHardState;

    @Column(name = "last_hard_state_change")
    private Integer lastHardStateChange;

    @Column(name = "last_notification")
    private Integer lastNotification;

    @Column(name = "last_state_change")
    private Integer lastStateChange;

    @Column(name = "last_time_critical")
    private Integer lastTimeCritical;

    @Column(name = "last_time_ok")
    private Integer lastTimeOk;

    @Column(name = "last_time_unknown")
    private Integer lastTimeUnknown;

    @Column(name = "last_time_warning")
    private Integer lastTimeWarning;

    @Column(name = "last_update")
    private Integer lastUpdate;

    @Column(name = "latency")
    private Double latency;

    @Column(name = "low_flap_threshold")
    private Double lowFlapThreshold;

    @Column(name = "max_check_attempts")
    private Short maxCheckAttempts;

    @Column(name = "modified_attributes")
    private Integer modifiedAttributes;

    @Column(name = "next_check")
    private Integer nextCheck;

    @Column(name = "next_notification")
    private Integer nextNotification;

    @Column(name = "no_more_notifications")
    private Boolean noMoreNotifications;

    @Column(name = "notification_interval")
    private Double notificationInterval;

    @Column(name = "notification_number")
    private Integer notificationNumber;

    @Column(name = "notify")
    private Boolean notify;

    @Column(name = "obsess_over_service")
    private Boolean obsessOverService;

    /**
     * Stored as TEXT, like perfdata below, so long check output is not cut at the default column
     * length.
     */
    @Column(name = "output", columnDefinition = "TEXT")
    private String output;

    @Column(name = "passive_checks")
    private Boolean passiveChecks;

    @Column(name = "percent_state_change")
    private Double percentStateChange;

    @Column(name = "perfdata", columnDefinition = "TEXT")
    private String perfdata;

    @Column(name = "process_perfdata")
    private Boolean processPerfdata;

    @Column(name = "retain_nonstatus_information")
    private Boolean retainNonstatusInformation;

    @Column(name = "retain_status_information")
    private Boolean retainStatusInformation;

    @Column(name = "retry_interval")
    private Double retryInterval;

    @Column(name = "scheduled_downtime_depth")
    private Short scheduledDowntimeDepth;

    @Column(name = "should_be_scheduled")
    private Boolean shouldBeScheduled;

    @Column(name = "state")
    private Short state;

    @Column(name = "state_type")
    private Short stateType;

    /**
     * Inverse side of the many-to-many: mappedBy names the services field of ServiceGroupS, which
     * owns the join. Adding to or removing from this set is therefore not written to the database.
     * It starts as an empty set with capacity 0 rather than null. ManyToMany is fetched lazily by
     * default.
     */
    @ManyToMany(mappedBy = "services")
    private Set<ServiceGroupS> serviceGroups = new HashSet<>(0);

    /**
     * @return the id
     */
    public ServiceSId getId() {
        // Returns the embedded key instance itself. ServiceSId has only getters, so callers cannot
        // change the key through this reference.
        return id;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        // May return null on an instance not loaded by JPA, because nothing in this class enforces
        // the NonNull hint.
        return description;
    }

    /**
     * @return the acknowledged
     */
    public Boolean getAcknowledged() {
        // Boxed result, null when the column is NULL. Unboxing it directly in a condition would
        // then throw NullPointerException.
        return acknowledged;
    }

    /**
     * @return the acknowledgementType
     */
    public Short getAcknowledgementType() {
        return acknowledgementType;
    }

    /**
     * @return the activeChecks
     */
    public Boolean getActiveChecks() {
        return activeChecks;
    }

    /**
     * @return the checkAttempt
     */
    public Short getCheckAttempt() {
        return checkAttempt;
    }

    /**
     * @return the checkCommand
     */
    public String getCheckCommand() {
        return checkCommand;
    }

    /**
     * @return the checkFreshness
     */
    public Boolean getCheckFreshness() {
        return checkFreshness;
    }

    /**
     * @return the checkInterval
     */
    public Double getCheckInterval() {
        return checkInterval;
    }

    /**
     * @return the checkPeriod
     */
    public String getCheckPeriod() {
        return checkPeriod;
    }

    /**
     * @return the checkType
     */
    public Short getCheckType() {
        return checkType;
    }

    /**
     * @return the checked
     */
    public Boolean getChecked() {
        return checked;
    }

    /**
     * @return the commandLine
     */
    public String getCommandLine() {
        return commandLine;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        // Returns the primitive, so callers always get true or false, never null.
        return enabled;
    }

    /**
     * @return the eventHandler
     */
    public String getEventHandler() {
        return eventHandler;
    }

    /**
     * @return the eventHandlerEnabled
     */
    public Boolean getEventHandlerEnabled() {
        return eventHandlerEnabled;
    }

    /**
     * @return the executionTime
     */
    public Double getExecutionTime() {
        return executionTime;
    }

    /**
     * @return the failurePrediction
     */
    public Boolean getFailurePrediction() {
        return failurePrediction;
    }

    /**
     * @return the firstNotificationDelay
     */
    public Double getFirstNotificationDelay() {
        return firstNotificationDelay;
    }

    /**
     * @return the flapDetection
     */
    public Boolean getFlapDetection() {
        return flapDetection;
    }

    /**
     * @return the flapping
     */
    public Boolean getFlapping() {
        return flapping;
    }

    /**
     * @return the freshnessThreshold
     */
    public Double getFreshnessThreshold() {
        return freshnessThreshold;
    }

    /**
     * @return the highFlapThreshold
     */
    public Double getHighFlapThreshold() {
        return highFlapThreshold;
    }

    /**
     * @return the lastCheck
     */
    public Integer getLastCheck() {
        // Raw integer as stored in last_check, with no unit conversion.
        return lastCheck;
    }

    /**
     * @return the lastHardState
     */
    public Short getLastHardState() {
        return lastHardState;
    }

    /**
     * @return the lastHardStateChange
     */
    public Integer getLastHardStateChange() {
        return lastHardStateChange;
    }

    /**
     * @return the lastNotification
     */
    public Integer getLastNotification() {
        return lastNotification;
    }

    /**
     * @return the lastStateChange
     */
    public Integer getLastStateChange() {
        return lastStateChange;
    }

    /**
     * @return the lastTimeCritical
     */
    public Integer getLastTimeCritical() {
        return lastTimeCritical;
    }

    /**
     * @return the lastTimeOk
     */
    public Integer getLastTimeOk() {
        return lastTimeOk;
    }

    /**
     * @return the lastTimeUnknown
     */
    public Integer getLastTimeUnknown() {
        return lastTimeUnknown;
    }

    /**
     * @return the lastTimeWarning
     */
    public Integer getLastTimeWarning() {
        return lastTimeWarning;
    }

    /**
     * @return the lastUpdate
     */
    public Integer getLastUpdate() {
        return lastUpdate;
    }

    /**
     * @return the latency
     */
    public Double getLatency() {
        return latency;
    }

    /**
     * @return the lowFlapThreshold
     */
    public Double getLowFlapThreshold() {
        return lowFlapThreshold;
    }

    /**
     * @return the maxCheckAttempts
     */
    public Short getMaxCheckAttempts() {
        return maxCheckAttempts;
    }

    /**
     * @return the modifiedAttributes
     */
    public Integer getModifiedAttributes() {
        return modifiedAttributes;
    }

    /**
     * @return the nextCheck
     */
    public Integer getNextCheck() {
        return nextCheck;
    }

    /**
     * @return the nextNotification
     */
    public Integer getNextNotification() {
        return nextNotification;
    }

    /**
     * @return the noMoreNotifications
     */
    public Boolean getNoMoreNotifications() {
        return noMoreNotifications;
    }

    /**
     * @return the notificationInterval
     */
    public Double getNotificationInterval() {
        return notificationInterval;
    }

    /**
     * @return the notificationNumber
     */
    public Integer getNotificationNumber() {
        return notificationNumber;
    }

    /**
     * @return the notify
     */
    public Boolean getNotify() {
        return notify;
    }

    /**
     * @return the obsessOverService
     */
    public Boolean getObsessOverService() {
        return obsessOverService;
    }

    /**
     * @return the output
     */
    public String getOutput() {
        return output;
    }

    /**
     * @return the passiveChecks
     */
    public Boolean getPassiveChecks() {
        return passiveChecks;
    }

    /**
     * @return the percentStateChange
     */
    public Double getPercentStateChange() {
        return percentStateChange;
    }

    /**
     * @return the perfdata
     */
    public String getPerfdata() {
        return perfdata;
    }

    /**
     * @return the processPerfdata
     */
    public Boolean getProcessPerfdata() {
        return processPerfdata;
    }

    /**
     * @return the retainNonstatusInformation
     */
    public Boolean getRetainNonstatusInformation() {
        return retainNonstatusInformation;
    }

    /**
     * @return the retainStatusInformation
     */
    public Boolean getRetainStatusInformation() {
        return retainStatusInformation;
    }

    /**
     * @return the retryInterval
     */
    public Double getRetryInterval() {
        return retryInterval;
    }

    /**
     * @return the scheduledDowntimeDepth
     */
    public Short getScheduledDowntimeDepth() {
        return scheduledDowntimeDepth;
    }

    /**
     * @return the shouldBeScheduled
     */
    public Boolean getShouldBeScheduled() {
        return shouldBeScheduled;
    }

    /**
     * @return the state
     */
    public Short getState() {
        // Raw state code; no mapping to a label happens here.
        return state;
    }

    /**
     * @return the stateType
     */
    public Short getStateType() {
        return stateType;
    }

    /**
     * @return the serviceGroups
     */
    public Set<ServiceGroupS> getServiceGroups() {
        // Returns the live collection, not a copy. Because of the lazy default, iterating it may
        // trigger loading, which needs an open persistence context.
        return serviceGroups;
    }

}
