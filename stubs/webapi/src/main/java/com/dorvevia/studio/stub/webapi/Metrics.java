/*
 * Stand-in data of the monitoring web application's metrics call (metricsDataByService), for tests and
 * tries only. The data file (webapi.metrics, default stubs/webapi/metrics.json) is a JSON object keyed by
 * "<hostId>_<serviceId>"; each entry has a "step" in seconds and "metrics", each with the fields the map
 * server reads (metric_name, label, unit, type, color, negative) and a "values" series. The series is laid
 * on the time grid t = k * step (value index k modulo its length), cut to [start, end], then merged into at
 * most `rows` points by averaging consecutive points. The answer is the object the server reads:
 * {"data": [{…, "data": [values]}], "times": [seconds]}; an unknown key gives empty "data" and "times".
 * The file is read again at each call, so a try can change it while the stand-in runs.
 */
package com.dorvevia.studio.stub.webapi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;

final class Metrics {

	private final Path file;

	Metrics(Path file) {
		this.file = file;
	}

	JSONObject read(String ids, long start, long end, int rows) {
		JSONObject answer = new JSONObject().put("data", new JSONArray()).put("times", new JSONArray());
		JSONObject entry = load().optJSONObject(ids.trim());
		if (entry == null || rows <= 0 || end < start) {
			return answer;
		}
		long step = entry.getLong("step");
		long first = Math.floorDiv(start + step - 1, step);
		long last = Math.floorDiv(end, step);
		long count = Math.max(0, last - first + 1);
		long perRow = Math.max(1, (count + rows - 1) / rows);

		for (long k = first; k <= last; k += perRow) {
			answer.getJSONArray("times").put(k * step);
		}
		JSONArray metrics = entry.getJSONArray("metrics");
		for (int m = 0; m < metrics.length(); m++) {
			JSONObject metric = metrics.getJSONObject(m);
			JSONArray values = metric.getJSONArray("values");
			JSONArray data = new JSONArray();
			for (long k = first; k <= last; k += perRow) {
				double sum = 0;
				int n = 0;
				for (long j = k; j < k + perRow && j <= last; j++) {
					int index = (int) Math.floorMod(j, (long) values.length());
					if (!values.isNull(index)) {
						sum += values.getDouble(index);
						n++;
					}
				}
				data.put(n == 0 ? JSONObject.NULL : (Object) (sum / n));
			}
			JSONObject out = new JSONObject(metric, JSONObject.getNames(metric));
			out.remove("values");
			answer.getJSONArray("data").put(out.put("data", data));
		}
		return answer;
	}

	private JSONObject load() {
		try {
			return new JSONObject(Files.readString(file, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
