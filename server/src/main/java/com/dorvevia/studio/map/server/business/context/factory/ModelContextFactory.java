/*
 * Builds a ModelContext for a session and wires it into event flow. It resolves the target element
 * from the model's "targetId" property through the element repository, creates the context with a
 * fresh prototype ElementContextFactory, subscribes the drill-down and what's-up listeners to the
 * context, sets the target element, and finally subscribes the context to the model's own events.
 * With a null model the user becomes the context's subject and no target is set. The two overloads
 * differ only in the transaction handed to setTargetElement.
 */
package com.dorvevia.studio.map.server.business.context.factory;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.drilldown.DrillDownListener;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.business.context.model.whatsup.listener.WhatsUpElementListener;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ModelContextFactory extends AComponent {

    @Autowired
    private RepositoryRegistery registry;

    @Autowired
    private BeanFactory beanFactory;

    @Autowired
    private DrillDownListener drillDownEngine;

    @Autowired
    private WhatsUpElementListener whatsUpJmsListener;

    public ModelContext createContextForSession(User user, Model model, String contextId) {
        ElementNoContext element = null;
        try {
            if (model != null) {
                Long id = Long.valueOf(model.getProperties().get("targetId"));
                element = this.registry.getElementRepository().getById(id);
            }
        } catch (RepositoryException e) {
            this.logger.warn("Unable to resolve the target element for context " + contextId, e);
        }
        // The second argument is the context's subject: the model when one is given, otherwise the
        // user, as for the global context.
        ModelContext context = new ModelContext(contextId, model == null ? user : model,
                beanFactory.getBean(ElementContextFactory.class), user);

        context.getEventPropagator().registerListener(drillDownEngine);
        context.getEventPropagator().registerListener(whatsUpJmsListener);
        // This overload has no transaction, so null is passed through.
        context.setTargetElement(element, null);
        if (model != null) {
            // Only a real model can feed events to the context; a user-subject context is not
            // registered anywhere.
            model.getEventPropagator().registerListener(context);
        }

        return context;
    }

    public ModelContext createContextForSession(User user, Model model, String contextId, Transaction transaction) {
        ElementNoContext element = null;
        try {
            if (model != null) {
                Long id = Long.valueOf(model.getProperties().get("targetId"));
                element = this.registry.getElementRepository().getById(id);
            }
        } catch (RepositoryException e) {
            this.logger.warn("Unable to resolve the target element for context " + contextId, e);
        }
        ModelContext context = new ModelContext(contextId, model == null ? user : model,
                beanFactory.getBean(ElementContextFactory.class), user);

        context.getEventPropagator().registerListener(drillDownEngine);
        context.getEventPropagator().registerListener(whatsUpJmsListener);
        // Same steps as the other overload, except the caller's transaction is used when setting
        // the target.
        context.setTargetElement(element, transaction);
        if (model != null) {
            model.getEventPropagator().registerListener(context);
        }

        return context;
    }

}
