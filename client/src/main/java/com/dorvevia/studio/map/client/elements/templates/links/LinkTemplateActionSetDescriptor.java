/*
 * Supplies the actions offered for link templates, all working against the template repository
 * resolved from the injection context. createActions builds a list that starts with the creation
 * action, followed by an action that edits a relation and one that removes nodes. getDefaultAction
 * builds the creation action on its own, so callers can reach it without building the full list.
 */
package com.dorvevia.studio.map.client.elements.templates.links;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.edit.RemoveNodesAction;
import com.dorvevia.studio.client.model.ui.actions.edit.WizardCreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/** The action set descriptor for link templates. */
@Creatable
public class LinkTemplateActionSetDescriptor extends ActionSetDescriptor {
/** Create an instance of {@link LinkTemplateActionSetDescriptor}.
 *
 * @param context
 *          The context to use. */
@Inject
public LinkTemplateActionSetDescriptor(IEclipseContext context) {
    super(context);
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor#createActions() */
@Override
protected List<StudioAction> createActions() {
    // The template repository is looked up in this descriptor's context each time the list is
    // built; getDefaultAction performs its own lookup.
    IRepository repository = ContextInjectionFactory.make(TemplateRepositoryDecorator.class, getContext());
    List<StudioAction> actions = new ArrayList<>(4);
    // The default creation action is placed first, and this is a new instance rather than one
    // shared with other callers of getDefaultAction.
    actions.add(getDefaultAction());
    actions.add(new EditNodeRelationAction(repository, getContext(), false));
    actions.add(new RemoveNodesAction(repository, true, false, true));
    return actions;
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor#getDefaultAction() */
@Override
public StudioAction getDefaultAction() {
    IRepository repository = ContextInjectionFactory.make(TemplateRepositoryDecorator.class, getContext());
    // Relations created by this wizard pair a node of the link template type with the delegate
    // relation type; the trailing flag is passed through as given.
    return new WizardCreateNodeRelationAction(repository, getContext(), TemplateTypes.TEMPLATE_LINK,
            StudioTypes.RELATION_DELEGATE, true);
}
}
