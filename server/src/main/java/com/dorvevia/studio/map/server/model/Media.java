/*
 * Lists media kinds with integer ids, and fromId returns null for an unknown id. IMAGE's 51 is
 * added to Element.PREFIX to form Element.IMAGE, so changing it moves that id too.
 */
package com.dorvevia.studio.map.server.model;

public enum Media {
    IMAGE(51),
    SOUND(52),
    FOLDER(53),
    BITMAP(54),
    ROOT_TO_FOLDER(55),
    FOLDER_TO_IMAGE(56);

    public final int id;

    Media(int id) {
        this.id = id;
    }

    public static Media fromId(int id) {
        for (Media media : Media.values()) {
            if (media.id == id) {
                return media;
            }
        }

        return null;
    }
}
