/*
 * Builds the edit dialog for a node relation whose target is either a map link or a link template.
 * For a link template it shows a single properties page. For any other target type it stacks a
 * template-aware properties page, a resource page and a metric page, all backed by repository
 * decorators created from the given context. The dialog's input is the single relation, and a null
 * relation yields no dialog. The factory is one shared enum constant.
 */
package com.dorvevia.studio.map.client.elements.templates.links;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkMetricWizardPage;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.LinkResourceWizardPage;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.client.elements.templates.messages.TemplateMessages;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/** The wizard factory for the link templates. */
public enum TemplateElementWizardFactory implements IWizardFactory {
/**
 * The single shared factory instance; it holds no state, so each call builds fresh decorators and
 * a fresh dialog.
 */
INSTANCE;

@Override
public CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context) {
    // A null relation yields a null dialog instead of an empty wizard, so callers must check for
    // it.
    if (input == null) {
        return null;
    }
    // create repositories
    ResourceRepositoryDecorator resourceRepositoryDecorator = ContextInjectionFactory.make(
            ResourceRepositoryDecorator.class, context);
    // The template decorator is used only by the template-aware properties page, which reads
    // template values through it.
    RepositoryDecorator templateRepositoryDecorator = ContextInjectionFactory.make(
            TemplateRepositoryDecorator.class, context);
    // create wizard
    CustomWizard wizard = new CustomWizard(TemplateMessages.labelLinkTemplate);
    // create pages
    RepositoryDecorator elementRepositoryDecorator = ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);
    // Pages are registered in this order: template properties, then resources, then metrics. The
    // resource decorator is shared by all three pages.
    // A link template itself has no resource: only its properties page, in template mode.
    if (TemplateTypes.TEMPLATE_LINK.equals(input.getTarget().getType())) {
        wizard.registerPage(new LinkPropertiesWizardPage(resourceRepositoryDecorator, true));
    } else {
        // Any target type other than a link template lands here, so this branch covers the link
        // case listed in getSupportedTypes.
        wizard.registerPage(new TemplateLinkPropertiesWizardPage(templateRepositoryDecorator, resourceRepositoryDecorator));
        wizard.registerPage(new LinkResourceWizardPage(resourceRepositoryDecorator, elementRepositoryDecorator));
        wizard.registerPage(new LinkMetricWizardPage(resourceRepositoryDecorator));
    }
    // create dialog
    CustomWizardDialog dialog = new CustomWizardDialog(wizard);
    // The dialog takes a list, here always holding exactly the one relation being edited.
    dialog.setInput(Arrays.asList(input));
    return dialog;
}

/**
 * The dialog is offered for the two types accepted by createDialog's branches.
 */
@Override
public Collection<TypeDescriptor> getSupportedTypes() {
    // Links offer the templates; link templates are edited in template mode.
    return Arrays.asList(ElementTypes.ELEMENT_LINK, TemplateTypes.TEMPLATE_LINK);
}
}
