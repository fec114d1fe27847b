/*
 * Builds a BIRT line or area chart with one date-time x axis and up to two y axes, one per unit.
 * The fluent setters only store options such as dates, lines, fill, stacking, markers and
 * thresholds. refreshLines then applies them in order: updateDates puts the dates on the x axis,
 * and fillLineData turns each LineData into a series grouped by unit, using per-label overrides
 * from a ListOfMetricLine. The groups are then spread over the left and right y axes, and the grid
 * settings are applied last. setTitle and the font-size setters change the model at once instead.
 */
package com.dorvevia.studio.client.chart;

import com.dorvevia.studio.client.model.ListOfMetricLine;
import com.dorvevia.studio.client.model.MetricLine;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.birt.chart.model.attribute.AxisType;
import org.eclipse.birt.chart.model.attribute.ColorDefinition;
import org.eclipse.birt.chart.model.attribute.IntersectionType;
import org.eclipse.birt.chart.model.attribute.LineStyle;
import org.eclipse.birt.chart.model.attribute.Marker;
import org.eclipse.birt.chart.model.attribute.MarkerType;
import org.eclipse.birt.chart.model.attribute.Orientation;
import org.eclipse.birt.chart.model.attribute.Position;
import org.eclipse.birt.chart.model.attribute.TickStyle;
import org.eclipse.birt.chart.model.attribute.impl.ColorDefinitionImpl;
import org.eclipse.birt.chart.model.attribute.impl.JavaDateFormatSpecifierImpl;
import org.eclipse.birt.chart.model.attribute.impl.PaletteImpl;
import org.eclipse.birt.chart.model.component.Axis;
import org.eclipse.birt.chart.model.component.MarkerLine;
import org.eclipse.birt.chart.model.component.Series;
import org.eclipse.birt.chart.model.component.impl.AxisImpl;
import org.eclipse.birt.chart.model.component.impl.SeriesImpl;
import org.eclipse.birt.chart.model.data.SeriesDefinition;
import org.eclipse.birt.chart.model.data.impl.DateTimeDataSetImpl;
import org.eclipse.birt.chart.model.data.impl.NumberDataSetImpl;
import org.eclipse.birt.chart.model.data.impl.SeriesDefinitionImpl;
import org.eclipse.birt.chart.model.impl.ChartWithAxesImpl;
import org.eclipse.birt.chart.model.type.LineSeries;
import org.eclipse.birt.chart.model.type.impl.AreaSeriesImpl;
import org.eclipse.birt.chart.model.type.impl.LineSeriesImpl;

public class LinesChart extends ChartWithAxesImpl {
	public static final String VERDANA = "Verdana"; //$NON-NLS-1$

	/**
	 * Gives an axis its type, grey 10-point Verdana labels and a dotted grey major grid with the
	 * given tick style. A null origin keeps the current origin type. A non-null position puts
	 * labels and title on that side and shows the title at 8 points.
	 */
	private static void customizeAxis(final Axis axis, final Position position, final TickStyle style, final AxisType type, final IntersectionType origin) {
		axis.setType(type);
		axis.getLabel().getCaption().getFont().setSize(10);
		axis.getLabel().getCaption().setColor(ColorDefinitionImpl.GREY());
		axis.getLabel().getCaption().getFont().setName(LinesChart.VERDANA);

		axis.getMajorGrid().getLineAttributes().setStyle(LineStyle.DOTTED_LITERAL);
		axis.getMajorGrid().getLineAttributes().setColor(ColorDefinitionImpl.GREY());
		axis.getMajorGrid().setTickStyle(style);

		if (origin != null) {
			axis.getOrigin().setType(origin);
		}

		if (position != null) {
			axis.setLabelPosition(position);
			axis.setTitlePosition(position);
			axis.getTitle().setVisible(true);
			axis.getTitle().getCaption().getFont().setSize(8);
		}
	}

