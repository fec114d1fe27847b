/*
 * Runs a given Runnable on the SWT display thread from a named delayer thread. The one-argument
 * constructor picks asynchronous, looping execution with a sleep of 250.
 */
package com.dorvevia.studio.client.commons.threads;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

public final class GraphicDelayerThread extends DelayerThread {

    private final boolean async;

    public GraphicDelayerThread(final Runnable r) {
	this(r, true, true, 250);
    }

    public GraphicDelayerThread(final Runnable r,
	    final boolean async,
	    final boolean loop,
	    final int sleepTime) {
	super("Graphic Delayer Thread", r, loop, sleepTime);
	this.async = async;
    }

    @Override
    protected void exec() {
	// asyncExec returns at once, while syncExec blocks this thread until the display thread has
	// run the task.
	if (async) {
	    SWTUtils.getDisplay().asyncExec(runnable);
	} else {
	    SWTUtils.getDisplay().syncExec(runnable);
	}
    }
}
