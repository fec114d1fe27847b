package com.dorvevia.studio.map.server.model;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

import com.dorvevia.studio.map.server.model.map.status.metric.impl.Metric;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.PerfDataParser;

/** The metrics that a status output's perfdata gives its element. */
class PerfDataParserTest {

	@Test
	void readsTheThresholdsAndMinOfAnEntryWithoutMaxAndDecimalRanges() throws Exception {
		// the Ping line of the broker stand-in (stubs/broker/status.txt): its max is left out
		final Iterator<Metric> metrics = PerfDataParser.parsePerfData("rta=0.9ms;200;400;0; load=1.5;0.5:2.5;3.5").iterator();
		final Metric rta = metrics.next();
		assertThat(rta.getCurrentValue()).isEqualTo(0.9);
		assertThat(rta.getWarn()).isEqualTo(200);
		assertThat(rta.getCrit()).isEqualTo(400);
		assertThat(rta.getMin()).isEqualTo(0);
		assertThat(rta.getMax()).isEqualTo(Double.POSITIVE_INFINITY);

		final Metric load = metrics.next();
		assertThat(load.getWarnLow()).isEqualTo(0.5);
		assertThat(load.getWarn()).isEqualTo(2.5);
		assertThat(load.getCrit()).isEqualTo(3.5);
	}
}