	/**
	 * Puts all given series into one SeriesDefinition. The palette gets a copy of each series'
	 * line color in series order, so entries line up with the series. The unit becomes the axis
	 * title and the whole axis is then made visible.
	 */
	private static void fillYAxis(final Axis axis, final Collection<LineSeries> series, final String unit) {
		final SeriesDefinition seriesDefinition = SeriesDefinitionImpl.create();
		seriesDefinition.setSeriesPalette(PaletteImpl.create(0, true));

		axis.getTitle().getCaption().setValue(unit);

		for (final LineSeries serie : series) {
			final ColorDefinition color = serie.getLineAttributes().getColor().copyInstance();
			seriesDefinition.getSeriesPalette().getEntries().add(color);

			seriesDefinition.getSeries().add(serie);
		}

		axis.getSeriesDefinitions().add(seriesDefinition);

		LinesChart.setVisible(axis, true);
	}

	/**
	 * For label "CPU" and unit "%", the result is "CPU %"; with a null or blank unit, it is just
	 * "CPU".
	 */
	private static String getIdentifier(final String label, final String unit) {
		if (StringUtils.isNullEmptyOrBlank(unit)) {
			return label;
		}

		return new StringBuilder(label).append(" ").append(unit).toString(); //$NON-NLS-1$
	}

	/**
	 * A null axis is ignored. Otherwise this switches labels, title, axis line, minor and major
	 * grid lines and ticks, and every marker line and its label together.
	 */
	private static void setVisible(final Axis axis, final boolean showAxises) {
		if (axis == null) {
			return;
		}

		axis.getLabel().setVisible(showAxises);
		axis.getTitle().setVisible(showAxises);
		axis.getLineAttributes().setVisible(showAxises);
		axis.getMinorGrid().getLineAttributes().setVisible(showAxises);
		axis.getMinorGrid().getTickAttributes().setVisible(showAxises);
		axis.getMajorGrid().getLineAttributes().setVisible(showAxises);
		axis.getMajorGrid().getTickAttributes().setVisible(showAxises);

		for (final MarkerLine marker : axis.getMarkerLines()) {
			marker.getLineAttributes().setVisible(showAxises);
			marker.getLabel().setVisible(showAxises);
		}
	}

	/**
	 * Lines to plot; setLines replaces the whole content, and they are only turned into series by
	 * refreshLines.
	 */
	private final List<LineData> lines = new ArrayList<>(10);
	private boolean fill;
	/**
	 * Used only for colors taken from a MetricLine; a LineData color keeps its own alpha.
	 */
	private int alpha;
	private boolean stack;
	/**
	 * Replaced on each refreshLines by the primary orthogonal axis of the x axis.
	 */
	private Axis yAxis1;
	/**
	 * Created only when refreshLines finds a second unit group; after that it stays set, and later
	 * refreshes detach and clear it.
	 */
	private Axis yAxis2;
	/**
	 * Epoch values for the x axis, read by updateDates; set them before refreshLines.
	 */
	private long[] dates;
	private boolean showGrid;
	private int markerSize;
	private MarkerType markerStyle;
	private boolean showThreshold;

	private final Axis xAxis;

	/**
	 * initDefault supplies the default axes. The x axis shows day-of-week and hour:minute labels
	 * every third interval, and the first y axis sits on the left. The title stays hidden until
	 * setTitle is given non-blank text.
	 */
	public LinesChart() {
		this.initDefault();

		this.getLegend().getText().getFont().setSize(10);
		this.getLegend().setPosition(Position.BELOW_LITERAL);
		this.getLegend().setOrientation(Orientation.HORIZONTAL_LITERAL);

		this.xAxis = this.getPrimaryBaseAxes()[0];
		this.xAxis.setInterval(3);
		this.xAxis.setFormatSpecifier(JavaDateFormatSpecifierImpl.create("E HH:mm")); //$NON-NLS-1$
		LinesChart.customizeAxis(this.xAxis, null, TickStyle.BELOW_LITERAL, AxisType.DATE_TIME_LITERAL, IntersectionType.MIN_LITERAL);

		this.yAxis1 = this.getPrimaryOrthogonalAxis(this.xAxis);

		LinesChart.customizeAxis(this.yAxis1, Position.LEFT_LITERAL, TickStyle.LEFT_LITERAL, AxisType.LINEAR_LITERAL, IntersectionType.VALUE_LITERAL);

		this.getTitle().setVisible(false);
	}

