/*
 * Read-only row of mod_bam_reporting_ba_events, keyed by ba_event_id, that carries a ba_id, a time
 * span and status values. The ba_id is held as a plain int with no mapped relationship.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @brief The mod_bam_reporting_ba_events table mapped to an entity.
 */
@Entity
@Table(name = "mod_bam_reporting_ba_events")
public class ModBamReportingBaEventS implements Serializable {
  private static final long serialVersionUID = -522548783180622750L;

  @Id
  @Column(name = "ba_event_id")
  private Integer baEventId;

  @Column(name = "ba_id")
  private int baId;

  /**
   * start_time is a primitive int and so always has a value, while end_time is a nullable Integer.
   * Callers must check getEndTime for null before unboxing it.
   */
  @Column(name = "start_time")
  private int startTime;

  @Column(name = "first_level")
  private Double firstLevel;

  @Column(name = "end_time")
  private Integer endTime;

  @Column(name = "status")
  private Byte status;

  @Column(name = "in_downtime")
  private Boolean inDowntime;

  public Integer getBaEventId() {
    return baEventId;
  }

  public int getBaId() {
    return baId;
  }

  public int getStartTime() {
    return startTime;
  }

  public Double getFirstLevel() {
    return firstLevel;
  }

  public Integer getEndTime() {
    return endTime;
  }

  public Byte getStatus() {
    return status;
  }

  public Boolean getInDowntime() {
    return inDowntime;
  }
}
