package com.dorvevia.studio.map.client.importmap3.transformer;

/**
 * Helper that merges two ints into a single long studio id.
 *
 */
public class StudioId {

	private StudioId() {
	}
	
	public static long mergeIntToLong(int hostId,int serviceId) {
		return (((long)hostId)<<32)+serviceId;
	}
}
