package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.model.IFactory;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Builds the edit dialogs for the node types it reports as supported.
 */
public interface IWizardFactory extends IFactory {

    /**
     * Creates the dialog and instantiate wizard from the given relation.
     * 
     * @param input
     *            the input relation for the wizard.
     * @param context
     *            the context service
     * @return the dialog or null if input is not supported.
     */
    CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context);
}
