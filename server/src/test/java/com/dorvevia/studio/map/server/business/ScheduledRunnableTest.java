/*
 * Checks the re-entry guard of AScheduledRunnable with two latches. A first thread enters
 * internalRun and blocks, and meanwhile a second run starts on the test thread. The running flag
 * must still be set after that second run and cleared once the first run ends.
 */
package com.dorvevia.studio.map.server.business;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.dorvevia.studio.map.server.business.scheduler.AScheduledRunnable;

/** A scheduled job started again while it runs is turned away and leaves the running job marked as running. */
class ScheduledRunnableTest {

	@Test
	void aRunTurnedAwayKeepsTheRunningFlag() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final AScheduledRunnable job = new AScheduledRunnable() {
			@Override
			protected void internalRun() throws Exception {
				started.countDown();
				release.await(10, TimeUnit.SECONDS);
			}
		};
		final Thread first = new Thread(job);
		first.start();
		// Waits until the first thread is inside internalRun, so the next run really overlaps it.
		assertThat(started.await(10, TimeUnit.SECONDS)).isTrue();

		// Called on the test thread; the test expects it to return at once, since entering
		// internalRun would block up to 10 s on the latch.
		job.run();

		assertThat(job.isRunning()).isTrue();
		release.countDown();
		// Joined before the last check, so the flag is read after the first run has finished.
		first.join(10_000);
		assertThat(job.isRunning()).isFalse();
	}
}
