package com.dorvevia.studio.client.commons.threads;

/**
 * Runs a task once on its own thread, after a delay that each {@link #requireRedelay()} starts
 * again.
 */
public final class ThreadDelayer extends DelayerThread {

	public ThreadDelayer(final String name, final Runnable runnable, final int delay) {
		super(name, runnable, false, delay);
	}

	@Override
	protected void exec() {
		runnable.run();
	}
}