	/**
	 * Defaults come from the LineData color and the chart-wide marker style and size. A matching
	 * MetricLine overrides all three. Its color string is split on ':' into red, green and blue
	 * integers; for example, "255:128:0" gives RGB 255,128,0 with the chart's alpha.
	 */
	private LineSeries createLineSerie(final LineData lineData, final MetricLine metricLine) {
		ColorDefinition color = lineData.getColor();
		MarkerType style = this.markerStyle;
		int size = this.markerSize;

		if (metricLine != null) {
			final String[] colorSplit = metricLine.getColor().split(":"); //$NON-NLS-1$
			color = ColorDefinitionImpl.create(Integer.valueOf(colorSplit[0]), Integer.valueOf(colorSplit[1]), Integer.valueOf(colorSplit[2]), this.alpha);
			style = MarkerType.getByName(metricLine.getStyle());
			size = metricLine.getSize();
		}

		// Only a non-threshold line becomes an area series when fill is on. Threshold lines stay
		// 1-pixel dash-dotted and are never stacked; other lines are 2 pixels, solid, and stacked
		// when stack is on.
		final LineSeries lineSeries = (LineSeries) (this.fill && !lineData.isThreshold() ? AreaSeriesImpl.create() : LineSeriesImpl.create());
		lineSeries.setSeriesIdentifier(LinesChart.getIdentifier(lineData.getLabel(), lineData.getUnit()));
		lineSeries.setDataSet(NumberDataSetImpl.create(lineData.getValues()));
		lineSeries.getLineAttributes().setThickness(lineData.isThreshold() ? 1 : 2);
		lineSeries.getLineAttributes().setColor(color.copyInstance());
		lineSeries.getLineAttributes().setStyle(!lineData.isThreshold() ? LineStyle.SOLID_LITERAL : LineStyle.DASH_DOTTED_LITERAL);
		lineSeries.setStacked(!lineData.isThreshold() && this.stack);
		// Keeps the line color set above instead of a palette color.
		lineSeries.setPaletteLineColor(false);

		// Every marker of the series gets the same size and type.
		for (final Marker marker : lineSeries.getMarkers()) {
			marker.setSize(size);
			marker.setType(style);
		}

		return lineSeries;
	}

