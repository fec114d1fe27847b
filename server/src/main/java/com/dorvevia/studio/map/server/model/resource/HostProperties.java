/*
 * Holds host-only property keys. Four of them are marked @Deprecated but still keep their key
 * strings.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface HostProperties {
    String OBSESS_OVER_HOST = "obsessOverHost";
    String FLAP_DETECTION_OPTIONS = "flapDetectionOptions";

    @Deprecated
    String VRML_IMAGE = "vrmlImage";

    @Deprecated
    String STATUSMAP_IMAGE = "statusmapImage";

    @Deprecated
    String COORDS_2D = "coords2d";

    @Deprecated
    String COORDS_3D = "coords3d";

}
