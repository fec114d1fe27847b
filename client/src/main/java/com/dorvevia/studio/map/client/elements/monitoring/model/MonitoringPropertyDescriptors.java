/*
 * Declares the option properties carried by monitoring commands, on top of the status descriptors
 * this class extends.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.UnixDate;

/**
 * Labels come from MonitoringMessages, so reading any descriptor first initializes that class and
 * loads its bundle. Defaults: creation date null, recursive false, sticky true, notify false,
 * persistent true, and the acknowledgement check (key "acknowledgeCheck") true.
 */
public class MonitoringPropertyDescriptors extends StatusPropertyDescriptors {

  /**
   * creation date
   */
  public static final PropertyDescriptor<UnixDate> CREATION_DATE = new PropertyDescriptor<UnixDate>("creationDate",
      MonitoringMessages.creationDate, UnixDate.class, null, false);
  /**
   * recursive
   */
  public static final PropertyDescriptor<Boolean> RECURSIVE = new PropertyDescriptor<Boolean>("recursive", MonitoringMessages.recursive,
      Boolean.class, Boolean.FALSE, false);
  /**
   * acknowledge sticky
   */
  public static final PropertyDescriptor<Boolean> STICKY = new PropertyDescriptor<Boolean>("sticky", MonitoringMessages.acknowledgeSticky,
      Boolean.class, Boolean.TRUE, false);
  /**
   * acknowledge notify
   */
  public static final PropertyDescriptor<Boolean> NOTIFY = new PropertyDescriptor<Boolean>("notify", MonitoringMessages.acknowledgeNotify,
      Boolean.class, Boolean.FALSE, false);
  /**
   * acknowledge persistent
   */
  public static final PropertyDescriptor<Boolean> PERSISTENT = new PropertyDescriptor<Boolean>("persistent", MonitoringMessages.acknowledgePersistant,
      Boolean.class, Boolean.TRUE, false);
  /**
   * check acknowledgement
   */
  public static final PropertyDescriptor<Boolean> VERIFICATION = new PropertyDescriptor<Boolean>("acknowledgeCheck", MonitoringMessages.acknowledgeActiveCheck,
      Boolean.class, Boolean.TRUE, false);

}
