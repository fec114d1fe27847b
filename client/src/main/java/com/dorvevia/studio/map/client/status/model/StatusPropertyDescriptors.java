/*
 * Holds, as public static final fields, the property descriptors used for status data, and adds no
 * methods or instance state to PropertyDescriptors. Each descriptor is built from a string id, a
 * label (mostly from StatusMessages, a few raw strings), an optional category string, a value
 * class, a value of that class and a final boolean flag. Category strings group the fields into
 * graphics, downtime, check and acknowledgement sets, while the metric descriptors use a
 * constructor form without a category. All fields are set once, in declaration order, when the
 * class is initialized.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.client.status.message.StatusMessages;

import java.util.Date;

/**
 * Property descriptors for status mode.
 */
@SuppressWarnings("boxing")
public class StatusPropertyDescriptors
    extends PropertyDescriptors {

  /**
   * CHECK carries the same text as MONITORING, so every descriptor tagged CHECK shares the
   * category name "Monitoring".
   */
  private static final String              CHECK                      = "Monitoring";
  private static final String              MONITORING                 = "Monitoring";
  private static final String              DOWNTIME                   = "Downtime";
  private static final String              ACK                        = "Acknowledgement";
  /**
   * Lists the category constants in the order MONITORING, CHECK, DOWNTIME, ACK; because CHECK and
   * MONITORING hold equal text, the first two entries are equal strings, and the "Graphics"
   * literal used below is not among them.
   */
  public static final String[]             CATEGORIES                 = { MONITORING, CHECK, DOWNTIME, ACK };
  /** Visualization category. */
  public static final PropertyDescriptor<Integer>  STATUS_VALUE       = new PropertyDescriptor<>("statusValue",                                          //$NON-NLS-1$
                                                                                                 StatusMessages.statusValue,
                                                                                                 "Graphics", Integer.class, 0, true);                //$NON-NLS-1$
  /**
   * The int literal 100 is autoboxed to Integer here; the class-level "boxing" suppression keeps
   * the compiler quiet about this and the other primitive literals in this class.
   */
  public static final PropertyDescriptor<Integer>  SIZE_FACTOR        = new PropertyDescriptor<>("statusSizeFactor", StatusMessages.statusSize, "Graphics", Integer.class, 100, false);  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
  /**
   * METRICS_COLOR_START and METRICS_COLOR_END form a pair under "Graphics", carrying
   * StudioColor.WHITE and StudioColor.DARK_BLUE respectively.
   */
  public static final PropertyDescriptor<StudioColor> METRICS_COLOR_START = new PropertyDescriptor<>("metricsColorStart", StatusMessages.metricColorStart, "Graphics", StudioColor.class, StudioColor.WHITE,
                                                                                                     false);                                            //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
  public static final PropertyDescriptor<StudioColor> METRICS_COLOR_END   = new PropertyDescriptor<>("metricsColorEnd", StatusMessages.metricColorEnd, "Graphics", StudioColor.class, StudioColor.DARK_BLUE,
                                                                                                     false);                                            //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
  
  /** Down Time category. */
  public static final PropertyDescriptor<UnixDate> STARTDATE          = new PropertyDescriptor<>("startTime", StatusMessages.startDate, DOWNTIME, UnixDate.class, null, false);                                                                           //$NON-NLS-1$
  /**
   * STARTDATE and ENDDATE take UnixDate, a type resolved from this package since it is not
   * imported, and carry null, unlike the CHECK dates further down, which use java.util.Date.
   */
  public static final PropertyDescriptor<UnixDate> ENDDATE            = new PropertyDescriptor<>("endTime", StatusMessages.endDate, DOWNTIME, UnixDate.class, null, false);                                                                                 //$NON-NLS-1$
  public static final PropertyDescriptor<Boolean> FLEXIBLE           = new PropertyDescriptor<>("flexible", StatusMessages.flexible, DOWNTIME, Boolean.class, Boolean.FALSE, false);                                                                       //$NON-NLS-1$
  /**
   * The L suffix makes the literal a long, so it boxes to Long and matches Long.class; a plain 0
   * would box to Integer instead.
   */
  public static final PropertyDescriptor<Long> FLEXIBLE_DURATION    = new PropertyDescriptor<>("duration", StatusMessages.flexiblePeriod, DOWNTIME, Long.class, 0L, false);                                                                                //$NON-NLS-1$
  public static final PropertyDescriptor<String> COMMENTS             = new PropertyDescriptor<>("comment", StatusMessages.comment, DOWNTIME, String.class, null, false);                                                                                    //$NON-NLS-1$
  /**
   * Carries null rather than a number, so a reader of this descriptor's value has to allow for a
   * missing Long.
   */
  public static final PropertyDescriptor<Long>   DOWNTIME_ID          = new PropertyDescriptor<>("downtimeId", StatusMessages.downtimeId, DOWNTIME, Long.class, null, false);                                                                                //$NON-NLS-1$
  /** Metric properties, without category. */
  public static final PropertyDescriptor<String> METRIC_NAME          = new PropertyDescriptor<>("metricName", StatusMessages.metric, String.class, "", true);                                                   //$NON-NLS-1$                                                                                            //$NON-NLS-1$
  /**
   * From here through OUTPUT_WIDGET_REALTIME_VALUE the descriptors use the constructor form
   * without a category argument.
   */
  public static final PropertyDescriptor<String> METRIC_UNIT          = new PropertyDescriptor<>("unitName", StatusMessages.unit, String.class, "", true);                                               //$NON-NLS-1$            //$NON-NLS-1$                                                                                         //$NON-NLS-1$
  /**
   * The double literal 0.0 boxes to Double, matching Double.class; an int 0 would box to Integer.
   */
  public static final PropertyDescriptor<Double> METRIC_VALUE         = new PropertyDescriptor<>("currentValue", StatusMessages.value, Double.class, 0.0, true);      //$NON-NLS-1$                   //$NON-NLS-1$

  /**
   * Unlike METRIC_NAME and METRIC_UNIT, which carry the empty string, this one carries the
   * non-empty text "compteur".
   */
  public static final PropertyDescriptor<String> METRIC_DS_TYPE       = new PropertyDescriptor<>("dsType", StatusMessages.dataSourceType, String.class, "compteur", true);    //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

  /**
   * The warning and critical thresholds all carry Double.POSITIVE_INFINITY; any finite double
   * compares below it with <, for example 95.0 < Infinity is true, and only NaN compares false.
   */
  public static final PropertyDescriptor<Double> METRIC_WARN         = new PropertyDescriptor<>("warn", StatusMessages.warning, Double.class, Double.POSITIVE_INFINITY, true);             //$NON-NLS-1$
  public static final PropertyDescriptor<Double> METRIC_WARN_LOW     = new PropertyDescriptor<>("warnLow", StatusMessages.warningLow, Double.class, Double.POSITIVE_INFINITY, true);        //$NON-NLS-1$
  /**
   * A Boolean flag paired with the warn and warnLow values, carrying Boolean.FALSE.
   */
  public static final PropertyDescriptor<Boolean> METRIC_WARN_THRESHOLD_MODE = new PropertyDescriptor<>("warnMode", StatusMessages.warningMode, Boolean.class, Boolean.FALSE, true);   //$NON-NLS-1$
  /**
   * Mirrors METRIC_WARN for the critical level, with the same infinite value.
   */
  public static final PropertyDescriptor<Double> METRIC_CRIT         = new PropertyDescriptor<>("crit", StatusMessages.critical, Double.class, Double.POSITIVE_INFINITY, true);                                    //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
  public static final PropertyDescriptor<Double> METRIC_CRIT_LOW     = new PropertyDescriptor<>("critLow", StatusMessages.criticalLow, Double.class, Double.POSITIVE_INFINITY, true);           //$NON-NLS-1$
  /**
   * Mirrors METRIC_WARN_THRESHOLD_MODE for the critical level.
   */
  public static final PropertyDescriptor<Boolean> METRIC_CRIT_THRESHOLD_MODE = new PropertyDescriptor<>("critMode", StatusMessages.criticalMode, Boolean.class, Boolean.FALSE, true); //$NON-NLS-1$
  /**
   * -Double.MAX_VALUE is the most negative finite double, about -1.8e308; Double.MIN_VALUE would
   * instead be the smallest positive double, about 4.9e-324.
   */
  public static final PropertyDescriptor<Double> METRIC_MIN          = new PropertyDescriptor<>("min", StatusMessages.min, Double.class, -Double.MAX_VALUE, true);                 //$NON-NLS-1$
  /**
   * Paired with METRIC_MIN, Double.MAX_VALUE is about 1.8e308; subtracting the two values gives
   * twice MAX_VALUE, which is outside the double range and yields Double.POSITIVE_INFINITY.
   */
  public static final PropertyDescriptor<Double> METRIC_MAX          = new PropertyDescriptor<>("max", StatusMessages.max, Double.class, Double.MAX_VALUE, true);                   //$NON-NLS-1$
  /**
   * Uses the raw string "maxMaxChanged" as both id and label rather than a StatusMessages entry.
   */
  public static final PropertyDescriptor<Boolean> MIN_MAX_CHANGED = new PropertyDescriptor<>("maxMaxChanged", "maxMaxChanged", Boolean.class, Boolean.FALSE, true);

  /**
   * Passes METRIC_MIN as an extra argument after the value; Java rejects a simple-name forward
   * reference in a static initializer, so this line must stay below METRIC_MIN, and likewise
   * ACTUAL_METRIC_MAX below METRIC_MAX.
   */
  public static final PropertyDescriptor<Double> ACTUAL_METRIC_MIN   = new PropertyDescriptor<>("actualMin", "actualMin", Double.class, -Double.MAX_VALUE, METRIC_MIN, true);
  /**
   * Same extra descriptor argument as ACTUAL_METRIC_MIN, here pointing at METRIC_MAX, with
   * Double.MAX_VALUE as its value.
   */
  public static final PropertyDescriptor<Double> ACTUAL_METRIC_MAX   = new PropertyDescriptor<>("actualMax", "actualMax", Double.class, Double.MAX_VALUE, METRIC_MAX, true);
  /**
   * The value is STATUS_OUTPUT's id, statusOutput, wrapped in '#' characters.
   */
  public static final PropertyDescriptor<String> OUTPUT_WIDGET_FORMAT       = new PropertyDescriptor<>("outputWidgetFormat", StatusMessages.outputWidgetFormat, String.class, "#statusOutput#",
                                                                                                       false);
  /**
   * Carries null and a true flag, whereas OUTPUT_WIDGET_FORMAT above carries a text value and
   * false.
   */
  public static final PropertyDescriptor<String>   OUTPUT_WIDGET_REALTIME_VALUE = new PropertyDescriptor<>("outputWidgetRealtimeValue", StatusMessages.outputWidgetFormat, String.class, null, true); //$NON-NLS-1$
  
  /** Check category. */
  public static final PropertyDescriptor<INode>     STATUS_OWN            = new PropertyDescriptor<>("statusOwn", StatusMessages.ownStatus, CHECK, INode.class, Status.NA, true);         //$NON-NLS-1$
  /**
   * Carries StatusType.SOFT; StatusType, like Status used above, resolves from this package.
   */
  public static final PropertyDescriptor<StatusType>STATUS_TYPE           = new PropertyDescriptor<>("statusType", StatusMessages.type, CHECK, StatusType.class, StatusType.SOFT, true);   //$NON-NLS-1$
  /**
   * STATUS_OUTPUT, STATUS_EXTENDED_OUTPUT and STATUS_PERFDATA carry the empty string rather than
   * null.
   */
  public static final PropertyDescriptor<String>  STATUS_OUTPUT          = new PropertyDescriptor<>("statusOutput", StatusMessages.output, CHECK, String.class, "", true);   //$NON-NLS-1$//$NON-NLS-2$
  public static final PropertyDescriptor<String>  STATUS_EXTENDED_OUTPUT = new PropertyDescriptor<>("extendedOutput", StatusMessages.extendedOutput, CHECK, String.class, "", true);   //$NON-NLS-1$//$NON-NLS-2$
  public static final PropertyDescriptor<String>    STATUS_PERFDATA       = new PropertyDescriptor<>("statusPerfdata", StatusMessages.performanceData, CHECK, String.class, "", true);   //$NON-NLS-1$//$NON-NLS-2$
  /**
   * Uses java.util.Date, imported above, and carries null.
   */
  public static final PropertyDescriptor<Date>      STATUS_LAST_CHANGE    = new PropertyDescriptor<>("statusLastChange", StatusMessages.lastChange, CHECK, Date.class, null, true);           //$NON-NLS-1$
  /**
   * The double literal 0.0 boxes to Double to match Double.class.
   */
  public static final PropertyDescriptor<Double>     STATUS_CHANGE_PERCENT = new PropertyDescriptor<>("statusChangePercent", StatusMessages.changePercentage, CHECK, Double.class, 0.0,
                                                                                                   true);                                                                              //$NON-NLS-1$
  /**
   * Duration is not imported and java.lang has no such type, so it resolves to a Duration in this
   * package rather than java.time.Duration; its value is null.
   */
  public static final PropertyDescriptor<Duration>    STATUS_CURRENT_STATE_DURATION = new PropertyDescriptor<>("statusCurrentStateDuration", StatusMessages.duration, CHECK, Duration.class, null,
                                                                                                       true);                                                                              //$NON-NLS-1$
  /**
   * The last-state timestamps from here through STATUS_LAST_UNREACHABLE all take java.util.Date
   * and carry null, one per state name.
   */
  public static final PropertyDescriptor<Date>      STATUS_LAST_OK      = new PropertyDescriptor<>("statusLastOK", StatusMessages.lastTimeOk, CHECK, Date.class, null, true);           //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      STATUS_LAST_WARNING = new PropertyDescriptor<>("statusLastWarning", StatusMessages.lastTimeWarning, CHECK, Date.class, null, true);    //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      STATUS_LAST_CRITICAL= new PropertyDescriptor<>("statusLastCritical", StatusMessages.lastTimeCritical, CHECK, Date.class, null, true); //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      STATUS_LAST_UNKNOWN = new PropertyDescriptor<>("statusLastUnknown", StatusMessages.lastTimeUnknown, CHECK, Date.class, null, true);    //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      STATUS_LAST_UP      = new PropertyDescriptor<>("statusLastUp", StatusMessages.lastTimeUp, CHECK, Date.class, null, true);           //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      STATUS_LAST_DOWN    = new PropertyDescriptor<>("statusLastDown", StatusMessages.lastTimeDown, CHECK, Date.class, null, true);       //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      STATUS_LAST_UNREACHABLE = new PropertyDescriptor<>("statusLastUnreachable", StatusMessages.lastTimeUnreachable, CHECK, Date.class, null,
                                                                                                        true);                                                                             //$NON-NLS-1$
  /**
   * CHECK_LAST and CHECK_NEXT follow the same Date-with-null pattern as the last-state timestamps.
   */
  public static final PropertyDescriptor<Date>      CHECK_LAST          = new PropertyDescriptor<>("checkLast", StatusMessages.lastCheck, CHECK, Date.class, null, true);               //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      CHECK_NEXT          = new PropertyDescriptor<>("checkNext", StatusMessages.nextCheck, CHECK, Date.class, null, true);               //$NON-NLS-1$
  /**
   * Latency carries a boxed 0.0 rather than null, unlike the Date fields around it.
   */
  public static final PropertyDescriptor<Double>     CHECK_LATENCY       = new PropertyDescriptor<>("checkLatency", StatusMessages.latency, CHECK, Double.class, 0.0, true);;           //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
  public static final PropertyDescriptor<Date>      CHECK_LAST_UPDATE   = new PropertyDescriptor<>("checkLastUpdate", StatusMessages.lastModification, CHECK, Date.class, null, true);          //$NON-NLS-1$//$NON-NLS-2$
  /**
   * Carries a boxed 0.0 like CHECK_LATENCY; its id, checkexecutionTime, is the string a lookup by
   * id has to match exactly.
   */
  public static final PropertyDescriptor<Double>     CHECK_EXECUTION_TIME= new PropertyDescriptor<>("checkexecutionTime", StatusMessages.executionDuration, CHECK, Double.class, 0.0, true);      //$NON-NLS-1$//$NON-NLS-2$
  /**
   * NOTIFICATION_LAST and NOTIFICATION_NEXT take java.util.Date and carry null.
   */
  public static final PropertyDescriptor<Date>      NOTIFICATION_LAST   = new PropertyDescriptor<>("notifLast", StatusMessages.lastNotification, CHECK, Date.class, null, true);              //$NON-NLS-1$
  public static final PropertyDescriptor<Date>      NOTIFICATION_NEXT   = new PropertyDescriptor<>("notifNext", StatusMessages.nextNotification, CHECK, Date.class, null, true);              //$NON-NLS-1$
  /**
   * The int literal 0 boxes to Integer to match Integer.class.
   */
  public static final PropertyDescriptor<Integer>     NOTIFICATION_NUMBER = new PropertyDescriptor<>("notifNumber", StatusMessages.numberOfNotifications, CHECK, Integer.class, 0, true);      //$NON-NLS-1$
  /**
   * The flapping flag sits in CHECK, whereas the acknowledgement and downtime flags that follow
   * are placed in ACK and DOWNTIME.
   */
  public static final PropertyDescriptor<Boolean>    FLAG_FLAP           = new PropertyDescriptor<>("flagFlap", StatusMessages.flapping, CHECK, Boolean.class, Boolean.FALSE, true);     //$NON-NLS-1$//$NON-NLS-2$
  /**
   * Placed in the ACK category alongside the ack fields at the end of the class, not in CHECK like
   * FLAG_FLAP.
   */
  public static final PropertyDescriptor<Boolean>    FLAG_ACKNOW         = new PropertyDescriptor<>("flagAcknow", StatusMessages.acknow, ACK, Boolean.class, Boolean.FALSE, true);     //$NON-NLS-1$//$NON-NLS-2$
  /**
   * Placed in the DOWNTIME category, grouping it with STARTDATE, ENDDATE and the other downtime
   * fields.
   */
  public static final PropertyDescriptor<Boolean>    FLAG_DOWNTIME       = new PropertyDescriptor<>("flagDowntime", StatusMessages.downtime, DOWNTIME, Boolean.class, Boolean.FALSE, true); //$NON-NLS-1$
  /**
   * FLAG_CONTAINS_FLAP, FLAG_CONTAINS_ACKNOW and FLAG_CONTAINS_DOWNTIME all stay in CHECK with
   * Boolean.FALSE, even where the matching plain flag sits in ACK or DOWNTIME.
   */
  public static final PropertyDescriptor<Boolean>    FLAG_CONTAINS_FLAP  = new PropertyDescriptor<>("flagContainsFlap", StatusMessages.contains_flapping, CHECK, Boolean.class, Boolean.FALSE,
                                                                                               true);                                                              //$NON-NLS-1$
  public static final PropertyDescriptor<Boolean>    FLAG_CONTAINS_ACKNOW= new PropertyDescriptor<>("flagContainsAcknow", StatusMessages.contains_acknow, CHECK, Boolean.class, Boolean.FALSE,
                                                                                                true);                                                             //$NON-NLS-1$
  public static final PropertyDescriptor<Boolean>    FLAG_CONTAINS_DOWNTIME= new PropertyDescriptor<>("flagContainsDowntime", StatusMessages.contains_downtime, CHECK, Boolean.class,
                                                                                                   Boolean.FALSE, true);                                           //$NON-NLS-1$
  /**
   * Carries Status.NA like STATUS_OWN, and passes null in the extra argument position where
   * ACTUAL_METRIC_MIN passes a descriptor.
   */
  public static final PropertyDescriptor<INode>      STATUS_INH          = new PropertyDescriptor<>("statusInh", StatusMessages.inheritedStatus, CHECK, INode.class,  Status.NA, null, true);  //$NON-NLS-1$//$NON-NLS-2$
  /**
   * ACK_AUTHOR and ACK_COMMENT carry the empty string, while ACK_DELETION_TIME below carries null.
   */
  public static final PropertyDescriptor<String>    ACK_AUTHOR          = new PropertyDescriptor<>("ackAuthor", StatusMessages.ackAuthor, ACK, String.class, "", true);               //$NON-NLS-1$//$NON-NLS-2$
  public static final PropertyDescriptor<String>    ACK_COMMENT         = new PropertyDescriptor<>("ackComment", StatusMessages.ackComment, ACK, String.class, "", true);             //$NON-NLS-1$//$NON-NLS-2$
  public static final PropertyDescriptor<Date>      ACK_DELETION_TIME   = new PropertyDescriptor<>("ackDeletionTime", StatusMessages.ackDeletionTime, ACK, Date.class, null, true);        //$NON-NLS-1$//$NON-NLS-2$
  /**
   * Boolean.FALSE here and in ACK_STICKY, like the other flags in this class.
   */
  public static final PropertyDescriptor<Boolean>    ACK_PERSISTENT_COMMENT = new PropertyDescriptor<>("ackPersistentComment", StatusMessages.ackPersistent, ACK, Boolean.class, Boolean.FALSE,
                                                                                                      true);                                                  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
  /**
   * ACK_STATE and ACK_TYPE are Integer fields carrying a boxed 0.
   */
  public static final PropertyDescriptor<Integer>     ACK_STATE           = new PropertyDescriptor<>("ackState", StatusMessages.ackState, ACK, Integer.class, 0, true);    //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
  public static final PropertyDescriptor<Boolean>   ACK_STICKY       = new PropertyDescriptor<>("ackSticky", StatusMessages.ackSticky, ACK, Boolean.class, Boolean.FALSE, true); //$NON-NLS-1$//$NON-NLS-2$
  public static final PropertyDescriptor<Integer>     ACK_TYPE            = new PropertyDescriptor<>("ackType", StatusMessages.ackType, ACK, Integer.class, 0, true);        //$NON-NLS-1$

}
