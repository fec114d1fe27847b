package com.dorvevia.studio.client.commons.threads;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import org.eclipse.swt.widgets.Display;

/**
 * Runs a task once on the UI thread, after a delay that each {@link #requireRedelay()} starts
 * again, e.g. to repaint once after a burst of paint requests.
 */
public final class GraphicalThreadDelayer extends DelayerThread {

	private final boolean async;

	public GraphicalThreadDelayer(final Runnable runnable, final boolean async, final int delay) {
		super("Graphical Thread Delayer", runnable, false, delay);
		this.async = async;
	}

	@Override
	protected void exec() {
		final Display display = SWTUtils.getDisplay();
		if (display.isDisposed()) {
			return;
		}
		if (async) {
			display.asyncExec(runnable);
		} else {
			display.syncExec(runnable);
		}
	}
}
