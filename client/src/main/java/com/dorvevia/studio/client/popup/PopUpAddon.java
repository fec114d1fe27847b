/*
 * Shows popup notifications for events it receives, unless the current user's preferences turn
 * them off. Each event is checked against the user's preference node, then against a map of
 * recently shown messages, and only then placed on the monitor of the main window and handed to
 * NotifierDialog. A scheduled task prunes that map, so the same message text is shown at most once
 * in a span of a few seconds. Sync events go to a separate handler built here; both handlers are
 * subscribed after construction and unsubscribed before destruction.
 */
package com.dorvevia.studio.client.popup;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.events.popup.PopUpEventHandler;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.popup.model.PopupPreferenceDescriptors;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;

@Creatable
@Singleton
public final class PopUpAddon extends PopUpEventHandler {

	private static final int DEFAULT_HPOS = SWT.RIGHT;
	private static final int DEFAULT_VPOS = SWT.BOTTOM;
	private static final int MARGIN = 5;

	/**
	 * The minimal height of the notification
	 */
	private static final int MIN_HEIGHT = 100;

	/**
	 * The minimal width of the notification
	 */
	private static final int MIN_WIDTH = 350;
	private static final int POPUP_THREAD_CLEANUP = 5000;
	private final MApplication application;
	/**
	 * Message text mapped to the time it was shown, in milliseconds. The synchronized wrapper
	 * covers single calls, while the cleanup task locks the map itself because iterating needs the
	 * lock held for the whole loop.
	 */
	private final Map<String, Long> currentEvents = Collections.synchronizedMap(new HashMap<>(10));
	private final ScheduledFuture<?> future;
	private final PopUpSyncEventHandler popUpSyncEventHandler;
	private final PreferenceRepository preferenceRepository;
	private final IEclipseContext context;

	@Inject
	public PopUpAddon(final MApplication app, final BrokerEventManager eventManager, Scheduler scheduler, IEclipseContext context,
			PreferenceRepository preferenceRepository) {
		this.context = context;
		this.application = app;
		this.preferenceRepository = preferenceRepository;
		future = scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				synchronized (currentEvents) {
					Iterator<Map.Entry<String, Long>> it = currentEvents.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, Long> entry = it.next();
						// An entry stays until a run finds it older than 5000 ms; with runs every
						// 5000 ms, a message is blocked for between about 5 and 10 seconds after
						// it was shown.
						if (System.currentTimeMillis() - entry.getValue() > POPUP_THREAD_CLEANUP) {
							it.remove();
						}
					}
				}
			}
		}, 0, POPUP_THREAD_CLEANUP, TimeUnit.MILLISECONDS);
		popUpSyncEventHandler = new PopUpSyncEventHandler(eventManager, context, preferenceRepository);
	}

	@Override
	public void handleEvent(PopUpEvent event) {
		ACLUser user = ContextUtils.getTopContext(context).get(ACLUser.class);
		if (user != null) {
			INode userScope = INodeUtils.findNode(preferenceRepository, user.getType(), user.getId());
			if (userScope != null) {
				// An unset property counts as popups not disabled.
				if (Boolean.TRUE.equals(userScope.getProperty(PopupPreferenceDescriptors.DISABLE_POPUPS))) {
					return;
				}
			}
		}
		// Duplicates are keyed only on message text, so two events with different titles but the
		// same message count as one.
		if (currentEvents.containsKey(event.getMessage())) {
			return;
		}

		currentEvents.put(event.getMessage(), System.currentTimeMillis());
		showEvent(event);
	}

	@PostConstruct
	public void postConstruct(final BrokerEventManager eventManager) {
		eventManager.subscribe("studio/popup", false, this);
		eventManager.subscribe("studio/sync", true, popUpSyncEventHandler);
		eventManager.async(LogEvent.trace(getClass(), "Popup addon loaded"));
	}

	@PreDestroy
	public void preDestroy(final BrokerEventManager eventManager) {
		// Passing false lets a cleanup run already in progress finish rather than interrupting it.
		future.cancel(false);
		eventManager.unsubscribe(this);
		eventManager.unsubscribe(popUpSyncEventHandler);
		eventManager.async(LogEvent.trace(getClass(), "Popup addon destroyed"));
	}

	/**
	 * Picks the monitor holding the top-left corner of the first window tagged "main"; with no
	 * such window, or a corner outside every monitor, it falls back to the monitor under the
	 * cursor.
	 */
	private Monitor getMonitor() {
		MWindow mainWindow = null;
		for (MWindow window : application.getChildren()) {
			if (window.getTags().contains("main")) {
				mainWindow = window;
				break;
			}
		}
		if (mainWindow == null) {
			return SWTUtils.getCursorMonitor();
		}

		Point topCorner = new Point(mainWindow.getX(), mainWindow.getY());

		for (Monitor m : Display.getDefault().getMonitors()) {
			if (m.getBounds().contains(topCorner)) {
				return m;
			}
		}
		return SWTUtils.getCursorMonitor();
	}

	private void showEvent(final PopUpEvent event) {
		Rectangle monitorBounds = getMonitor().getBounds();
		// Sizes at or below the minimums, zero included, are raised to them, and positions other
		// than LEFT/RIGHT or TOP/BOTTOM fall back to right and bottom. For example, a 0x0 event on
		// a 1920x1080 monitor becomes 350x100 at x = 1920 - 350 - 5 = 1565, y = 1080 - 100 - 5 =
		// 975.
		int width = event.getWidth() > MIN_WIDTH ? event.getWidth() : MIN_WIDTH;
		int height = event.getHeight() > MIN_HEIGHT ? event.getHeight() : MIN_HEIGHT;
		int hpos = event.getHPos() == SWT.LEFT || event.getHPos() == SWT.RIGHT ? event.getHPos() : DEFAULT_HPOS;
		int vpos = event.getVPos() == SWT.TOP || event.getVPos() == SWT.BOTTOM ? event.getVPos() : DEFAULT_VPOS;
		int x = (hpos == SWT.LEFT) ? MARGIN : monitorBounds.width - width - MARGIN;
		int y = (vpos == SWT.TOP) ? MARGIN : monitorBounds.height - height - MARGIN;
		// x and y are measured from the monitor's own corner, so its origin is added to place the
		// popup on a monitor that does not start at 0,0.
		Rectangle finalRect = new Rectangle(x + monitorBounds.x, y + monitorBounds.y, width, height);
		NotifierDialog.notify(event, finalRect);
	}

}
