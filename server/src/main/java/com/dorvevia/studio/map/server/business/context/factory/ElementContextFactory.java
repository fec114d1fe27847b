/*
 * Turns context-free map elements and relations into wrappers bound to one ModelContext, and
 * subscribes the drill-down and what's-up listeners to each wrapper's event propagator so both
 * hear its events. Prototype scope means every getBean call returns a new factory, which is how
 * ModelContextFactory gives each ModelContext its own instance with its own context field.
 * setContext must be called before any create method, otherwise the constructors receive a null
 * context.
 */
package com.dorvevia.studio.map.server.business.context.factory;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.drilldown.DrillDownListener;
import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContextAndResource;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.business.context.model.whatsup.listener.WhatsUpElementListener;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContextWithResource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;

@Scope("prototype")
public class ElementContextFactory extends AComponent {

    @Autowired
    private DrillDownListener drillDownListener;

    @Autowired
    private WhatsUpElementListener whatsUpJmsListener;

    /**
     * The single context that all wrappers from this factory instance are bound to.
     */
    private ModelContext context;

    public ElementWithContext createElementWithContext(ElementNoContext element) {
        ElementWithContext elementWithContext;
        // The resource-carrying subtype is checked first so it gets the richer wrapper; every
        // other element gets the plain one.
        if (element instanceof ElementNoContextWithResource) {
            elementWithContext = new ElementWithContextAndResource(context, (ElementNoContextWithResource) element);
        } else {
            elementWithContext = new ElementWithContext(context, element);
        }
        // Both listeners go on every wrapper, so each element's events reach drill-down and
        // what's-up processing.
        elementWithContext.getEventPropagator().registerListener(drillDownListener);
        elementWithContext.getEventPropagator().registerListener(whatsUpJmsListener);
        logger.trace("Created {}", elementWithContext);
        return elementWithContext;
    }

    public ElementRelationWithContext createElementRelationWithContext(ElementRelationNoContext relation) {
        ElementRelationWithContext elementRelationContext = new ElementRelationWithContext(context, relation);
        // Relations get the same two listeners as elements, in the same order.
        elementRelationContext.getEventPropagator().registerListener(drillDownListener);
        elementRelationContext.getEventPropagator().registerListener(whatsUpJmsListener);
        logger.trace("Created {}", elementRelationContext);
        return elementRelationContext;
    }

    public void setContext(ModelContext context) {
        this.context = context;
    }
}
