/*
 * Converts one storage downtime record into a Downtime model keyed by a StudioId merged from the
 * record's instance id and internal id. Every attribute is stored as a string in the model's
 * property map under a fixed key. Flag and number columns are converted with StringUtils.toString.
 * The six time columns go through FactoryUtils.getStringDateFromTimestamp, so they hold
 * millisecond counts rather than seconds.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.DowntimeS;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.map.status.impl.Downtime;
import com.dorvevia.studio.map.server.utils.StringUtils;

/**
 * <p>Mapper to get a Downtime object from a DowntimeS</p>
 */
public class StorageDowntimeMapper {

  /**
   * storageDowntime is dereferenced straight away, so it must not be null. Each call builds a new
   * Downtime and never changes the input record.
   */
  public static Downtime createDowntime(final DowntimeS storageDowntime) {
    final Downtime downtime = new Downtime(StudioId.mergeResource(storageDowntime.getInstanceId(),
      storageDowntime.getInternalId()));

    // author and commentData are stored as they are, while the following columns are converted to
    // text first.
    downtime.getProperties().put("author", storageDowntime.getAuthor());
    downtime.getProperties().put("commentData", storageDowntime.getCommentData());
    downtime.getProperties().put("cancelled", StringUtils.toString(storageDowntime.getCancelled()));
    downtime.getProperties().put("started", StringUtils.toString(storageDowntime.getStarted()));
    downtime.getProperties().put("fixed", StringUtils.toString(storageDowntime.getFixed()));
    downtime.getProperties().put("type", StringUtils.toString(storageDowntime.getType()));
    downtime.getProperties().put("duration", StringUtils.toString(storageDowntime.getDuration()));
    downtime.getProperties().put("triggeredBy", StringUtils.toString(storageDowntime.getTriggeredBy(), "0"));
    // Seconds become a millisecond string, so an actual start of 120 is stored as "120000". A null
    // column passes null as the value under its key.
    downtime.getProperties().put("actualStartTime", FactoryUtils.getStringDateFromTimestamp(storageDowntime.getActualStartTime()));
    downtime.getProperties().put("actualEndTime", FactoryUtils.getStringDateFromTimestamp(storageDowntime.getActualEndTime()));
    downtime.getProperties().put("deletionTime", FactoryUtils.getStringDateFromTimestamp(storageDowntime.getDeletionTime()));
    downtime.getProperties().put("entryTime", FactoryUtils.getStringDateFromTimestamp(storageDowntime.getEntryTime()));
    downtime.getProperties().put("startTime", FactoryUtils.getStringDateFromTimestamp(storageDowntime.getStartTime()));
    downtime.getProperties().put("endTime", FactoryUtils.getStringDateFromTimestamp(storageDowntime.getEndTime()));

    return downtime;
  }

  /**
   * The private constructor prevents instances; createDowntime is used statically.
   */
  private StorageDowntimeMapper() {
  }
}
