package com.dorvevia.studio.client.preference.ui.pages;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeCombo;

import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;

/**
 * Preference page whose scope is the node selected in a repository, chosen in a combo at the top
 * of the page.
 */
public abstract class ARepositoryScopedPreferencePage extends AObjectScopedPreferencePage implements IRepositoryListener {

    private final IRepository repository;

    protected ARepositoryScopedPreferencePage(final String title, final IRepository repository) {
        super(title, null);
        this.repository = repository;
        this.repository.registerSelectionListener(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        repository.unregisterSelectionListener(this);
    }

    @Override
    public INode getScope() {
        final INodeRelation selection = repository.getSelection();
        return selection == null ? null : selection.getTarget();
    }

    /**
     * Reloads the fields for the newly selected scope.
     */
    @Override
    public void selectionChanged(final Object source, final IRepository repository) {
        SWTUtils.getDisplay().asyncExec(() -> {
            if (getControl() != null && !getControl().isDisposed()) {
                initialize();
                checkState();
            }
        });
    }

    @Override
    protected void createHeadContents(final Composite parent) {
        // The page edits the first node until another one is chosen.
        if (repository.getSelection() == null && !repository.getRelations().isEmpty()) {
            repository.setSelection(this, Arrays.asList(repository.getRelations().get(0)));
        }
        new NodeCombo(parent, repository);
    }
}
