/*
 * Turns exceptions published on the exception topic into error pop-ups and log entries, and also
 * takes control events that edit its pattern tables and filter set. handleEvent first dispatches
 * any action event. Otherwise it joins the cause chain into one string and drops it if any filter
 * matches. If none does, it derives a short message with getMessage and a help link with getUrl
 * and publishes both asynchronously. The pattern maps are static and shared by every instance,
 * while the filter set is per instance and is also changed by the nested authentication handler.
 */
package com.dorvevia.studio.client.exceptions;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.IPopUpRunnable;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.swt.program.Program;

/**
 * Event Handler that manage Exception Events
 *
 */
@Creatable
@Singleton
public final class ExceptionAddon extends ExceptionEventHandler {

    private static final String INVALID_SESSION = "Invalid Session";
    private static final String KNOWN_BUG =
            "https://docs.example/map/en/latest/troubleshooter/index.html";
    /**
     * Insertion order matters: getMessage returns the value of the first key found as a substring,
     * so earlier entries win over later ones matching the same text.
     */
    private static final Map<String, String> PATTERN_TO_MESSAGE = new LinkedHashMap<>();
    private static final Map<String, String> PATTERN_TO_URL = new LinkedHashMap<>();

    static {
        PATTERN_TO_MESSAGE.put("java.net.UnknownHostException", "Unknown address");
        PATTERN_TO_MESSAGE.put("java.net.MalformedURLException", "Invalid address");
        PATTERN_TO_MESSAGE.put("java.net.SocketTimeoutException", "Connection timeout");
        PATTERN_TO_MESSAGE.put("An invalid XML character", "Invalid XML character");
        PATTERN_TO_MESSAGE.put("Server returned HTTP response code: 403 for URL: https://api.mapbox.com/styles/v1/",
                "Invalid Map Box token");

        PATTERN_TO_URL.put("Invalid Map Box token",
                "https://docs.example/map/en/latest/guide/exploitation/mapbox.html");
        // Keys mapped to an empty string make getUrl return "", which the blank check in
        // handleEvent treats as no link, so these errors get a pop-up without the "Known bugs"
        // action instead of the default link.
        PATTERN_TO_URL.put("ArrayIndexOutOfBoundsException", "");
        PATTERN_TO_URL.put("NullPointerException", "");
        PATTERN_TO_URL.put(INVALID_SESSION, "");
    }

