/*
 * Injected add-on that plugs geo support into the element editor. The static setUser injection
 * registers a GeoEditPartFactory whose geo mode depends on the current user. The constructor puts
 * the geo repository strategy first and registers the layout utilities and a toolbar contribution.
 * contribute then builds the save and reset position group for each context. The post-construct
 * and pre-destroy hooks post a tile error registration and trace messages through the event broker
 * asynchronously.
 */
package com.dorvevia.studio.map.client.elements.geo;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.gef.EditPartFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioActionGroup;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetContributor;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.geo.gef.GeoEditPartFactory;
import com.dorvevia.studio.map.client.elements.geo.messages.GeoMessages;
import com.dorvevia.studio.map.client.elements.geo.model.GeoLayoutUtils;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.geo.model.GeoRepositoryStrategy;
import com.dorvevia.studio.map.client.elements.geo.model.ui.actions.ResetPositionAction;
import com.dorvevia.studio.map.client.elements.geo.model.ui.actions.SavePositionAction;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actionsets.ElementToolbarActionSetDescriptor;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;

@Creatable
@Singleton
public final class GeoAddon implements ActionSetContributor {

    /** mapbox configuration doc url. */
    private static String MAPBOX_CONFIGURATION_URL = "https://docs.example/map/guide/exploitation/mapbox.html";

    /**
     * Geo is enabled only when a user is injected and its MAPBOX_TOKEN property is not null, empty
     * or blank; with no user, the factory has geo disabled. Every call builds and registers a new
     * factory with the flag it computes.
     */
    @Inject
    public static void setUser(@Optional ACLUser user) {
		boolean enableGeo = user != null && !StringUtils.isNullEmptyOrBlank(user.getProperty(GeoPropertyDescriptors.MAPBOX_TOKEN));
		EditPartFactories.INSTANCE.register(new GeoEditPartFactory(enableGeo));
    }

    /**
     * Index 0 puts the geo strategy ahead of every strategy already in the decorator's list.
     */
    @Inject
    public GeoAddon(ElementRepositoryDecorator repository, GeoRepositoryStrategy geoStrategy) {
        repository.getStrategies().add(0, geoStrategy);

        // Register geo layout utils
        LayoutUtils.INSTANCE.register(new GeoLayoutUtils());
        // Contributing to actions
        ActionSetDescriptor.contribute(ElementToolbarActionSetDescriptor.class, this);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
    public void contribute(List<StudioAction> actions, IEclipseContext context) {
        // The repository is made by injection from the given context, so each contribution gets
        // one built for that context. The group is inserted at size minus two, before the last two
        // existing actions: in a list of five it goes to index 3. The list must hold at least two
        // actions, or the insert throws IndexOutOfBoundsException. The raw List cast lets the
        // group go into a list typed for StudioAction.
        IRepository repository = ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);

        StudioActionGroup group = new StudioActionGroup(GeoMessages.savePosition);
        group.addAction(new SavePositionAction(repository));
        group.addAction(new ResetPositionAction(repository));

        ((List) actions).add(actions.size() - 2, group);
    }

    @PostConstruct
    public void postConstruct(BrokerEventManager eventManager) {
        // Associates GeoMessages.mapboxTileError with the configuration guide address held in
        // MAPBOX_CONFIGURATION_URL. Both events are posted asynchronously.
        eventManager.async(ExceptionEvent.registerException(GeoMessages.mapboxTileError, MAPBOX_CONFIGURATION_URL));
        eventManager.async(LogEvent.trace(getClass(), "Geo addon loaded")); //$NON-NLS-1$
    }

    @PreDestroy
    public void preDestroy(BrokerEventManager eventManager) {
        eventManager.async(LogEvent.trace(getClass(), "Geo addon destroyed")); //$NON-NLS-1$
    }
}
