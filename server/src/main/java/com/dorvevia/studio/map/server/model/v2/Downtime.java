/*
 * Converts a legacy downtime's string properties into typed fields in one pass at construction.
 * Time properties hold epoch milliseconds as text and become Date objects, or null when absent.
 * Flags parse with Boolean.parseBoolean, so absent or unrecognised values read as false. Numeric
 * properties are required, and construction fails when they are missing.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;

import java.time.Instant;
import java.util.Date;

public class Downtime {
  
  private final Date entryTime;
  private final boolean canceled;
  private final String commentData;
  private final Date deletionTime;
  /**
   * Stored as the raw number from the property; no unit conversion happens here.
   */
  private final long duration;
  private final Date startTime;
  private final Date endTime;
  private final boolean fixed;
  private final String author;
  private final Date actualStartTime;
  private final Date actualEndTime;
  private final boolean started;
  private final long triggeredBy;
  private final int type;
  
  public Downtime(com.dorvevia.studio.map.server.model.map.status.impl.Downtime legacyDowntime) {
    PropertiesTemplatable properties = legacyDowntime.getProperties();
    // dateProperty is reused for each optional time field, and each lookup reassigns it before its
    // null check.
    String dateProperty = properties.get("entryTime");
    // A value such as "60000" becomes the instant one minute after the epoch.
    entryTime = dateProperty == null ? null : Date.from(Instant.ofEpochMilli(Long.parseLong(dateProperty)));
    // Read from the property key spelled cancelled, while the field is spelled canceled.
    canceled = Boolean.parseBoolean(properties.get("cancelled"));
    commentData = properties.get("commentData");
    dateProperty = properties.get("deletionTime");
    deletionTime = dateProperty == null ? null : Date.from(Instant.ofEpochMilli(Long.parseLong(dateProperty)));
    // Long.parseLong throws NumberFormatException on a null or non-numeric value, so duration,
    // triggeredBy and type must always be present.
    duration = Long.parseLong(properties.get("duration"));
    dateProperty = properties.get("startTime");
    startTime = dateProperty == null ? null : Date.from(Instant.ofEpochMilli(Long.parseLong(dateProperty)));
    dateProperty = properties.get("endTime");
    endTime = dateProperty == null ? null : Date.from(Instant.ofEpochMilli(Long.parseLong(dateProperty)));
    fixed = Boolean.parseBoolean(properties.get("fixed"));
    author = properties.get("author");
    dateProperty = properties.get("actualStartTime");
    actualStartTime = dateProperty == null ? null : Date.from(Instant.ofEpochMilli(Long.parseLong(dateProperty)));
    dateProperty = properties.get("actualEndTime");
    actualEndTime = dateProperty == null ? null : Date.from(Instant.ofEpochMilli(Long.parseLong(dateProperty)));
    started = Boolean.parseBoolean(properties.get("started"));
    triggeredBy = Long.parseLong(properties.get("triggeredBy"));
    // type is kept as the raw integer code.
    type = Integer.parseInt(properties.get("type"));
  }

  public Date getEntryTime() {
    return entryTime;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public String getCommentData() {
    return commentData;
  }

  public Date getDeletionTime() {
    return deletionTime;
  }

  public long getDuration() {
    return duration;
  }

  public Date getStartTime() {
    return startTime;
  }

  public Date getEndTime() {
    return endTime;
  }

  public boolean isFixed() {
    return fixed;
  }

  public String getAuthor() {
    return author;
  }

  public Date getActualStartTime() {
    return actualStartTime;
  }

  public Date getActualEndTime() {
    return actualEndTime;
  }

  public boolean isStarted() {
    return started;
  }

  public long getTriggeredBy() {
    return triggeredBy;
  }

  public int getType() {
    return type;
  }
  
}
