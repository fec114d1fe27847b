/*
 * Line styles of shapes and links. The id, the SWT and Draw2d line style constant, is the stored
 * form; oldValue is the name formerly stored, still read back.
 */
package com.dorvevia.studio.client.model;

public enum Line {
    SOLID(1, "solid"),
    DASH(2, "dash"),
    DOT(3, "dot"),
    DASHDOT(4, "dashdot"),
    DASHDOTDOT(5, "dashdotdot");

    public final Integer id;
    public final String oldValue;

    private Line(final int id, final String oldValue) {
        this.id = id;
        this.oldValue = oldValue;
    }
}
