package com.dorvevia.studio.client.events.sync;

import com.dorvevia.studio.client.events.StudioEventHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.osgi.service.event.Event;

/**
 * This class include all needed to handle Sync events.
 * 
 * Whenever you want to handle sync event, you should create the subclass
 * of this class, implement the {@link SyncEventHandler#handleEvent(SyncEvent)}
 * and subscribe to the wanted subjects.
 * 
 */
public abstract class SyncEventHandler extends StudioEventHandler<SyncEvent> {
	
	/** The descriptors for events to handle. */
	private final Collection<Integer> descriptors;
	
	
	/** 
	 * Constructs an event handler with the specified events descriptors.
	 * @param descriptors this event handler is designed to handle.
	 */
	protected SyncEventHandler(final Collection<Integer> descriptors) {
		Assert.isTrue(!descriptors.isEmpty());
		
		this.descriptors = descriptors;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dorvevia.studio.client.events.StudioEventHandler#adapt(org.osgi.service.event.Event)
	 */
	@Override
	protected SyncEvent adapt(Event event) {
		Assert.isTrue(event.getTopic().equals("studio/sync"));
		
		final String[] names = event.getPropertyNames();
		final Map<String, Object> map = new HashMap<String, Object>(names.length);
		
		for (final String name : names) {
			map.put(name, event.getProperty(name));
		}
		
		return filter(new SyncEvent(map));
	}
	
	/**
	 * Filters out the events whose type is not among the handled descriptors.
	 * 
	 * @param event the event which might be filtered.
	 * @return <code>null</code> if the specified event is filtered, otherwise
	 * the event itself.
	 */
	private SyncEvent filter(final SyncEvent event) {
		if (descriptors.contains(event.getType())) {
			return event;
		}
		
		return null;
	}
	
	/**
	 * Call-back that will be called when a sync event occurs.
	 * Subclasses should handle the sync events here.
	 * @param event provided by the Event Admin.
	 */
	@Override
	abstract public void handleEvent(final SyncEvent event);
}
