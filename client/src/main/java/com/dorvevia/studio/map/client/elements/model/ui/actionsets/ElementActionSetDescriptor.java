/*
 * Builds the element action list. It starts with one OpenNodeAction as the default action,
 * followed by create-relation, copy, paste, edit-relation, remove and gate-shortcut actions, all
 * bound to an ElementRepositoryDecorator made from the descriptor's context. createActions calls
 * getDefaultAction, so a subclass that overrides that method changes the list's second entry. The
 * finished list begins with a SelectAllAction inserted at index 0, and
 * ElementEditorActionSetDescriptor relies on that position when it removes index 0.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actionsets;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.SelectAllAction;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.edit.CopyNodesAction;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.edit.RemoveNodesAction;
import com.dorvevia.studio.client.model.ui.actions.edit.WizardCreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenNodeAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actions.GateShortcutAction;
import com.dorvevia.studio.map.client.elements.model.ui.actions.RemoveDuplicateAction;
import com.dorvevia.studio.map.client.elements.model.ui.actions.link.PasteElementAction;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Default action set descriptor for elements.
 */

@Creatable
public class ElementActionSetDescriptor extends ActionSetDescriptor {

    @Inject
    public ElementActionSetDescriptor(IEclipseContext context) {
        super(context);
    }


    /**
     * Each call makes a fresh ElementRepositoryDecorator through ContextInjectionFactory.make, so
     * the returned OpenNodeAction does not share its repository object with the actions built in
     * createActions.
     */
    @Override
    public StudioAction getDefaultAction() {
        IRepository repository = (IRepository) ContextInjectionFactory.make(ElementRepositoryDecorator.class, getContext());
        return new OpenNodeAction(repository, getContext());
    }

    @Override
    protected List<StudioAction> createActions() {
        // A second decorator is made here for all the other actions. The GateRepositoryDecorator
        // below is passed only to GateShortcutAction.
        IRepository repository = (IRepository) ContextInjectionFactory.make(ElementRepositoryDecorator.class, getContext());
        RepositoryDecorator gateRepository = ContextInjectionFactory.make(GateRepositoryDecorator.class, getContext());
        List<StudioAction> actions = new ArrayList<>(20);
        // Called virtually, so an override of getDefaultAction decides what lands here, even a
        // null.
        actions.add(getDefaultAction());
        actions.add(SeparatorAction.INSTANCE);
        actions.add(new WizardCreateNodeRelationAction(repository, getContext(), ElementTypes.ELEMENT_CONTAINER, ElementTypes.RELATION_HIERARCHY, false));
        // The two copy actions differ only in their final flag.
        actions.add(new CopyNodesAction(repository, ElementTypes.ELEMENTS, false));
        actions.add(new CopyNodesAction(repository, ElementTypes.ELEMENTS, true));
        actions.add(new PasteElementAction(repository, ElementTypes.ELEMENTS, false));
        actions.add(new EditNodeRelationAction(repository, getContext(), true));
        actions.add(new RemoveNodesAction(repository, false, false, true));
        actions.add(new GateShortcutAction(repository, gateRepository, getContext()));
        // RemoveDuplicateAction is added only when Configuration.DEBUG is set, so the list length
        // depends on that flag.
        if (Configuration.DEBUG) {
            actions.add(new RemoveDuplicateAction(repository));
        }
        // Inserted last but at index 0, so it ends up first and shifts the default action to index
        // 1. The list then reads SelectAll, Open, separator, wizard, and so on.
        actions.add(0, new SelectAllAction(repository, repository, true, ElementTypes.RELATION_HIERARCHY, ElementTypes.RELATION_HIERARCHY_GRAPHIC));
        return actions;
    }

}
