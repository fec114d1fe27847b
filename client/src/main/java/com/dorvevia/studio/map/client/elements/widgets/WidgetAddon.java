/*
 * Hooks the widgets into the element editor when the e4 context creates this singleton. On
 * creation it registers the widget palette root under the WIDGET palette type. It also adds a
 * contributor that appends a convert-to-graph action to the element editor action set, then posts
 * a trace log event. On destruction it unregisters that palette type and posts another trace
 * event. The injector supplies every argument of both methods.
 */
package com.dorvevia.studio.map.client.elements.widgets;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actionsets.ElementEditorActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.model.ui.parts.CustomPaletteViewer;
import com.dorvevia.studio.map.client.elements.model.ui.parts.ElementPalettePart;
import com.dorvevia.studio.map.client.elements.widgets.ui.WidgetPaletteRoot;
import com.dorvevia.studio.map.client.elements.widgets.ui.actionsets.ConvertToGraphAction;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Addon for managing compatibility of element with other bundles.
 *
 */
@Singleton
@Creatable
public final class WidgetAddon {

  /**
   * Injection-compatible constructor.
   */
  @PostConstruct
  public void postConstruct(final BrokerEventManager eventManager, final WidgetPaletteRoot widgetPaletteRoot,
                            final IEclipseContext context) {
    // Registered under the WIDGET key, the same key preDestroy passes to unregister, so the two
    // calls must stay in step.
    ElementPalettePart.register(CustomPaletteViewer.PaletteType.WIDGET, widgetPaletteRoot);

    // Contributes to the element editor action set
    final ActionSetContributor convertToGraphContrib = new ActionSetContributor() {
      // Runs each time the action set is built. The context parameter here is the one passed in at
      // that point, and it shadows the addon's own context parameter.
      @Override
      public void contribute(final List<StudioAction> actions, final IEclipseContext context) {
        // make creates a new decorator instance injected from that context, so each contribution
        // gets its own repository decorator.
        final RepositoryDecorator repository = ContextInjectionFactory
            .make(ElementRepositoryDecorator.class, context);
        actions.add(new ConvertToGraphAction(repository));
      }
    };
    // Keyed by the descriptor class, so the contributor is attached to the element editor's action
    // set.
    ActionSetDescriptor.contribute(ElementEditorActionSetDescriptor.class, convertToGraphContrib);

    // Posted asynchronously, so the trace entry may be logged after this method has returned.
    eventManager.async(LogEvent.trace(getClass(), "Widget addon loaded"));
  }

  /**
   * Injection-compatible destructor.
   */
  @PreDestroy
  public void preDestroy(final BrokerEventManager eventManager, final WidgetPaletteRoot widgetPaletteRoot) {
    // Uses the same WIDGET key as the registration in postConstruct.
    ElementPalettePart.unregister(CustomPaletteViewer.PaletteType.WIDGET);

    eventManager.async(LogEvent.trace(getClass(), "Widget addon destroyed"));
  }

}
