/*
 * Read-only mapping of one row of the hosts table, keyed by host_id, covering the host's
 * configuration and its latest check and notification status columns. The owning instance is kept
 * as a bare instance_id, and group membership comes through the inverse side of HostGroupS.hosts.
 * Nothing is written through this class: the fields have no setters and the provider fills them by
 * field access. Most columns use wrapper types, so a SQL NULL arrives as null; only enabled and
 * instance_id are primitives.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.springframework.lang.NonNull;

/**
 * @brief The hosts table mapped to an entity.
 */
@Entity
@Table(name = "hosts")
public class HostS implements Serializable {
  /**
   * Keeps serialized HostS objects readable after compatible edits; changing it makes
   * deserializing earlier streams fail with InvalidClassException.
   */
  private static final long serialVersionUID = -5840067289726964039L;

  /**
   * Boolean flags like this one are nullable wrappers with three states. Code that tests one in an
   * if or unboxes it throws NullPointerException when the column is NULL.
   */
  @Column(name = "acknowledged")
  private Boolean acknowledged;

  @Column(name = "acknowledgement_type")
  private Short acknowledgementType;

  @Column(name = "active_checks")
  private Boolean activeChecks;

  @Column(name = "address")
  private String address;

  @Column(name = "alias")
  private String alias;

  @Column(name = "check_attempt")
  private Short checkAttempt;

  /**
   * TEXT only shapes the generated DDL; check_command, command_line, output and perfdata are all
   * read as plain Strings.
   */
  @Column(name = "check_command", columnDefinition = "TEXT")
  private String checkCommand;

  @Column(name = "check_freshness")
  private Boolean checkFreshness;

  /**
   * Interval, threshold, latency and timing columns map to Double, so they keep any fractional
   * values as stored.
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

  /**
   * This is a primitive boolean, so it is never null and is false on an instance not loaded from
   * the table. Read it through isEnabled.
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

  @Id
  @Column(name = "host_id")
  private Integer hostId;

  /**
   * This is a plain id with no mapped relationship, so getting the matching InstanceS row needs a
   * separate lookup by this value.
   */
  @Column(name = "instance_id")
  private int instanceId;

  /**
   * The time columns here are Integer, while DowntimeS and InstanceS map theirs as Long. Mixing
   * the two needs an explicit conversion, because an Integer can't be assigned to a Long.
   */
  @Column(name = "last_check")
  private Integer lastCheck;

  @Column(name = "last_hard_state")
  private Short lastHardState;

  @Column(name = "last_hard_state_change")
  private Integer lastHardStateChange;

  @Column(name = "last_notification")
  private Integer lastNotification;

  @Column(name = "last_state_change")
  private Integer lastStateChange;

  @Column(name = "last_time_down")
  private Integer lastTimeDown;

  @Column(name = "last_time_unreachable")
  private Integer lastTimeUnreachable;

  @Column(name = "last_time_up")
  private Integer lastTimeUp;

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

  @NonNull
  @Column(name = "name", nullable = false)
  private String name;

  @Column(name = "next_check")
  private Integer nextCheck;

  @Column(name = "next_host_notification")
  private Integer nextHostNotification;

  @Column(name = "no_more_notifications")
  private Boolean noMoreNotifications;

  @Column(name = "notification_interval")
  private Double notificationInterval;

  @Column(name = "notification_number")
  private Integer notificationNumber;

  @Column(name = "notify")
  private Boolean notify;

  @Column(name = "obsess_over_host")
  private Boolean obsessOverHost;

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

  /**
   * Short wrapper columns are read unchanged and come back as null when the column is NULL.
   */
  @Column(name = "scheduled_downtime_depth")
  private Short scheduledDowntimeDepth;

  @Column(name = "should_be_scheduled")
  private Boolean shouldBeScheduled;

  @Column(name = "state")
  private Short state;

  @Column(name = "state_type")
  private Short stateType;

  /**
   * This is the inverse side of HostGroupS.hosts. JPA ignores changes made to this set when
   * writing, so membership must be edited on the group. The set starts empty and loads lazily by
   * default.
   */
  @ManyToMany(mappedBy = "hosts")
  private Set<HostGroupS> hostGroups = new HashSet<>(0);

  /**
   * Returns null only on an instance that wasn't loaded from the table; a loaded row always has
   * it, since host_id is the key.
   */
  public Integer getHostId() {
    return hostId;
  }

