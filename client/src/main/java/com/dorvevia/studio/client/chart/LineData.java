/*
 * Holds one chart line: a label, an optional unit, a color, a threshold flag and its numeric
 * values, checked once on construction and ordered by label.
 */
package com.dorvevia.studio.client.chart;

import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collection;

import org.eclipse.birt.chart.model.attribute.ColorDefinition;
import org.eclipse.core.runtime.Assert;

public final class LineData implements Comparable<LineData> {
	private final boolean threshold;
	private final String unit;
	private final String label;
	private final ColorDefinition color;
	private final Collection<Double> values;

	public LineData(final String label, final String unit, final ColorDefinition color, final boolean threshold, final Collection<Double> values) {
		// A failed Assert throws, so a blank label, null or empty values, or a null color stops
		// construction; unit is not checked and may be null or blank.
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(label), "label must not me null or empty"); //$NON-NLS-1$
		Assert.isTrue((values != null) && !values.isEmpty(), "values must not me null or empty"); //$NON-NLS-1$
		Assert.isNotNull(color, "color must not be null"); //$NON-NLS-1$

		this.threshold = threshold;
		// The values collection is kept as given, not copied.
		this.values = values;
		this.label = label;
		this.color = color;
		this.unit = unit;
	}

	@Override
	public int compareTo(final LineData o) {
		// Only the label's String ordering counts, so two lines with the same label compare as 0
		// whatever their other fields.
		return this.label.compareTo(o.label);
	}

	public ColorDefinition getColor() {
		return this.color;
	}

	public String getLabel() {
		return this.label;
	}

	public String getUnit() {
		return this.unit;
	}

	public Collection<Double> getValues() {
		return this.values;
	}

	public boolean isThreshold() {
		return this.threshold;
	}
}
