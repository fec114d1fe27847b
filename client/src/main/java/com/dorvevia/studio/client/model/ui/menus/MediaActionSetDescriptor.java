/*
 * Supplies the menu actions for media nodes in the studio client, on top of the generic action-set
 * base class. Objects are built through Eclipse e4 context injection from the context held by the
 * superclass. getDefaultAction yields an open action, and createActions puts that action first in
 * a list of import, export, relation, remove, refresh and select-all actions. Each method makes
 * its own media repository decorator, and the actions built in one method share that instance.
 */
package com.dorvevia.studio.client.model.ui.menus;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.model.DataWebService;
import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.ExportMediaAction;
import com.dorvevia.studio.client.model.ui.actions.MediaDialogImportFilesAction;
import com.dorvevia.studio.client.model.ui.actions.RefreshMediaAction;
import com.dorvevia.studio.client.model.ui.actions.SelectAllAction;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.edit.RemoveNodesAction;
import com.dorvevia.studio.client.model.ui.actions.edit.WizardCreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenNodeAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Lets the e4 injector build this descriptor on demand when it is requested from a context.
 */
@Creatable
public class MediaActionSetDescriptor extends ActionSetDescriptor {
    
    /**
     * The injected context is passed to the superclass and read back through getContext() by both
     * methods below.
     */
    @Inject
    public MediaActionSetDescriptor(IEclipseContext context) {
        super(context);
    }

    @Override
    public StudioAction getDefaultAction() {
        // ContextInjectionFactory.make builds a new decorator on each call, so every call returns
        // an action bound to a fresh repository instance.
        IRepository repository = (IRepository) ContextInjectionFactory.make(MediaRepositoryDecorator.class, getContext());
        return new OpenNodeAction(repository, getContext());
    }

    @Override
    protected List<StudioAction> createActions() {
        IRepository repository = (IRepository) ContextInjectionFactory.make(MediaRepositoryDecorator.class, getContext());
        DataWebService dataWebService = ContextInjectionFactory.make(DataWebService.class, getContext());
        RefreshWebService refreshWebService = ContextInjectionFactory.make(RefreshWebService.class, getContext());
        BrokerEventManager brokerEventManager = ContextInjectionFactory.make(BrokerEventManager.class, getContext());
        // The capacity of 7 is only a starting size: ten entries are added, and the ArrayList
        // grows as needed.
        List<StudioAction> list = new ArrayList<StudioAction>(7);
        // Reuses the default action so it comes first in the menu, but it holds its own decorator,
        // not the repository built above.
        list.add(getDefaultAction());
        // The shared separator singleton is used twice, splitting the list into an open entry, an
        // editing group and a utility group.
        list.add(SeparatorAction.INSTANCE);
        list.add(new MediaDialogImportFilesAction(repository, brokerEventManager));
        list.add(new ExportMediaAction(repository, brokerEventManager, dataWebService));
        WizardCreateNodeRelationAction wizardCreateNodeRelationAction = new WizardCreateNodeRelationAction(repository, getContext(), MediaTypes.MEDIA_GROUP, MediaTypes.MEDIA_RELATION, true);
        // The flag is set before the action is added, so it is already in place when the action
        // first runs.
        wizardCreateNodeRelationAction.setBlockCreateInReadOnly(true);
        list.add(wizardCreateNodeRelationAction);
        list.add(new EditNodeRelationAction(repository, getContext(), false, false));
        list.add(new RemoveNodesAction(repository, true, false, true));
        list.add(SeparatorAction.INSTANCE);
        list.add(new RefreshMediaAction(refreshWebService));
        list.add(new SelectAllAction(repository, repository, true, new TypeDescriptor[0]));
        return list;
    }

}
