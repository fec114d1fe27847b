/*
 * A resource-choosing page titled "Choose resources" that browses the resource repository through
 * RESOURCE_RELATION and RESOURCE_RELATION_LEAF relations. It passes null where
 * ElementWizardFactory passes a list of resource types. The page is complete only when the parent
 * agrees and the source of the current repository selection has a type from
 * ResourceTypes.getAll(). Finishing simply runs that same check again.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import static com.dorvevia.studio.map.client.resources.model.ResourceTypes.RESOURCE_RELATION;
import static com.dorvevia.studio.map.client.resources.model.ResourceTypes.RESOURCE_RELATION_LEAF;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;

public class ElementResourceWizardPage extends ResourceWizardPage {

    @Override
    public boolean isPageComplete() {
        if (!super.isPageComplete()) {
            return false;
        }
        // Reaching this line requires the parent to report completion, and the selection's source
        // is then read without a null check.
        INodeRelation selection = input.getRepository().getSelection();
        return ResourceTypes.getAll().contains(selection.getSource().getType());
    }


    protected int maxSelection() {
        return 100;
    }


    protected int minSelection() {
        return 1;
    }


    @Override
    protected boolean performFinish() {
        return isPageComplete();
    }


    public ElementResourceWizardPage(IRepository resourceRepository, RepositoryDecorator elementRepositoryDecorator) {
        super(resourceRepository, elementRepositoryDecorator, null, "Choose resources", null, RESOURCE_RELATION,
                RESOURCE_RELATION_LEAF);
    }


    /**
     * Final and empty, so neither this page nor any subclass adds behavior when a resource is
     * selected.
     */
    @Override
    protected final void selectResource() {
    }


}
