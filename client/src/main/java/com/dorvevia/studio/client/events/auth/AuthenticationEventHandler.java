/*
 * Dispatches authentication events from the broker to per-type hook methods that subclasses
 * override, and coordinates all handler instances through a shared static registry. Each new
 * handler joins the registry, and its handleEvent records the event as lastEvent, calls the
 * matching hook, then checks whether every registered handler holds an event of the same type.
 * Once all of them have seen REQUEST_LOGOUT, a DO_LOGOUT event carrying the same data is delivered
 * directly to each one. Dispatch runs under the registry's lock, so only one handler processes an
 * event at a time.
 */
package com.dorvevia.studio.client.events.auth;

import com.dorvevia.studio.client.events.StudioEventHandler;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent.Property;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent.Type;
import com.dorvevia.studio.client.model.node.INode;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.Color;
import org.osgi.service.event.Event;

/**
 * AuthenticationEventHandler handles the changes of user authentication.
 * 
 * 
 */
public abstract class AuthenticationEventHandler extends StudioEventHandler<AuthenticationEvent> {

    /**
     * Every constructed handler, never removed here; it is also the monitor serializing
     * handleEvent across instances.
     */
    private static final Collection<AuthenticationEventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    /**
     * Cleared after forced logout and logged-out so sendNextEvent's all-handlers check fails until
     * a new event arrives.
     */
    protected AuthenticationEvent                               lastEvent;

    /**
     * Constructor
     */
    public AuthenticationEventHandler() {
        // Every instance counts, so DO_LOGOUT is produced only once each one, subscribed to the
        // broker or not, has seen REQUEST_LOGOUT.
        HANDLERS.add(this);
    }

    /**
     * doLogin
     * 
     * set login information
     * 
     * @param profile public information of user logged
     * @return true if profile has been got
     */
    protected boolean doLogin(final INode profile) {
        // Default ignores the profile and reports false; handleEvent discards the result either
        // way.
        return false;
    }

    /**
     * doLogout
     * 
     * do nothing
     */
    protected void doLogout() {
    }

    /**
     * do Quit
     */
    protected void doQuit() {
    }

    /**
     * forcedLogout
     * 
     * force user to log out
     */
    protected void forcedLogout() {
    }

    /**
     * loggedFail
     * 
     * do nothing
     */
    protected void loggedFail() {
    }

    /**
     * loggedIn
     * 
     * do nothing
     */
    protected void loggedIn() {
    }

    /**
     * loggedOut
     * 
     * do nothing
     */
    protected void loggedOut() {
    }

    /**
     * requestLogin
     * 
     * do nothing
     */
    protected void requestLogin() {
    }

    /**
     * requestLogout
     * 
     * do nothing
     */
    protected void requestLogout() {
    }

    @Override
    public final void handleEvent(final AuthenticationEvent event) {
        synchronized (HANDLERS) {
            lastEvent = event;
            // If adapt found no status property the type is null, and switching on it throws
            // NullPointerException.
            switch (event.getEventType()) {
            case REQUEST_LOGIN:
                requestLogin();
                break;

            case REQUEST_LOGOUT:
                requestLogout();
                break;

            case REQUEST_FORCED_LOGOUT:
                forcedLogout();
                lastEvent = null;
                break;

            case DO_LOGIN:
                final INode profile = event.getProfile();
                doLogin(profile);
                break;

            case DO_LOGOUT:
                doLogout();
                break;

            case DO_QUIT:
                doQuit();
                break;

            case LOGGED_IN:
                loggedIn();
                break;

            case LOGGED_OUT:
                loggedOut();
                lastEvent = null;
                break;

            case LOGGED_FAILED:
                loggedFail();
                break;
            default:
                break;
            }
            // Runs after every type, but only REQUEST_LOGOUT can lead to a follow-up event.
            sendNextEvent();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorvevia.studio.client.events.StudioEventHandler#adapt(org.osgi.service.event.Event)
     */
    @Override
    protected AuthenticationEvent adapt(final Event event) {
        // Only the authentication topic is accepted; any other topic fails the assertion.
        Assert.isTrue(AuthenticationEvent.TOPIC.equals(event.getTopic()));
        // Properties missing from the OSGi event come back null and are stored as null entries, so
        // the matching getters return null.
        final Type eventType = (Type) event.getProperty(Property.STATUS.value);
        final AuthenticationEvent authenticationEvent = new AuthenticationEvent(eventType);
        return authenticationEvent.setProfile((INode) event.getProperty(Property.PROFILE.value))
                .setMessage((String) event.getProperty(Property.MESSAGE.value))
                .setLogin((String) event.getProperty(Property.LOGIN.value))
                .setPwd((String) event.getProperty(Property.PWD.value))
                .setId((Long) event.getProperty(Property.ID.value))
                .setColor((Color) event.getProperty(Property.COLOR.value));
    }

    /**
     * sendNextEvent
     * 
     * Send a DO_LOGOUT event if the current event is REQUEST_LOGOUT and every handler has received it
     */
    private void sendNextEvent() {
        // Stops at the first mismatch: with three handlers where two hold REQUEST_LOGOUT and one
        // LOGGED_IN, nothing is sent; it also stops when this handler's own lastEvent was just
        // cleared.
        for (final AuthenticationEventHandler handler : HANDLERS) {
            if ((handler.lastEvent == null) || (lastEvent == null)) {
                return;
            } else if (handler.lastEvent.getEventType() != lastEvent.getEventType()) {
                return;
            }
        }
        if (lastEvent.getEventType() == Type.REQUEST_LOGOUT) {
            // The copy constructor carries login, profile and the other data from the request into
            // the DO_LOGOUT event.
            final AuthenticationEvent nextEvent = new AuthenticationEvent(Type.DO_LOGOUT, lastEvent);
            for (final AuthenticationEventHandler handler : HANDLERS) {
                // Runs under the HANDLERS lock already held, which Java monitors allow; each
                // nested call sets that handler's lastEvent to DO_LOGOUT, so its own sendNextEvent
                // finds either a mismatch or DO_LOGOUT and sends nothing more.
                handler.handleEvent(nextEvent);
            }
        }
    }

}
