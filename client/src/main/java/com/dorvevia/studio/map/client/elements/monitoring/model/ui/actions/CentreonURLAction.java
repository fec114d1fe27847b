/*
 * Opens a URL stored directly on the selected node, under a property given at construction, and
 * uses that property's label as the action text. getUrl reads the value from the target of the
 * current selection, and customIsEnabled enables the action only when that value is not blank.
 * getSuffix contributes an empty string, since the whole address comes from the property.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collections;

public class CentreonURLAction extends ACentreonAction {

    /**
     * Names the node property that holds the URL; it is fixed for each instance.
     */
    private final PropertyDescriptor<String> property;

    /**
     * ctor
     */
    public CentreonURLAction(final IRepository input, final ACLUser acl, final PropertyDescriptor<String> property) {
        super(property.label, input, acl, Collections.emptyList());
        this.property = property;
    }

    @Override
    protected boolean customIsEnabled() {
        return !StringUtils.isNullEmptyOrBlank(getUrl());
    }

    @Override
    protected String getSuffix(final INodeRelation selection) {
        // Returns an empty string rather than null; the stored property value is used as the whole
        // address.
        return "";
    }

    @Override
    protected String getUrl() {
        // Reads from the input's current selection on every call, so the result follows the
        // selection; a blank or missing value makes customIsEnabled return false.
        return getInput().getSelection().getTarget().getProperty(property);
    }
}
