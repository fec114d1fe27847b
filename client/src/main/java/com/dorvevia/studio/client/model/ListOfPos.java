/*
 * List of positions, such as the points of a shape or the bendpoints of a link. EMPTY is the shared
 * default: callers test it by identity and copy it before adding.
 */
package com.dorvevia.studio.client.model;

import java.util.ArrayList;
import java.util.Collection;

public class ListOfPos extends ArrayList<Pos> {

    private static final long serialVersionUID = -2853431632307620413L;

    public static final ListOfPos EMPTY = new ListOfPos(0);

    public ListOfPos(final int initialCapacity) {
        super(initialCapacity);
    }

    public ListOfPos(final Collection<? extends Pos> positions) {
        super(positions);
    }

    /**
     * @return a new list with every position moved by the delta.
     */
    public ListOfPos plus(final Pos delta) {
        final ListOfPos moved = new ListOfPos(size());
        for (final Pos pos : this) {
            moved.add(pos.plus(delta));
        }
        return moved;
    }
}