	/**
	 * Returns series grouped by unit. A MetricLine is matched by exact label equality, and any
	 * match is taken if several share a label. A line is skipped when its MetricLine is not
	 * visible, or when it is a threshold and showThreshold is off.
	 */
	private Map<String, Collection<LineSeries>> fillLineData(final ListOfMetricLine listOfMetricLines, final List<LineData> lines) {
		final Map<String, Collection<LineSeries>> lineSeries = CollectionsUtils.createMultiMap(1, ArrayList.class);
		final Map<String, Collection<LineSeries>> warningThreshold = CollectionsUtils.createMultiMap(1, ArrayList.class);
		final Map<String, Collection<LineSeries>> criticalThreshold = CollectionsUtils.createMultiMap(1, ArrayList.class);

		for (final LineData lineData : lines) {
			final MetricLine metricLine = listOfMetricLines.stream().filter(e -> e.getLabel().equals(lineData.getLabel())).findAny().orElse(null);

			final boolean display = (metricLine == null) || metricLine.isVisible();

			if ((!this.showThreshold && lineData.isThreshold()) || !display) {
				continue;
			}

			final LineSeries serie = this.createLineSerie(lineData, metricLine);

			if (lineData.isThreshold()) {
				// Only thresholds labeled exactly "Critical" or "Warning" are kept; other
				// threshold labels are dropped after their series is built.
				if ("Critical".equals(lineData.getLabel())) {
					criticalThreshold.get(lineData.getUnit()).add(serie);
				} else if ("Warning".equals(lineData.getLabel())) {
					warningThreshold.get(lineData.getUnit()).add(serie);
				}
			} else {
				lineSeries.get(lineData.getUnit()).add(serie);

			}
		}

		// each kind of threshold is displayed only if there is a single one of it
		final int warningSize = warningThreshold.values().stream().mapToInt(Collection::size).sum();

		// For example, Warning lines in units "ms" and "%" give a size of 2, so neither is shown.
		// A single Warning line joins its unit group, which may create a group holding only that
		// threshold.
		if (warningSize == 1) {
			warningThreshold.entrySet().stream().forEach(e -> lineSeries.get(e.getKey()).addAll(e.getValue()));
		}

		final int criticalSize = criticalThreshold.values().stream().mapToInt(Collection::size).sum();

		if (criticalSize == 1) {
			criticalThreshold.entrySet().stream().forEach(e -> lineSeries.get(e.getKey()).addAll(e.getValue()));
		}

		return lineSeries;
	}

	/**
	 * Rebuilds all series from the current lines and options; call it after the setters. The x
	 * axis dates are refreshed first. Old series definitions are cleared, and any old second y
	 * axis is detached before the groups are placed again.
	 */
	public final void refreshLines(final ListOfMetricLine listOfMetricLines) {
		this.updateDates();

		this.yAxis1.getSeriesDefinitions().clear();

		if (this.yAxis2 != null) {
			this.xAxis.getAssociatedAxes().remove(this.yAxis2);
			this.yAxis2.getSeriesDefinitions().clear();
		}

		final SeriesDefinition seriesDefinition1 = SeriesDefinitionImpl.create();
		seriesDefinition1.setSeriesPalette(PaletteImpl.create(0, true));

		final SeriesDefinition seriesDefinition2 = SeriesDefinitionImpl.create();
		seriesDefinition2.setSeriesPalette(PaletteImpl.create(0, true));

		final Map<String, Collection<LineSeries>> lineSeries = this.fillLineData(listOfMetricLines, this.lines);

		// With three or more unit groups, such as "ms", "%" and "MB", all series are merged under
		// an empty unit onto one axis. That axis title is then empty, so at most two groups
		// remain.
		if (lineSeries.size() > 2) {
			final Collection<LineSeries> mergedSeries = lineSeries.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
			lineSeries.clear();
			lineSeries.put("", mergedSeries); //$NON-NLS-1$
		}

		int index = 0;

		for (final Map.Entry<String, ? extends Collection<LineSeries>> entry : lineSeries.entrySet()) {
			final String unit = entry.getKey();

			// The first group goes to the primary left axis; the other group goes to a new axis on
			// the right without an origin setting.
			if (index == 0) {
				this.yAxis1 = this.getPrimaryOrthogonalAxis(this.xAxis);
				LinesChart.fillYAxis(this.yAxis1, entry.getValue(), unit);

				this.xAxis.getAssociatedAxes().add(this.yAxis1);
				// customizeAxis runs after fillYAxis and resets the label font to 10 points, so an
				// earlier setAxesFontSize on the y axes is lost on each refresh.
				LinesChart.customizeAxis(this.yAxis1, Position.LEFT_LITERAL, TickStyle.LEFT_LITERAL, AxisType.LINEAR_LITERAL, IntersectionType.VALUE_LITERAL);
			} else {
				this.yAxis2 = AxisImpl.create(2);
				LinesChart.fillYAxis(this.yAxis2, entry.getValue(), unit);

				this.xAxis.getAssociatedAxes().add(this.yAxis2);
				LinesChart.customizeAxis(this.yAxis2, Position.RIGHT_LITERAL, TickStyle.RIGHT_LITERAL, AxisType.LINEAR_LITERAL, null);
			}

			index++;
		}

		// Runs last so the grid setting also reaches a newly created second axis.
		this.updateShowGrid();
	}

