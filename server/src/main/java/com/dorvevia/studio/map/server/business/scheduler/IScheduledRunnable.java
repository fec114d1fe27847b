/*
 * A Runnable that can report whether a run is currently in progress.
 */
package com.dorvevia.studio.map.server.business.scheduler;

public interface IScheduledRunnable extends Runnable {

  boolean isRunning();
}
