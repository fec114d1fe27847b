/*
 * Turns a perf-data string of space-separated label=value;warn;crit;min;max entries into Metric
 * objects. parsePerfData runs two regex matchers in step over the same text and keeps the entries
 * whose labels both read the same. Each kept entry goes to parseMetric, which splits the fields
 * and reads numbers through extractValue and parseDouble. An InvalidMetricException from any one
 * entry aborts the whole call.
 */
package com.dorvevia.studio.map.server.model.map.status.metric.impl;

import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerfDataParser {

	private static final Logger logger = LoggerFactory.getLogger(PerfDataParser.class);

	private static final String INF2 = "-inf";

	private static final String INF = "inf";

	/**
	 * Takes a label with no quote, '=' or whitespace, or a label inside single quotes (kept in
	 * group 2). Group 5 holds the value after '=' up to the next space.
	 */
	private final static Pattern patternPerfData = Pattern.compile("((([^'=\\s]*)|('[^'=]*'))={1}([^ ]*))\\s{1}");

	private final static Pattern patternLabelPerfData = Pattern.compile("\\s*([^=]*)={1}([^ ]*)\\s{1}");

	private final static Pattern uom = Pattern.compile("(-?(inf|nan|(\\d*[.]?\\d*))){1}(.*)");

	private final static Pattern range = Pattern.compile("(@?)(-?\\d*(?:[.]\\d*)?)(:?)(-?\\d*(?:[.]\\d*)?)");

	public static Collection<Metric> parsePerfData(String perfData) throws InvalidMetricException {

		Collection<Metric> metrics = null;
		// The appended space lets the last entry meet the trailing \s that both patterns require.
		final Matcher m = patternPerfData.matcher(perfData + " ");
		final Matcher labelMatcher = patternLabelPerfData.matcher(perfData + " ");

		while (m.find()) {
			labelMatcher.find();

			if (metrics == null) {
				metrics = new ArrayList<>(10);
			}
			if (m.group(2).equals(labelMatcher.group(1))) {
				metrics.add(parseMetric(m.group(2), m.group(5)));
			} else {
				logger.error("Received perf data label: " + labelMatcher.group(1) +
						"\" seems not matching specification format");
			}

		}
		// Returns null rather than an empty list when no entry matches, as with an empty string.
		return metrics;
	}

	private static Double extractValue(String valueAndUnit, String fallBack) throws InvalidMetricException {
		final Matcher m = uom.matcher(valueAndUnit);
		final String value = m.matches() ? m.group(1) : valueAndUnit;
		// A blank number part uses fallBack, so an empty min reads as -inf and an empty max as
		// inf.
		final String actualValue = StringUtils.isNullEmptyOrBlank(value) ? fallBack : value;
		return parseDouble(actualValue);
	}

	private static Double parseDouble(String str) throws InvalidMetricException {
		Double value;
		try {
			// Empty text reads as 0.0. Double.parseDouble rejects "inf" and "nan", so the catch
			// maps those spellings without regard to case.
			if (str.length() == 0) {
				value = 0.0;
			} else {
				value = Double.parseDouble(str);
			}
		} catch (final NumberFormatException e) {
			if ((INF2).equalsIgnoreCase(str)) {
				value = Double.NEGATIVE_INFINITY;
			} else if (INF.equalsIgnoreCase(str)) {
				value = Double.POSITIVE_INFINITY;
			} else if ("nan".equalsIgnoreCase(str)) {
				value = Double.NaN;
			} else if ("-nan".equalsIgnoreCase(str)) {
				value = Double.NaN;
			} else {
				throw new InvalidMetricException("[Metric] Unable to determine value for string '" + str + "'");
			}
		}
		return value;
	}

	private static Metric parseMetric(String metricName, String value) throws InvalidMetricException {
		final Metric metric = new Metric(metricName);
		// Decimal commas become dots before splitting. split drops trailing empty fields, so
		// "5;1;2;;" yields three parts.
		final String[] tab = value.replaceAll(",", ".").split(";");
		final Matcher valueMatcher = uom.matcher(tab[0]);
		if (valueMatcher.matches()) {
			metric.setUnitName(valueMatcher.group(4));
			metric.setCurrentValue(parseDouble(valueMatcher.group(1)));
		}
		// Min and max are read with four or five parts (a missing max reads as inf), and
		// thresholds with three to five. So "5;1" sets just the value and unit.
		if (tab.length == 5 || tab.length == 4) {
			metric.setMax(extractValue(tab.length == 5 ? tab[4] : "", INF));
			metric.setMin(extractValue(tab[3], INF2)); // tab[3]: minimum, tab[4]: maximum
		}
		if (tab.length == 5 || tab.length == 4 || tab.length == 3) {
			final Matcher warningMatcher = range.matcher(tab[1]);
			if (warningMatcher.matches()) {
				metric.setWarnThresholdMode(warningMatcher.group(1).length() > 0); // range starts with '@'

				// Without ':' the single number becomes the upper edge and the lower edge is -inf.
				// So "1" gives -inf to 1, and an empty field gives -inf to inf.
				final double minWarn = warningMatcher.group(3).length() > 0
						? parseDouble(warningMatcher.group(2))
						: Double.NEGATIVE_INFINITY;
				final double maxWarn = warningMatcher.group(3).length() > 0
						? parseDouble(warningMatcher.group(4))
						: parseDouble(
								warningMatcher.group(2).length() > 0
										? warningMatcher.group(2)
										: INF);

				metric.setWarnLow(Math.min(minWarn, maxWarn));
				metric.setWarn(Math.max(minWarn, maxWarn));
			}
			final Matcher criticalMatcher = range.matcher(tab[2]);
			if (criticalMatcher.matches()) {
				metric.setCritThresholdMode(criticalMatcher.group(1).length() > 0); // range starts with '@'
				final double minCrit = criticalMatcher.group(3).length() > 0
						? parseDouble(criticalMatcher.group(2))
						: Double.NEGATIVE_INFINITY;
				final double maxCrit = criticalMatcher.group(3).length() > 0
						? parseDouble(criticalMatcher.group(4))
						: parseDouble(
								criticalMatcher.group(2).length() > 0
										? criticalMatcher.group(2)
										: INF);

				metric.setCritLow(Math.min(minCrit, maxCrit));
				metric.setCrit(Math.max(minCrit, maxCrit));
			}

		}

		return metric;
	}

	private PerfDataParser() {
	}
}
