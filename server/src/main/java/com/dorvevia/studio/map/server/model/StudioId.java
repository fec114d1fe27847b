/*
 * Packs a host id into the high 32 bits and a service id into the low 32 bits of one long, then
 * splits them back out. For example, host 1 with service 2 gives 4294967298.
 */
package com.dorvevia.studio.map.server.model;

public class StudioId {
    public static final int DEFAULT_ID = -1;

    public static long mergeResource(int hostID, int serviceID) {
        return ((long) hostID << 32) + serviceID;
    }

    public static int unmergeHost(long resourceID) {
        return (int) ((resourceID - (int) resourceID) >> 32);
    }

    public static int unmergeService(long resourceID) {
        return (int) resourceID;
    }
}
