/*
 * Builds the edit dialog for a map element, choosing wizard pages by the type of the relation's
 * target node. Links get a link properties page, a link resource page and a link metric page, all
 * sharing one resource repository decorator. Groups and URL elements each get a single properties
 * page of their own. Every other element gets the generic properties page. Resource elements other
 * than media images also get a resource page filtered by their RESOURCE_TYPE, and shapes also get
 * an image media page. The decorators are created through the Eclipse context's injection factory
 * on each call, and the dialog receives the relation as its only input.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import static com.dorvevia.studio.client.media.model.MediaTypes.MEDIA_IMAGE;
import static com.dorvevia.studio.map.client.elements.messages.ElementMessages.elementWizardLabel;
import static com.dorvevia.studio.map.client.elements.messages.ElementMessages.linkWizardLabel;
import static com.dorvevia.studio.map.client.elements.model.ElementTypes.ELEMENT_GROUP;
import static com.dorvevia.studio.map.client.elements.model.ElementTypes.ELEMENT_LINK;
import static com.dorvevia.studio.map.client.elements.model.ElementTypes.ELEMENT_SHAPE;
import static com.dorvevia.studio.map.client.elements.model.ElementTypes.ELEMENT_URL;
import static com.dorvevia.studio.map.client.elements.model.ElementTypes.getAllResourceElements;
import static com.dorvevia.studio.map.client.resources.model.ResourceTypes.RESOURCE_RELATION;
import static com.dorvevia.studio.map.client.resources.model.ResourceTypes.RESOURCE_RELATION_LEAF;
import static org.eclipse.e4.core.contexts.ContextInjectionFactory.make;

import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.MediaWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.IEclipseContext;

public enum ElementWizardFactory implements IWizardFactory {

    /**
     * The single enum constant serves as the shared factory instance.
     */
    INSTANCE;

    public CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context) {
        // A null relation yields no dialog, so callers must handle a null result.
        if (input == null) {
            return null;
        }
        CustomWizard wizard = null;

        // Types are tested in this order: link, group, URL, then the generic fallback.
        if (input.getTarget().getType().equals(ELEMENT_LINK)) {
            ResourceRepositoryDecorator resourceRepositoryDecorator = make(ResourceRepositoryDecorator.class, context);
            RepositoryDecorator elementRepositoryDecorator = make(ElementRepositoryDecorator.class, context);

            wizard = new CustomWizard(linkWizardLabel);
            // The same resourceRepositoryDecorator instance is passed to all three link pages.
            wizard.registerPage(new LinkPropertiesWizardPage(resourceRepositoryDecorator, false));
            wizard.registerPage(new LinkResourceWizardPage(resourceRepositoryDecorator, elementRepositoryDecorator));
            wizard.registerPage(new LinkMetricWizardPage(resourceRepositoryDecorator));

        } else if (input.getTarget().getType().equals(ELEMENT_GROUP)) {
            wizard = new CustomWizard(elementWizardLabel);
            wizard.registerPage(new GroupElementPropertiesWizardPage());
        } else if (input.getTarget().getType().equals(ELEMENT_URL)) {
            wizard = new CustomWizard(elementWizardLabel);
            wizard.registerPage(new URLElementPropertiesWizardPage());
        } else {

            MediaRepositoryDecorator mediaRepository = make(MediaRepositoryDecorator.class, context);

            wizard = new CustomWizard(elementWizardLabel);
            // Properties
            wizard.registerPage(new ElementPropertiesWizardPage());

            // Media images are excluded even when getAllResourceElements lists their type, so they
            // never get a resource page.
            if (!ElementTypes.ELEMENT_MEDIA_IMAGE.equals(input.getTarget().getType())
                && getAllResourceElements().contains(input.getTarget().getType())) {
                ResourceRepositoryDecorator resourceRepository = make(ResourceRepositoryDecorator.class, context);
                RepositoryDecorator elementRepositoryDecorator = make(ElementRepositoryDecorator.class, context);
                // The element's RESOURCE_TYPE becomes the only type the resource page is given; if
                // the property is absent, the list holds a single null entry.
                TypeDescriptor resourceType = input.getTarget()
                        .getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
                wizard.registerPage(new ResourceWizardPage(resourceRepository, elementRepositoryDecorator,
                        Arrays.asList(resourceType), "Resource", null, RESOURCE_RELATION, RESOURCE_RELATION_LEAF));
            }
            // Shapes get an image-only media page built from the media decorator made above.
            if (ELEMENT_SHAPE.equals(input.getTarget().getType())) {
                wizard.registerPage(new MediaWizardPage(mediaRepository, Arrays.asList(MEDIA_IMAGE)));
            }

        }

        CustomWizardDialog dialog = new CustomWizardDialog(wizard);
        // The relation is wrapped in a one-element list as the dialog input.
        dialog.setInput(Arrays.asList(input));
        return dialog;
    }


    /**
     * Every element type is reported as supported; types without a dedicated branch fall to the
     * generic one.
     */
    public Collection<TypeDescriptor> getSupportedTypes() {
        return ElementTypes.getAllElements();
    }
}
