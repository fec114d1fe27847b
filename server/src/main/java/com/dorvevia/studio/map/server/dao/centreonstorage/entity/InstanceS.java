/*
 * Maps a row of the instances table, keyed by instance_id. HostS and DowntimeS refer to it through
 * their plain instance_id columns rather than a mapped relationship. The row's columns are exposed
 * read-only, and apart from deleted every column uses a wrapper type, so missing values reach
 * callers as null.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.springframework.lang.NonNull;

/**
 * @brief The instances table mapped to an entity.
 */
@Entity
@Table(name = "instances")
public class InstanceS implements Serializable {
  private static final long serialVersionUID = -8205799178458922177L;

  @Column(name = "address")
  private String address;

  /**
   * This is a primitive boolean, so the deleted flag is always true or false here, and an instance
   * built without loading reads false.
   */
  @Column(name = "deleted")
  private boolean deleted;

  @Column(name = "description")
  private String description;

  @Column(name = "end_time")
  private Long endTime;

  @Column(name = "engine")
  private String engine;

  /**
   * Both event-handler columns are TEXT only for schema generation; at runtime they are read as
   * plain Strings.
   */
  @Column(name = "global_host_event_handler", columnDefinition = "TEXT")
  private String globalHostEventHandler;

  @Column(name = "global_service_event_handler", columnDefinition = "TEXT")
  private String globalServiceEventHandler;

  @Id
  @Column(name = "instance_id")
  private Integer instanceId;

  @Column(name = "last_alive")
  private Long lastAlive;

  @Column(name = "last_command_check")
  private Long lastCommandCheck;

  @Column(name = "last_log_rotation")
  private Long lastLogRotation;

  @Column(name = "modified_host_attributes")
  private Integer modifiedHostAttributes;

  @Column(name = "modified_service_attributes")
  private Integer modifiedServiceAttributes;

  @NonNull
  @Column(name = "name", nullable = false)
  private String name;

  @Column(name = "pid")
  private Integer pid;

  @Column(name = "running")
  private Boolean running;

  @Column(name = "start_time")
  private Long startTime;

  @Column(name = "version")
  private String version;

  public Integer getInstanceId() {
    return instanceId;
  }

  public String getName() {
    return name;
  }

  public String getAddress() {
    return address;
  }

  public String getDescription() {
    return description;
  }

  public Long getEndTime() {
    return endTime;
  }

  public String getEngine() {
    return engine;
  }

  public String getGlobalHostEventHandler() {
    return globalHostEventHandler;
  }

  public String getGlobalServiceEventHandler() {
    return globalServiceEventHandler;
  }

  public Long getLastAlive() {
    return lastAlive;
  }

  public Long getLastCommandCheck() {
    return lastCommandCheck;
  }

  public Long getLastLogRotation() {
    return lastLogRotation;
  }

  public Integer getModifiedHostAttributes() {
    return modifiedHostAttributes;
  }

  public Integer getModifiedServiceAttributes() {
    return modifiedServiceAttributes;
  }

  public Integer getPid() {
    return pid;
  }

  public Boolean getRunning() {
    return running;
  }

  public Long getStartTime() {
    return startTime;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Named isDeleted rather than getDeleted because the field is a primitive boolean, following the
   * bean naming convention.
   */
  public boolean isDeleted() {
    return deleted;
  }
}
