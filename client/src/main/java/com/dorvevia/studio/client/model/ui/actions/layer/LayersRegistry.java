/*
 * Maps a node's layer property, stored as a string, to an integer layer kept between 95 and 105
 * around the middle layer; getLayerForm moves one step up or down using parse, while getTopLayer
 * and getBottomLayer give the two bounds.
 */
package com.dorvevia.studio.client.model.ui.actions.layer;

/**
 * To manage layers and their usage.
 */
public class LayersRegistry {

	private static final String CONNECTION_LAYER = "Connection Layer";

	public static final Integer DEFAULT_LAYER = 101;

	public static final Integer BACKGROUND_LAYER = 99;

	public static final Integer MIDDLE_LAYER = 100;

	private static final int DELTA = 5;

	private LayersRegistry() {
		// Nothing
	}

	public static String getBottomLayer() {
		return String.valueOf(MIDDLE_LAYER - DELTA);
	}


	public static String getLayerForm(final String current, final boolean up) {
		if(CONNECTION_LAYER.equals(current)) {
			return current;
		}
		final Integer value = parse(current);

		final String res;
		if(up) {
			// Steps by one but never past the top bound, e.g. "105" stays "105" and "DEFAULT"
			// gives "102".
			res = String.valueOf(Math.min(value + 1, MIDDLE_LAYER + DELTA));
		} else {
			res = String.valueOf(Math.max(value - 1, MIDDLE_LAYER - DELTA));
		}
		return res;
	}


	public static String getTopLayer() {
		return String.valueOf(MIDDLE_LAYER + DELTA);
	}


	public static Integer parse(final String layerName) {
		try {
			switch (layerName) {
				case "MIDDLE_LAYER": return MIDDLE_LAYER;
				case "BACKGROUND_LAYER": return BACKGROUND_LAYER;
				case "DEFAULT" :
				case ""  :
					return DEFAULT_LAYER;
				default:
					return Integer.parseInt(layerName);
			}
		} catch(NumberFormatException e) {
			// Any other name that is not a number falls back to the default layer 101.
			return DEFAULT_LAYER;
		}
	}

}
