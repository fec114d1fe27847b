package com.dorvevia.studio.client.utils;

/**
 * Measures the time spent between named steps of a task, for trace logs: {@link #step(String)}
 * records a step, {@link #finish()} records the last one and returns the summary.
 */
public class StepTimeTracker extends Counter {

	public StepTimeTracker() {
		super();
	}

	public StepTimeTracker(final String name) {
		super(name);
	}
}
