/*
 * Adds no methods; a separate type lets the scheduler inject the privileges synchronizer.
 */
package com.dorvevia.studio.map.server.business.scheduler;

public interface IPrivilegesSynchronizer extends IScheduledRunnable {}
