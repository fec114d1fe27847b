package com.dorvevia.studio.client.commons.threads;

/**
 * Thread that waits before running its work, so that a burst of requests is served once: every
 * {@link #requireRedelay()} during the wait starts the wait again. After the wait, {@link #exec()}
 * runs; the thread waits and runs again while {@link #loop} is true.
 */
public abstract class DelayerThread extends Thread {

	/** The work to run. */
	protected final Runnable runnable;

	/** Whether the thread waits and runs again after a run. */
	protected volatile boolean loop;

	private final int sleepTime;

	private volatile boolean redelay;

	protected DelayerThread(final String name, final Runnable runnable, final boolean loop, final int sleepTime) {
		super(name);
		this.runnable = runnable;
		this.loop = loop;
		this.sleepTime = sleepTime;
		setDaemon(true);
	}

	/**
	 * Starts the current wait again.
	 */
	public void requireRedelay() {
		redelay = true;
	}

	@Override
	public final void run() {
		try {
			do {
				do {
					redelay = false;
					Thread.sleep(sleepTime);
				} while (redelay);
				exec();
			} while (loop);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs the work once the wait is over.
	 */
	protected abstract void exec();
}
