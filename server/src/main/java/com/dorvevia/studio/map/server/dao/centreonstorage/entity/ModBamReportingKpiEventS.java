/*
 * Read-only row of mod_bam_reporting_kpi_events, keyed by kpi_event_id, that refers to its KPI
 * only through the integer kpi_id. Unlike the BA event entity, it maps no start time or status.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @brief The mod_bam_reporting_kpi_events table mapped to an entity.
 */
@Entity
@Table(name = "mod_bam_reporting_kpi_events")
public class ModBamReportingKpiEventS implements Serializable {
  private static final long serialVersionUID = 2885302399717972220L;

  @Column(name = "end_time")
  private Integer endTime;

  @Column(name = "first_output", columnDefinition = "TEXT")
  private String firstOutput;

  /**
   * Mapped with the default column type, unlike first_output, which is declared TEXT for schema
   * generation.
   */
  @Column(name = "first_perfdata")
  private String firstPerfdata;

  @Column(name = "in_downtime")
  private Boolean inDowntime;

  @Column(name = "kpi_id")
  private int kpiId;

  @Id
  @Column(name = "kpi_event_id")
  private Integer kpiEventId;

  public Integer getKpiEventId() {
    return kpiEventId;
  }

  public int getKpiId() {
    return kpiId;
  }

  public Integer getEndTime() {
    return endTime;
  }

  /**
   * This is a Boolean wrapper, so null means the column was NULL, and unboxing it directly would
   * throw.
   */
  public Boolean getInDowntime() {
    return inDowntime;
  }

  public String getFirstOutput() {
    return firstOutput;
  }

  public String getFirstPerfdata() {
    return firstPerfdata;
  }
}