  public String getName() {
    return name;
  }

  public int getInstanceId() {
    return instanceId;
  }

  /**
   * All getters return the field as stored, with no conversion or defaulting.
   */
  public Boolean getAcknowledged() {
    return acknowledged;
  }

  public Short getAcknowledgementType() {
    return acknowledgementType;
  }

  public Boolean getActiveChecks() {
    return activeChecks;
  }

  public String getAddress() {
    return address;
  }

  public String getAlias() {
    return alias;
  }

  public Short getCheckAttempt() {
    return checkAttempt;
  }

  public String getCheckCommand() {
    return checkCommand;
  }

  public Boolean getCheckFreshness() {
    return checkFreshness;
  }

  public Double getCheckInterval() {
    return checkInterval;
  }

  public String getCheckPeriod() {
    return checkPeriod;
  }

  public Short getCheckType() {
    return checkType;
  }

  public Boolean getChecked() {
    return checked;
  }

  public String getCommandLine() {
    return commandLine;
  }

  /**
   * Uses the is prefix because the field is a primitive boolean; every other flag has a get method
   * that returns a Boolean.
   */
  public boolean isEnabled() {
    return enabled;
  }

  public String getEventHandler() {
    return eventHandler;
  }

  public Boolean getEventHandlerEnabled() {
    return eventHandlerEnabled;
  }

  public Double getExecutionTime() {
    return executionTime;
  }

  public Boolean getFailurePrediction() {
    return failurePrediction;
  }

  public Double getFirstNotificationDelay() {
    return firstNotificationDelay;
  }

  public Boolean getFlapDetection() {
    return flapDetection;
  }

  public Boolean getFlapping() {
    return flapping;
  }

  public Double getFreshnessThreshold() {
    return freshnessThreshold;
  }

  public Double getHighFlapThreshold() {
    return highFlapThreshold;
  }

  public Integer getLastCheck() {
    return lastCheck;
  }

  public Short getLastHardState() {
    return lastHardState;
  }

  public Integer getLastHardStateChange() {
    return lastHardStateChange;
  }

  public Integer getLastNotification() {
    return lastNotification;
  }

  public Integer getLastStateChange() {
    return lastStateChange;
  }

  public Integer getLastTimeDown() {
    return lastTimeDown;
  }

  public Integer getLastTimeUnreachable() {
    return lastTimeUnreachable;
  }

  public Integer getLastTimeUp() {
    return lastTimeUp;
  }

  public Integer getLastUpdate() {
    return lastUpdate;
  }

  public Double getLatency() {
    return latency;
  }

  public Double getLowFlapThreshold() {
    return lowFlapThreshold;
  }

  public Short getMaxCheckAttempts() {
    return maxCheckAttempts;
  }

  public Integer getModifiedAttributes() {
    return modifiedAttributes;
  }

  public Integer getNextCheck() {
    return nextCheck;
  }

  public Integer getNextHostNotification() {
    return nextHostNotification;
  }

  public Boolean getNoMoreNotifications() {
    return noMoreNotifications;
  }

  public Double getNotificationInterval() {
    return notificationInterval;
  }

  public Integer getNotificationNumber() {
    return notificationNumber;
  }

  public Boolean getNotify() {
    return notify;
  }

  public Boolean getObsessOverHost() {
    return obsessOverHost;
  }

  public String getOutput() {
    return output;
  }

  public Boolean getPassiveChecks() {
    return passiveChecks;
  }

  public Double getPercentStateChange() {
    return percentStateChange;
  }

  public String getPerfdata() {
    return perfdata;
  }

  public Boolean getProcessPerfdata() {
    return processPerfdata;
  }

  public Boolean getRetainNonstatusInformation() {
    return retainNonstatusInformation;
  }

  public Boolean getRetainStatusInformation() {
    return retainStatusInformation;
  }

  public Double getRetryInterval() {
    return retryInterval;
  }

  public Short getScheduledDowntimeDepth() {
    return scheduledDowntimeDepth;
  }

  public Boolean getShouldBeScheduled() {
    return shouldBeScheduled;
  }

  public Short getState() {
    return state;
  }

  public Short getStateType() {
    return stateType;
  }

  /**
   * Returns the managed set itself, not a copy. Reading it after the persistence context closes
   * may fail, because the association loads lazily.
   */
  public Set<HostGroupS> getHostGroups() {
    return hostGroups;
  }
}
