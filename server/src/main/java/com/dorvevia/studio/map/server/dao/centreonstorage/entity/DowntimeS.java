/*
 * Read-only mapping of one row of the downtimes table, keyed by downtime_id. The row refers to its
 * host, service and instance only through raw integer ids, with no relationship mappings, so
 * callers look those up separately. Every column except host_id uses a wrapper type, so a SQL NULL
 * comes back as null from its getter.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * @brief The downtimes table mapped to an entity.
 */
@Entity
@Table(name = "downtimes", uniqueConstraints = { @UniqueConstraint(columnNames = { "entry_time", "instance_id", "internal_id" }) })
public class DowntimeS implements Serializable {
  private static final long serialVersionUID = 7239402036618793674L;

  @Column(name = "actual_end_time")
  private Long actualEndTime;

  @Column(name = "actual_start_time")
  private Long actualStartTime;

  @Column(name = "author")
  private String author;

  @Column(name = "cancelled")
  private Boolean cancelled;

  // The TEXT columnDefinition matters only for schema generation; at runtime the column is read as
  // an ordinary String.
  @Column(name = "comment_data", columnDefinition = "TEXT")
  private String commentData;

  @Column(name = "deletion_time")
  private Long deletionTime;

  @Column(name = "duration")
  private Long duration;

  @Column(name = "end_time")
  private Long endTime;

  // This is the only primary-key column. Placing @Id on the field makes the provider read and
  // write these private fields directly.
  @Id
  @Column(name = "downtime_id")
  private Integer downtimeId;

  // entry_time, instance_id and internal_id together form the table's unique constraint, which JPA
  // uses only when it generates the schema; the primary key is still downtime_id.
  @Column(name = "entry_time")
  private Long entryTime;

  @Column(name = "fixed")
  private Boolean fixed;

  // This is a primitive int, so it can't hold null and reads as 0 on an instance that wasn't
  // loaded, unlike the nullable serviceId below.
  @Column(name = "host_id")
  private int hostId;

  @Column(name = "instance_id")
  private Integer instanceId;

  @Column(name = "internal_id")
  private Integer internalId;

  @Column(name = "service_id")
  private Integer serviceId;

  @Column(name = "start_time")
  private Long startTime;

  @Column(name = "started")
  private Boolean started;

  @Column(name = "triggered_by")
  private Integer triggeredBy;

  @Column(name = "type")
  private Short type;

  // There are no setters: the provider fills the fields through field access, and callers only
  // read them.
  public Integer getDowntimeId() {
    return downtimeId;
  }

  public Long getEntryTime() {
    return entryTime;
  }

  public int getHostId() {
    return hostId;
  }

  public Integer getServiceId() {
    return serviceId;
  }

  public String getAuthor() {
    return author;
  }

  public Boolean getCancelled() {
    return cancelled;
  }

  public String getCommentData() {
    return commentData;
  }

  public Long getDeletionTime() {
    return deletionTime;
  }

  public Long getDuration() {
    return duration;
  }

  public Long getEndTime() {
    return endTime;
  }

  public Boolean getFixed() {
    return fixed;
  }

  public Integer getInstanceId() {
    return instanceId;
  }

  public Integer getInternalId() {
    return internalId;
  }

  public Long getStartTime() {
    return startTime;
  }

  public Long getActualStartTime() {
    return actualStartTime;
  }

  public Long getActualEndTime() {
    return actualEndTime;
  }

  public Boolean getStarted() {
    return started;
  }

  public Integer getTriggeredBy() {
    return triggeredBy;
  }

  public Short getType() {
    return type;
  }
}
