/*
 * Menu handler that switches the user between logged in and logged out, and keeps the menu label
 * in step with that state. It listens for authentication events through the broker. The loggedIn
 * and loggedOut callbacks set the label and a flag, and the flag decides what a menu click does:
 * it asks for confirmation and requests logout, or requests login straight away. The subscription
 * made in the constructor is released in preDestroy.
 */
package com.dorvevia.studio.client.authentication.handlers;

import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Handler to connect/disconnect the user. It is connected to the connect/disconnect menu item.
 * 
 */
public final class AuthenticationHandler extends AuthenticationEventHandler {
	/**
	 * Element id searched for by update; only a menu item with exactly this id gets relabelled.
	 */
	private static final String MENU_ITEM_ID = "com.dorvevia.studio.client.authentication.handledmenuitems.disconnect"; //$NON-NLS-1$
	private final MApplication application;
	/**
	 * Written only by the loggedIn and loggedOut callbacks and read by execute; it starts false,
	 * so a click before any event requests login.
	 */
	private boolean isLoggedId;

	/**
	 * Constructor.
	 * 
	 * @param eventManager
	 *            the event manager
	 * @param application
	 *            the application
	 */
	@Inject
	public AuthenticationHandler(final BrokerEventManager eventManager, final MApplication application) {
		this.application = application;
		// Registers this handler for the authentication topic; preDestroy must undo this, or the
		// broker keeps a reference to a disposed handler.
		eventManager.subscribe("studio/authentication", false, this); //$NON-NLS-1$
	}

	/**
	 * Called when the user click on the menu item.
	 * 
	 * @param eventManager
	 *            the event manager
	 */
	@Execute
	public void execute(final BrokerEventManager eventManager) {
		if (isLoggedId) {
			// Logout goes ahead only after the user confirms it, while login below is requested
			// without any dialog.
			if (MessageDialog.openConfirm(SWTUtils.getDisplay().getActiveShell(), "Confirmation", AuthenticationMessages.logoutConfirmationMessage)) { //$NON-NLS-1$
				eventManager.async(new AuthenticationEvent(AuthenticationEvent.Type.REQUEST_LOGOUT));
			}
		} else {
			eventManager.async(new AuthenticationEvent(AuthenticationEvent.Type.REQUEST_LOGIN));
		}
	}

	/**
	 * Called before the handler is disposed.
	 * 
	 * @param eventManager
	 *            broker
	 */
	@PreDestroy
	public void preDestroy(final BrokerEventManager eventManager) {
		eventManager.unsubscribe(this);
	}

	@Override
	protected void loggedIn() {
		update(AuthenticationMessages.keywordDisconnect);
		isLoggedId = true;
	}

	@Override
	protected void loggedOut() {
		update(AuthenticationMessages.keywordConnect);
		isLoggedId = false;
	}

	/**
	 * Search order is window, then its main menu, then each top-level MMenu, then that menu's
	 * direct children. The return stops at the first item whose id matches, so one label is set
	 * per call and deeper submenus are never searched.
	 */
	private void update(final String label) {
		for (final MWindow window : application.getChildren()) {
			for (final MMenuElement menuElement : window.getMainMenu().getChildren()) {
				if (menuElement instanceof MMenu) {
					final MMenu menu = (MMenu) menuElement;

					for (final MMenuElement item : menu.getChildren()) {
						if (MENU_ITEM_ID.equals(item.getElementId())) {
							item.setLabel(label);

							return;
						}
					}
				}
			}
		}
	}
}
