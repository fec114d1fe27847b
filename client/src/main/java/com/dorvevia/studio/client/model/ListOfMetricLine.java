/*
 * The lines of a chart, one per metric. EMPTY is the shared default and must not be changed.
 */
package com.dorvevia.studio.client.model;

import java.util.ArrayList;

public class ListOfMetricLine extends ArrayList<MetricLine> {

    private static final long serialVersionUID = -6338207185014935562L;

    public static final ListOfMetricLine EMPTY = new ListOfMetricLine(0);

    public ListOfMetricLine(final int initialCapacity) {
        super(initialCapacity);
    }
}
