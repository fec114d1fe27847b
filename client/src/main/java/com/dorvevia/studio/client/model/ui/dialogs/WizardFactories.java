package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Registry mapping each node type to the factory that builds its dialog. When two factories
 * register the same type, the later one replaces the earlier.
 */
public enum WizardFactories implements IWizardFactory {
    INSTANCE;

    /**
     * Returns whichever page class is the superclass or the same class of the two, or null when
     * neither class is assignable from the other.
     */
    private static CustomWizardPage getCommon(CustomWizardPage first, CustomWizardPage second) {
        if (first == null) {
            return second;
        }
        Class<?> clazz1 = first.getClass();
        Class<?> clazz2 = second.getClass();
        if (clazz1.equals(clazz2) || clazz1.isAssignableFrom(clazz2)) {
            return first;
        }
        if (clazz2.isAssignableFrom(clazz1)) {
            return second;
        }
        return null;
    }

    private final Map<TypeDescriptor, IWizardFactory> factories = new HashMap<>(8);

    /**
     * Creates a unique dialog from the given multiple inputs
     * 
     * @param input
     *            the relations
     * @param context
     *            the context service
     * @return the unique dialog
     */
    public CustomWizardDialog createDialog(final Collection<INodeRelation> input, IEclipseContext context) {
        // A multi-selection uses the most general first page shared by all inputs, or a default
        // page when they share none. An empty collection also ends up with that default page.
        if (input == null) {
            return null;
        }
        if (input.size() == 1) {
            return createDialog(input.iterator().next(), context);
        }
        // here we manage several inputs : we need to lookout for a common page
        // in all inputs
        CustomWizardPage page = null;
        for (INodeRelation relation : input) {
            CustomWizardDialog dialog = createDialog(relation, context);
            // If any input lacks a factory, no dialog is created for the whole selection.
            if (dialog == null) {
                return null; // one not supported means all not supported
            }
            page = getCommon(page, dialog.getWizard().getPage(0));
            if (page == null) {
                // no common page exists
                break;
            }
        }
        if (page == null) {
            // create an empty page for multiple selection
            page = new DefaultPropertiesWizardPage("Multiple");
        }
        CustomWizard wizard = new CustomWizard("Multiple");
        wizard.registerPage(page);
        CustomWizardDialog dialog = new CustomWizardDialog(wizard);
        dialog.setInput(input);
        return dialog;
    }

    @Override
    public CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context) {
        // Returns null for unregistered types.
        IWizardFactory factory = factories.get(input.getTarget().getType());
        if (factory != null) {
            return factory.createDialog(input, context);
        }

        return null;
    }

    @Override
    public Set<TypeDescriptor> getSupportedTypes() {
        return Collections.unmodifiableSet(factories.keySet());
    }

    public void register(IWizardFactory factory) {
        for (TypeDescriptor type : factory.getSupportedTypes()) {
            factories.put(type, factory);
        }
    }

}
