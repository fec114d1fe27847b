/*
 * Packs a host id and a service id into one long resource id, with the host in the high 32 bits
 * and the service in the low 32 bits, and splits such an id back apart.
 */
package com.dorvevia.studio.map.client.resources.utils;

/**
 * Contains helpers method used to manage resources ids.
 */
public class StudioIdUtils {

    /**
     * Creates a resource id using {@code hostId} and {@code serviceId}.
     *
     * @param hostId    The host id.
     * @param serviceId The service id.
     * @return The corresponding resource id.
     */
    public static long createResourceId(int hostId, int serviceId) {
        // With host 1 and service 2 this gives 0x0000000100000002; a negative serviceId is
        // sign-extended and changes the high half.
        return (((long) hostId) << 32) + serviceId;
    }

    /**
     * Extracts and returns the host id attached to the resource {@code resourceId}.
     *
     * @param resourceId The resource id.
     * @return The host id.
     */
    public static int extractHostId(long resourceId) {
        // The signed low half is taken off first, so a negative service id leaves the host id whole.
        return (int) ((resourceId - (int) resourceId) >> 32);
    }

    /**
     * Extracts and returns the service id attached to the resource {@code resourceId}.
     *
     * @param resourceId The resource id.
     * @return The service id.
     */
    public static int extractServiceId(long resourceId) {
        // The cast keeps only the low 32 bits, which hold the service id.
        return (int) resourceId;
    }

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private StudioIdUtils() {
    }
}
