/*
 * Horizontal alignment of a node's label. The id, the Draw2d PositionConstants value, is the stored
 * form.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;

/**
 * The ids 1, 2 and 4 are powers of two, so each horizontal alignment is a distinct single bit.
 */
public enum AlignmentHorizontal implements IImageInterface {
    LEFT(1, CommonsMessages.left, "alignleft.gif"),
    CENTER(2, CommonsMessages.center, "aligncenter.gif"),
    RIGHT(4, CommonsMessages.right, "alignright.gif");

    private static final String ICONS = "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/";

    private final int id;
    private final String label;
    private final String image;

    private AlignmentHorizontal(final int id, final String label, final String image) {
        this.id = id;
        this.label = label;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getImagePath() {
        // CENTER, for example, gives the icons folder of the model.ui plug-in followed by
        // "aligncenter.gif".
        return ICONS + image;
    }

    @Override
    public String toString() {
        // Gives the translated label rather than the constant name, so stored values must come
        // from getId, not toString.
        return label;
    }
}
