/*
 * Base for actions that work on an IRepository given at construction, offering checks of how many
 * items its selection holds; each check answers false when that repository is null.
 */
package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.model.repository.IRepository;

public abstract class ARepositoryAction extends StudioAction {
    private final IRepository input;

    protected ARepositoryAction(final String text, final IRepository input) {
        super(text);
        this.input = input;
    }

    protected IRepository getInput() {
        return this.input;
    }

    /**
     * Tests the single-selection getter for null, while the other two checks count the selections
     * collection.
     */
    protected final boolean selectionEmpty() {
        if (this.getInput() != null && this.getInput().getSelection() == null) {
            return true;
        }
        return false;
    }

    protected final boolean selectionMultiple() {
        if (this.getInput() != null && this.getInput().getSelections().size() > 1) {
            return true;
        }
        return false;
    }

    protected final boolean selectionSingle() {
        if (this.getInput() != null && this.getInput().getSelections().size() == 1) {
            return true;
        }
        return false;
    }

}
