/*
 * Vertical alignment of a node's label. The id, the Draw2d PositionConstants value, is the stored
 * form.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;

/**
 * The ids 8, 16 and 32 follow the horizontal 1, 2 and 4, so no vertical id equals a horizontal
 * one.
 */
public enum AlignmentVertical implements IImageInterface {
    TOP(8, CommonsMessages.top, "aligntop.gif"),
    MIDDLE(16, CommonsMessages.middle, "alignmid.gif"),
    BOTTOM(32, CommonsMessages.bottom, "alignbottom.gif");

    private static final String ICONS = "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/";

    private final int id;
    private final String label;
    private final String image;

    private AlignmentVertical(final int id, final String label, final String image) {
        this.id = id;
        this.label = label;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getImagePath() {
        // MIDDLE, for example, gives the icons folder of the model.ui plug-in followed by
        // "alignmid.gif".
        return ICONS + image;
    }

    @Override
    public String toString() {
        // Gives the translated label rather than the constant name, so stored values must come
        // from getId.
        return label;
    }
}
