/*
 * Checks that MetricFormatter brings the series of one graph to a common scale while keeping each
 * series in its own kind of unit. A series in bits and one in bytes are added to one graph. The
 * result is keyed by label to compare each series' unit and values.
 */
package com.dorvevia.studio.map.client.status.units;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.MetricData;

/** A graph's series are brought to one scale before they are drawn, as the status plug-in registers the formatters. */
class MetricFormatterTest {

	/**
	 * The constructor registers the formatter as a side effect, so the instance itself is not
	 * kept.
	 */
	@BeforeAll
	static void registerTheFormatters() {
		new StorageMetricFormatter();
	}

	@Test
	void aSerieInBitsStaysInBitsBesideASerieInBytes() {
		// The graph gets a one-element list of longs, matching the single value of each series.
		final GraphData graph = new GraphData(List.of(1L));
		graph.addMetric(serie("in", "b", 8.0));
		graph.addMetric(serie("used", "MB", 3.0));

		final Map<String, MetricData> optimized = MetricFormatter.optimizeGraph(graph).getMetrics().stream()
				.collect(Collectors.toMap(MetricData::getLabel, Function.identity()));

		// Either spelling of the unit is accepted. The bits series moves to the megabyte scale of
		// the other series: 8 b / 1024 / 1024 = 8 / 1048576, about 7.63e-6 Mb.
		assertThat(optimized.get("in").getUnit()).isIn("Mb", "Mbits");
		assertThat(optimized.get("in").getValues()).containsExactly(8.0 / 1024 / 1024);
		// The bytes series is already in megabytes, so its value 3.0 is unchanged.
		assertThat(optimized.get("used").getUnit()).isIn("MB", "MBytes");
		assertThat(optimized.get("used").getValues()).containsExactly(3.0);
	}

	/**
	 * A GAUGE series in black with one value.
	 */
	private static MetricData serie(final String label, final String unit, final double value) {
		final MetricData serie = new MetricData(label, "GAUGE", unit, "#000000", false);
		serie.setValues(List.of(value));
		return serie;
	}
}
