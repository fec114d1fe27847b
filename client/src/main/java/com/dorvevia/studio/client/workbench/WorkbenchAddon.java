/*
 * Links authentication events to the workbench UI: on creation it keeps the part service and
 * subscribes itself to the "studio/authentication" topic, and on destruction it unsubscribes.
 * Forced and requested logouts both close every part tagged REMOVE_ON_HIDE_TAG through
 * CloseEditorPartsHandler. It also gives the active window a close handler that asks for
 * confirmation and sends a DO_QUIT authentication event before letting the window close.
 */
package com.dorvevia.studio.client.workbench;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.workbench.messages.StudioWorkbenchMessages;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IWindowCloseHandler;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Workbench addon.
 * 
 */
public class WorkbenchAddon
    extends
        AuthenticationEventHandler {
    /**
     * EPart service.
     */
    private EPartService service;

    /**
     * Post construct.
     * 
     * @param eventManager Broker event manager.
     * @param service Part service.
     */
    @PostConstruct
    public void postConstruct(final BrokerEventManager eventManager,
                              final EPartService service) {
        // The service is kept because the logout callbacks receive no injected arguments and need
        // it to hide parts.
        this.service=service;
        eventManager.subscribe("studio/authentication",false,this);
        eventManager.async(LogEvent
            .trace(getClass(),"Workbench addon loaded"));
    }

    /**
     * Register.
     * 
     * @param window Window.
     * @param context Context.
     */
    @Inject
    @Optional
    public void register(@Active final MWindow window,
                         final IEclipseContext context) {
        // With @Optional the method is injected again whenever the active window changes and can
        // receive null when none is active; null is skipped.
        if (window!=null) {
            window.getContext().set(IWindowCloseHandler.class,new IWindowCloseHandler() {
                @Override
                public boolean close(final MWindow window) {
                    // The event manager is created from the captured context each time a close is
                    // requested. Returning false keeps the window open when the user cancels.
                    BrokerEventManager eventManager=ContextInjectionFactory
                        .make(BrokerEventManager.class,context);
                    if (!MessageDialog
                        .openConfirm(SWTUtils
                            .getDisplay().getActiveShell(),
                                     "Confirmation",
                                     StudioWorkbenchMessages.exitConfirmationMessage)) {
                        return false;
                    }
                    eventManager.sync(new AuthenticationEvent(AuthenticationEvent.Type.DO_QUIT));
                    return true;
                }
            });
        }
    }

    @Override
    protected void forcedLogout() {
        // Both logout paths close the removable parts the same way, using the service kept in
        // postConstruct.
        CloseEditorPartsHandler.execute(service);
    }

    /**
     * Pre destroy.
     * 
     * @param eventManager Broker event manager.
     */
    @PreDestroy
    protected void preDestroy(final BrokerEventManager eventManager) {
        // Unsubscribing here stops authentication events from reaching this handler after
        // destruction.
        eventManager.unsubscribe(this);
        eventManager.async(LogEvent
            .trace(getClass(),"Workbench addon destroyed"));
    }

    @Override
    protected void requestLogout() {
        CloseEditorPartsHandler.execute(service);
    }
}