    private static String getMessage(final Throwable e, final String fullStackCauseMessage) {
        for (final Map.Entry<String, String> entry : PATTERN_TO_MESSAGE.entrySet()) {
            if (fullStackCauseMessage.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        String message = e.getLocalizedMessage();
        if (StringUtils.isNullEmptyOrBlank(message)) {
            message = e.toString();
        }
        // Keep only the text after the last colon
        int start = message.lastIndexOf(':');
        // For example, "Read failed: disk full" has its last colon at index 11, so substring(12)
        // gives " disk full" with its leading space kept. With no colon, start is 0 and the whole
        // message is used.
        start = start == -1 ? 0 : start + 1;
        return message.substring(start);
    }

    private static String getUrl(final String fullStackCauseMessage) {
        for (final Map.Entry<String, String> entry : PATTERN_TO_URL.entrySet()) {
            if (fullStackCauseMessage.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        // Reached only when no key matches, so unrecognised errors still offer the general
        // troubleshooting link.
        return KNOWN_BUG;
    }

    /**
     * The broker event manager, set by OSGI injection
     */
    private final BrokerEventManager eventManager;

    /**
     * The Authentication event handler
     */
    private final AuthenticationEventHandler authenticationEventHandler;

    /**
     * The filters that disallow exception notification
     */
    private final Set<String> filters = new TreeSet<>();

    /**
     * OSGi constructor, assign the exception addon
     *
     * @param eventManager
     *            the injected broker event manager
     */
    @Inject
    public ExceptionAddon(final BrokerEventManager eventManager) {
        this.eventManager = eventManager;
        // While a logout is in progress, errors whose cause chain contains the invalid-session
        // text are suppressed. A later login lifts that filter again.
        this.authenticationEventHandler = new AuthenticationEventHandler() {
            @Override
            protected void loggedIn() {
                filters.remove(INVALID_SESSION);
            }

            @Override
            protected void requestLogout() {
                filters.add(INVALID_SESSION);
            }
        };
    }

    /**
     * The handler to execute when a new ExceptionEvent is published
     *
     * @param event
     *            the exception event to manage
     */
    @Override
    public void handleEvent(final ExceptionEvent event) {

        // Any non-blank action ends handling here, even one that matches none of the names, so
        // action events never produce a pop-up or an exception log.
        if (!StringUtils.isNullEmptyOrBlank(event.getAction())) {
            // Manage internal registration of the exception
            if ("addPattern".equals(event.getAction())) {
                // The map is static, so the new pattern changes messages for every later exception
                // in every instance.
                PATTERN_TO_MESSAGE.put(event.getContains(), event.getPrint());
            } else if ("removePattern".equals(event.getAction())) {
                PATTERN_TO_MESSAGE.remove(event.getContains());
            } else if ("addFilter".equals(event.getAction())) {
                filters.add(event.getFilter());
            } else if ("removeFilter".equals(event.getAction())) {
                filters.remove(event.getFilter());
            } else if ("registerException".equals(event.getAction())) {
                registerException(event);
            }
            return;
        }
        // Client error
        final StringBuilder causeBuilder = new StringBuilder();
        Throwable ex = event.getException();
        while (ex != null) {
            // toString gives the class name plus message for each cause, so keys such as exception
            // class names can match at any depth of the chain.
            causeBuilder.append(ex.toString()).append(' ');
            ex = ex.getCause();
        }
        final String fullStackCauseMessage = causeBuilder.toString();
        for (final String filter : filters) {
            if (fullStackCauseMessage.contains(filter)) {
                // A filtered exception gets only this trace entry: no pop-up and no exception log.
                eventManager.async(LogEvent.trace(getClass(), "Ignored because of filters : {}", fullStackCauseMessage));
                return;
            }
        }
        final String message = getMessage(event.getException(), fullStackCauseMessage);
        // The derived message is put in front so that URL keys can also match text produced by
        // getMessage, such as the token message that maps to its guide page.
        final String url = getUrl(message + ' ' + fullStackCauseMessage);
        final PopUpEvent popupEvent = new PopUpEvent()
                .setTexts("Error", message)
                .setImagePath("platform:/plugin/com.dorvevia.studio.client.events/img/error.png")
                .setDuration(20L);
        if (!StringUtils.isNullEmptyOrBlank(url)) {
            popupEvent.setAction(new IPopUpRunnable() {

                @Override
                public String getLabel() {
                    return "Known bugs";
                }

                @Override
                public void run() {
                    Program.launch(url);
                }
            });
        }
        eventManager.async(popupEvent);
        // The full exception is logged after the pop-up event, and both calls are asynchronous.
        eventManager.async(LogEvent.exception(getClass(), event.getException()));
    }

    /**
     * Register the current class to task event
     */
    @PostConstruct
    public void postConstruct() {
        // handleEvent is only called once this subscription exists. The second subscription drives
        // the invalid-session filter.
        eventManager.subscribe("studio/exceptions", true, this);
        eventManager.subscribe("studio/authentication", true, authenticationEventHandler);
        eventManager.async(LogEvent.trace(getClass(), "Exception addon loaded"));
    }

    /**
     * Unregister the current class to task event
     */
    @PreDestroy
    public void preDestroy() {
        eventManager.unsubscribe(this);
        eventManager.unsubscribe(authenticationEventHandler);
        eventManager.async(LogEvent.trace(getClass(), "Exception addon destroyed"));
    }

    /**
     * Register an exception if it is not yet registered
     *
     * @param event
     */
    private void registerException(final ExceptionEvent event) {
        // The check uses get rather than containsKey, but stored values are never null from the
        // static block, so a key mapped to "" still counts as registered here.
        final String previousValue = PATTERN_TO_URL.get(event.getContains());
        if (previousValue != null) {
            eventManager.async(LogEvent.error(getClass(), "Exception already registered: {}", previousValue));
        } else {
            PATTERN_TO_URL.put(event.getContains(), event.getPrint());
        }
    }

}
