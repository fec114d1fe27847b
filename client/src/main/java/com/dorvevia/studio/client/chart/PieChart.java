/*
 * Builds a BIRT pie chart without axes, with the legend and title hidden. A base series definition
 * holds a text series of slice labels and a nested definition with the pie series of values. The
 * base definition's palette gives the slice fills in the same order. setDatas fills all three from
 * a PieData list, and the other setters change the pie series or title directly.
 */
package com.dorvevia.studio.client.chart;

import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import org.eclipse.birt.chart.model.attribute.Fill;
import org.eclipse.birt.chart.model.attribute.Position;
import org.eclipse.birt.chart.model.component.Series;
import org.eclipse.birt.chart.model.component.impl.SeriesImpl;
import org.eclipse.birt.chart.model.data.SeriesDefinition;
import org.eclipse.birt.chart.model.data.impl.NumberDataSetImpl;
import org.eclipse.birt.chart.model.data.impl.SeriesDefinitionImpl;
import org.eclipse.birt.chart.model.data.impl.TextDataSetImpl;
import org.eclipse.birt.chart.model.impl.ChartWithoutAxesImpl;
import org.eclipse.birt.chart.model.type.PieSeries;
import org.eclipse.birt.chart.model.type.impl.PieSeriesImpl;
import org.eclipse.core.runtime.Assert;

public class PieChart extends ChartWithoutAxesImpl {
	private final PieSeries series;
	private final SeriesDefinition baseSeriesDefintion;
	private final Series categorySeries;

	public PieChart() {
		// The default is an empty pie with no explosion, no inner radius and hidden labels.
		this(Collections.emptyList(), 0, 0, false);
	}

	public PieChart(final List<PieData> datas, final int explosion, final int innerRadius, final boolean displayLabel) {
		// Only a null list is rejected; an empty list gives a chart with no slices.
		Assert.isTrue(datas != null, "data must not be null"); //$NON-NLS-1$

		this.initialize();

		this.getLegend().setVisible(false);
		this.getTitle().setVisible(false);

		this.baseSeriesDefintion = SeriesDefinitionImpl.create();
		this.categorySeries = SeriesImpl.create();
		// Category labels are placed on the base definition, and the pie series is nested under
		// it, so each label pairs with the value at the same index.
		this.categorySeries.setStacked(true);

		this.baseSeriesDefintion.getSeries().add(this.categorySeries);

		final SeriesDefinition seriesDefinition = SeriesDefinitionImpl.create();

		this.series = (PieSeries) PieSeriesImpl.create();
		this.series.setLabelPosition(Position.INSIDE_LITERAL);
		this.series.getLabel().getCaption().getFont().setName("Verdana"); //$NON-NLS-1$
		this.series.getLabel().getCaption().getFont().setSize(10);
		this.series.getLabel().setVisible(displayLabel);

		this.series.setInnerRadius(innerRadius);
		this.series.setExplosion(explosion);

		seriesDefinition.getSeries().add(this.series);

		this.baseSeriesDefintion.getSeriesDefinitions().add(seriesDefinition);
		this.getSeriesDefinitions().add(this.baseSeriesDefintion);

		this.setGridColumnCount(1);

		// Called last, once the series and base definition exist, because it writes into both.
		this.setDatas(datas);
	}

	public Double getInnerRadius() {
		return this.series.getInnerRadius();
	}

	/**
	 * Fills three parallel arrays in list order. For example, [("A", 3, red), ("B", 1, blue)]
	 * gives labels [A, B], values [3, 1] and palette [red, blue]. The palette is cleared first so
	 * fills from earlier data do not shift the colors of new slices.
	 */
	public void setDatas(final List<PieData> datas) {
		final String[] labels = new String[datas.size()];
		final Double[] values = new Double[datas.size()];
		final Fill[] fills = new Fill[datas.size()];

		int i = 0;

		for (final PieData data : datas) {
			labels[i] = data.getLabel();
			values[i] = data.getValue();
			fills[i] = data.getColor();

			i++;
		}

		this.series.setDataSet(NumberDataSetImpl.create(values));
		this.categorySeries.setDataSet(TextDataSetImpl.create(labels));

		this.baseSeriesDefintion.getSeriesPalette().getEntries().clear();
		for (final Fill element : fills) {
			this.baseSeriesDefintion.getSeriesPalette().getEntries().add(element);
		}
	}

	public void setDisplayLabels(final boolean displayLabel) {
		this.series.getLabel().setVisible(displayLabel);
	}

	public void setExplosion(final int value) {
		this.series.setExplosion(value);
	}

	public void setInnerRadius(final Double value) {
		this.series.setInnerRadius(value);
	}

	/**
	 * Applies at once; the title shows in 10-point Verdana only for non-blank text.
	 */
	public void setTitle(final String title) {
		this.getTitle().getLabel().getCaption().setValue(title);
		this.getTitle().getLabel().getCaption().getFont().setSize(10);
		this.getTitle().getLabel().getCaption().getFont().setName("Verdana"); //$NON-NLS-1$
		this.getTitle().setVisible(!StringUtils.isNullEmptyOrBlank(title));
	}
}
