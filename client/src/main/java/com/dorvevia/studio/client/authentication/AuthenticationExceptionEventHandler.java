package com.dorvevia.studio.client.authentication;

import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEventHandler;

import java.net.ConnectException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * The exception event handler.
 */
public class AuthenticationExceptionEventHandler extends ExceptionEventHandler {

	/**
	 * List of exception that makes disconnect the user
	 */
	private final static List<Class<?>> EXCEPTION_THAT_DISCONNECT_USER = new ArrayList<Class<?>>(
			2);

	/**
	 * List of error message that makes disconnect the user
	 */
	private final static List<String> PATTERN_THAT_DISCONNECT_USER = new ArrayList<String>(
			2);

	private final static String DISCONNECTED_BY_ANOTHER_USER_MESSAGE = "Disconnected by another user";

	static {
		AuthenticationExceptionEventHandler.EXCEPTION_THAT_DISCONNECT_USER
		.add(SocketException.class);
		AuthenticationExceptionEventHandler.EXCEPTION_THAT_DISCONNECT_USER
		.add(ConnectException.class);
		AuthenticationExceptionEventHandler.PATTERN_THAT_DISCONNECT_USER
		.add("Invalid Session");
	}

	/**
	 * Event manager.
	 */
	private final BrokerEventManager eventManager;

	/**
	 * URL to identify server.
	 */
	private String url;

	/**
	 * Default constructor.
	 * 
	 * @param eventManager
	 */
	public AuthenticationExceptionEventHandler(
			final BrokerEventManager eventManager) {

		super();

		this.eventManager = eventManager;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public void handleEvent(final ExceptionEvent event) {
		// only handle exceptions while connected to a server
		if (event.getException() == null || this.url == null) {
			return;
		}
		Throwable ex = event.getException();
		// scans the exception and all its causes
		while (ex != null) {
			// warn the user when disconnected by another user
			if (DISCONNECTED_BY_ANOTHER_USER_MESSAGE.equals(ex.getMessage())) {
				SWTUtils.getDisplay().syncExec(() -> MessageDialogUtils.openError(
						AuthenticationMessages.disconnectedByAnotherUserMessage));
				break;
			} else if (ex.getMessage() == null) {
				ex = ex.getCause();
				continue;
			}
			final boolean sameUrl = ex.getMessage().contains(this.url);
			final boolean exceptionThatDisconnect = AuthenticationExceptionEventHandler.EXCEPTION_THAT_DISCONNECT_USER
					.contains(ex.getClass());
			final boolean messageThatDisconnect = AuthenticationExceptionEventHandler.PATTERN_THAT_DISCONNECT_USER
					.contains(ex.getMessage());

			// test if event received concern the connected server (equals URL)
			// && is an exception that force disconnection
			// if yes, then fire requestForcedLogout event
			if ((exceptionThatDisconnect && sameUrl) || messageThatDisconnect) {
				this.eventManager.async(new AuthenticationEvent(
						AuthenticationEvent.Type.REQUEST_FORCED_LOGOUT));
				break;
			}

			ex = ex.getCause();
		}
	}

	/**
	 * Setter for url.
	 *
	 * @param url
	 *            the url to set.
	 */
	public void setUrl(final String url) {
		this.url = url;
	}
}
