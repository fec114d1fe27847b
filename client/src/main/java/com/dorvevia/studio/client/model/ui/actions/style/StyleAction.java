/*
 * Sets one style type as the STYLE property of the selected relations' target nodes, with undo.
 * Types added through the static register method are passed to each action as its supported types,
 * and a selection counts only when its target's type is among them. The action is enabled while at
 * least one such target does not already carry this style, and it needs the CAN_UPDATE right. Its
 * label and icon come from the style type itself.
 */
package com.dorvevia.studio.client.model.ui.actions.style;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class StyleAction extends AACLRepositoryAction {
    /**
     * List of handled styles.
     */
    private static final Set<TypeDescriptor> SUPPORTED_TYPES = new HashSet<>(20);

    /**
     * Register a style to be used.
     *
     * @param type handled style, must not be <code>null</code>
     */
    public static void register(final TypeDescriptor type) {
        SUPPORTED_TYPES.add(type);
    }

    /**
     * Handled style type.
     */
    private final TypeDescriptor styleType;

    /**
     * Constructor.
     *
     * @param input     input, must not be <code>null</code>
     * @param styleType type handled, must not be <code>null</code>
     */
    public StyleAction(final IRepository input, final TypeDescriptor styleType) {
        super(styleType.getLabel(), input);
        this.styleType = styleType;
        this.setSelectionMultiAccepted(true);
        this.setSelectionSingleAccepted(true);
        this.addSupportedTypes(SUPPORTED_TYPES);
        // Users without the CAN_UPDATE right cannot run the action.
        this.setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
    }

    @Override
    public boolean customIsEnabled() {
        // An empty selection, or one whose supported targets all carry this style already, leaves
        // the action disabled.
        for (final INodeRelation selection : this.getInput().getSelections()) {
            if (this.supportedTypes.contains(selection.getTarget().getType())) {
                if (!this.styleType.equals(selection.getTarget().getProperty(PropertyDescriptors.STYLE))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected String getImageDescriptorPath() {
        return this.styleType.getSmallImage();
    }

    @Override
    protected IUndoHandler internalRun() {
        // Unsupported targets are skipped, so the undo handler and the update below see the same
        // nodes.
        final Collection<INode> nodes = new ArrayList<>(this.getInput().getSelections().size());
        for (final INodeRelation selection : this.getInput().getSelections()) {
            if (!this.supportedTypes.contains(selection.getTarget().getType())) {
                continue;
            }
            nodes.add(selection.getTarget());
        }
        // Created before the writes so it captures each node's previous STYLE.
        final PropertiesUndoHandler undo = new PropertiesUndoHandler(nodes, PropertyDescriptors.STYLE);
        for (final INode node : nodes) {
            node.addPropertyValue(PropertyDescriptors.STYLE, this.styleType);
        }
        return undo;
    }
}