	/**
	 * Like the other fluent setters here, this only stores the value; the model shows it after the
	 * next refreshLines.
	 */
	public final LinesChart setAlpha(final int alpha) {
		this.alpha = alpha;
		return this;
	}

	/**
	 * Applies at once to the existing axes; a second y axis created later starts at 10 points.
	 */
	public void setAxesFontSize(final int fontSize) {
		this.xAxis.getLabel().getCaption().getFont().setSize(fontSize);

		this.yAxis1.getLabel().getCaption().getFont().setSize(fontSize);

		if (this.yAxis2 != null) {
			this.yAxis2.getLabel().getCaption().getFont().setSize(fontSize);
		}
	}

	public final LinesChart setDates(final long[] dates) {
		this.dates = dates;
		return this;
	}

	public final LinesChart setFill(final boolean fill) {
		this.fill = fill;
		return this;
	}

	public void setLegendFontSize(final int fontSize) {
		this.getLegend().getText().getFont().setSize(fontSize);
	}

	public final LinesChart setLines(final List<LineData> lines) {
		this.lines.clear();
		this.lines.addAll(lines);
		return this;
	}

	public final LinesChart setMarkerSize(final int markerSize) {
		this.markerSize = markerSize;
		return this;
	}

	/**
	 * The name is resolved through MarkerType.getByName and applied to markers of lines without a
	 * MetricLine override.
	 */
	public final LinesChart setMarkerStyle(final String markerStyle) {
		this.markerStyle = MarkerType.getByName(markerStyle);
		return this;
	}

	public final LinesChart setShowGrid(final boolean showGrid) {
		this.showGrid = showGrid;
		return this;
	}

	public final LinesChart setShowThreshold(final boolean showThreshold) {
		this.showThreshold = showThreshold;

		return this;
	}

	public final LinesChart setStack(final boolean stack) {
		this.stack = stack;
		return this;
	}

	/**
	 * Unlike the stored options, this changes the model at once; the title shows only for
	 * non-blank text.
	 */
	public final LinesChart setTitle(final String title) {
		this.getTitle().getLabel().getCaption().setValue(title);
		this.getTitle().getLabel().getCaption().getFont().setSize(10);
		this.getTitle().setVisible(!StringUtils.isNullEmptyOrBlank(title));

		return this;
	}

	public void setTitleFontSize(final int fontSize) {
		this.getTitle().getLabel().getCaption().getFont().setSize(fontSize);
	}

	/**
	 * Replaces the x axis series definitions with a single date-time series built from the current
	 * dates.
	 */
	private void updateDates() {
		final Series xSeries = SeriesImpl.create();
		xSeries.setDataSet(DateTimeDataSetImpl.create(this.dates));

		final SeriesDefinition xSeriesDefinition = SeriesDefinitionImpl.create();
		xSeriesDefinition.getSeries().add(xSeries);

		this.xAxis.getSeriesDefinitions().clear();
		this.xAxis.getSeriesDefinitions().add(xSeriesDefinition);
	}

	/**
	 * Major grids follow showGrid on every axis present; minor grid lines on the y axes are always
	 * hidden.
	 */
	private final void updateShowGrid() {
		this.xAxis.getMajorGrid().getLineAttributes().setVisible(this.showGrid);

		this.yAxis1.getMajorGrid().getLineAttributes().setVisible(this.showGrid);
		this.yAxis1.getMinorGrid().getLineAttributes().setVisible(false);

		if (this.yAxis2 != null) {
			this.yAxis2.getMajorGrid().getLineAttributes().setVisible(this.showGrid);
			this.yAxis2.getMinorGrid().getLineAttributes().setVisible(false);
		}
	}
}
