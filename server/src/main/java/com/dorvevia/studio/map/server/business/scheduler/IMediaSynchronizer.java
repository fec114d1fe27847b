/*
 * Adds no methods; a separate type lets the scheduler inject the media synchronizer.
 */
package com.dorvevia.studio.map.server.business.scheduler;

public interface IMediaSynchronizer extends IScheduledRunnable {}
