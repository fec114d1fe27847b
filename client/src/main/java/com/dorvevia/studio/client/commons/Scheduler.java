package com.dorvevia.studio.client.commons;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Runs background work of the client (web service calls, polling) off the UI thread. Every
 * instance shares one pool of daemon threads, so instances made with ContextInjectionFactory.make
 * and the injected singleton run on the same threads.
 */
@Creatable
@Singleton
public class Scheduler {

	private static final AtomicInteger THREAD_NUMBER = new AtomicInteger();

	private static final ThreadFactory THREAD_FACTORY = runnable -> {
		final Thread thread = new Thread(runnable, "Scheduler-" + THREAD_NUMBER.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	};

	private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(
			Math.max(4, Runtime.getRuntime().availableProcessors()), THREAD_FACTORY);

	/**
	 * Runs the task once, as soon as a thread is free.
	 */
	public void execute(final Runnable task) {
		EXECUTOR.execute(task);
	}

	/**
	 * Runs the task after initialDelay, then every period until the returned future is cancelled.
	 */
	public ScheduledFuture<?> scheduleAtFixedRate(final Runnable task, final long initialDelay, final long period,
			final TimeUnit unit) {
		return EXECUTOR.scheduleAtFixedRate(task, initialDelay, period, unit);
	}
}
