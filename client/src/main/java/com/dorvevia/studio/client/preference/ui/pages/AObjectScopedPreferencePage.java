package com.dorvevia.studio.client.preference.ui.pages;

import com.dorvevia.studio.client.commons.jface.validation.form.Form;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.preference.model.PreferenceRepositoryDecorator;
import com.dorvevia.studio.client.preference.model.PreferenceSaveRepositoryStrategy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Preference page editing the preferences of a scope, e.g. a user. A field edits the preference
 * of the scope itself or of an object inside the scope, stored in the preference node of the
 * scope or in its child node for the object.
 */
public abstract class AObjectScopedPreferencePage extends FieldEditorPreferencePage {

    /**
     * The form of the validated fields of the page; it makes the page invalid only through the
     * field editors that are valid while it is.
     */
    protected final IForm form = new Form();

    private final INode scope;

    /** Object of each field; null stands for the scope itself. */
    private final Map<FieldEditor, INode> targets = new LinkedHashMap<>();

    private final Map<FieldEditor, Composite> parents = new HashMap<>();

    private final Map<INode, NodePreferenceStore> stores = new HashMap<>();

    @Inject
    private PreferenceRepositoryDecorator preferences;

    @Inject
    private PreferenceSaveRepositoryStrategy saveStrategy;

    protected AObjectScopedPreferencePage(final String title, final INode scope) {
        super(title, GRID);
        this.scope = scope;
    }

    /**
     * Adds a field editing the preference of an object of the scope.
     * 
     * @param editor the field, created in the parent
     * @param parent the parent of the field, with a grid layout
     * @param target the object, null or the scope for the scope itself
     */
    public void addField(final FieldEditor editor, final Composite parent, final INode target) {
        super.addField(editor);
        targets.put(editor, target == null || target.equals(getScope()) ? null : target);
        parents.put(editor, parent);
    }

    /**
     * @return the preference store of the scope itself, null without scope
     */
    @Override
    public NodePreferenceStore getPreferenceStore() {
        return getStore(null);
    }

    public INode getScope() {
        return scope;
    }

    /**
     * Stores the fields in the preference nodes, then sends the modified scopes to the server.
     */
    @Override
    public boolean performOk() {
        final boolean ok = super.performOk();
        for (final NodePreferenceStore store : stores.values()) {
            store.save();
        }
        saveStrategy.save();
        return ok;
    }

    /**
     * Lays out the fields in their own parents, each with as many columns as its widest field.
     */
    @Override
    protected void adjustGridLayout() {
        final Map<Composite, Integer> columns = new HashMap<>();
        for (final Map.Entry<FieldEditor, Composite> entry : parents.entrySet()) {
            columns.merge(entry.getValue(), entry.getKey().getNumberOfControls(), Math::max);
        }
        for (final Map.Entry<FieldEditor, Composite> entry : parents.entrySet()) {
            final int numColumns = columns.get(entry.getValue());
            ((GridLayout) entry.getValue().getLayout()).numColumns = numColumns;
            entry.getKey().fillIntoGrid(entry.getValue(), numColumns);
        }
    }

    /**
     * The form is followed once the whole page exists, the fields of subclasses included: its
     * changes check the field editors again.
     */
    @Override
    protected Control createContents(final Composite parent) {
        final Control contents = super.createContents(parent);
        form.registerValidationTrackingRunnable(this::checkState);
        return contents;
    }

    @Override
    protected void createFieldEditors() {
        createHeadContents(getFieldEditorParent());
    }

    /**
     * Creates the fields of the page.
     * 
     * @param parent the page composite
     */
    protected void createHeadContents(final Composite parent) {
        // pages overriding createFieldEditors create their fields there
    }

    /**
     * Loads the fields from the preference nodes of the current scope.
     */
    @Override
    protected void initialize() {
        stores.clear();
        for (final Map.Entry<FieldEditor, INode> entry : targets.entrySet()) {
            final FieldEditor editor = entry.getKey();
            final NodePreferenceStore store = getStore(entry.getValue());
            editor.setPage(this);
            editor.setPropertyChangeListener(this);
            editor.setPreferenceStore(store);
            if (store != null) {
                store.load(editor.getPreferenceName());
                editor.load();
            }
        }
    }

    /**
     * Finds the preference node of an object under the parent, created when missing.
     */
    private INode find(final INode parent, final INode object) {
        INode node = INodeUtils.findNode(parent, object.getType(), object.getId());
        if (node == null) {
            node = NodeFactories.INSTANCE.create(object.getType(), object.getId(), null, preferences);
            // A scope is its own scope, an object of a scope belongs to it.
            node.addPropertyValue(PropertyDescriptors.SCOPE, parent == preferences ? node : parent);
            parent.addRelation(NodeRelationFactories.INSTANCE.create(parent, node));
        }
        return node;
    }

    private NodePreferenceStore getStore(final INode target) {
        if (getScope() == null) {
            return null;
        }
        INode node = find(preferences, getScope());
        if (target != null) {
            node = find(node, target);
        }
        return stores.computeIfAbsent(node, NodePreferenceStore::new);
    }
}
