/*
 * Holds one pie-chart slice as an immutable label, numeric value and BIRT color, all checked once
 * in the constructor so the getters need no null handling.
 */
package com.dorvevia.studio.client.chart;

import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.birt.chart.model.attribute.ColorDefinition;
import org.eclipse.core.runtime.Assert;

public final class PieData {

    private final Double value;

    private final String label;

    private final ColorDefinition color;

    public PieData(final String label, final Double value, final ColorDefinition color) {
        // Each failed check throws Eclipse's AssertionFailedException before any field is set, so
        // no instance ever holds a null value or color.
        Assert.isTrue(!StringUtils.isNullEmptyOrBlank(label), "label must not be null or empty");
        Assert.isNotNull(value, "value must not be null");
        Assert.isNotNull(color, "color must not be null");
        this.label = label;
        this.value = value;
        this.color = color;
    }

    /**
     * @return the color
     */
    public ColorDefinition getColor() {
        return this.color;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * @return the value
     */
    public Double getValue() {
        // Returns the boxed Double as stored.
        return this.value;
    }

}
