/*
 * Marker subtype of IScheduledRunnable with no methods, giving injection a distinct type.
 */
package com.dorvevia.studio.map.server.business.scheduler;

public interface IElementCleaner extends IScheduledRunnable {}
