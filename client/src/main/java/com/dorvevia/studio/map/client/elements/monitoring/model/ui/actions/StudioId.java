/*
 * Packs a host id into the upper 32 bits of a long and a service id into the lower bits, and
 * splits them back.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

public class StudioId {

  public static final int DEFAULT_ID = -1;

  public static long mergeResource(int hostID, int serviceID) {
    return ((long) hostID << 32) + serviceID;
  }

  public static int unmergeHost(long resourceID) {
    // Taking away the sign-extended low part first undoes a negative service id: host 2 and
    // service -1 merge to (2<<32)-1, and this returns 2.
    return (int) ((resourceID - (int) resourceID) >> 32);
  }

  public static int unmergeService(long resourceID) {
    return (int) resourceID;
  }

}
