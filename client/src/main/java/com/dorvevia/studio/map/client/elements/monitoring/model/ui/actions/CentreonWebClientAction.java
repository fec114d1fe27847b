/*
 * Builds a link into the Centreon web client that opens the gate scoping the selected element. The
 * base URL comes from the user's web client property. The gate is the target's SCOPE property, and
 * its id, target id and label are appended after a renderGate fragment. Unlike the other Centreon
 * actions shown, it passes ELEMENT_CONTAINER in the type list given to the base action.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.CentreonPropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;

import java.util.Arrays;

/**
 *
 * Centreon Web client
 *
 */
public class CentreonWebClientAction extends ACentreonAction {

    /**
     * ctor
     */
    public CentreonWebClientAction(final IRepository input, final ACLUser user) {
        // The explicit type argument makes asList produce a List<TypeDescriptor> rather than a
        // list of the constant's own type.
        super(MonitoringMessages.webClient, input, user, Arrays.<TypeDescriptor>asList(ElementTypes.ELEMENT_CONTAINER));
    }

    @Override
    protected String getSuffix(final INodeRelation selection) {
        final String url = user.getProperty(CentreonPropertyDescriptors.URL_WEB_CLIENT);
        if (StringUtils.isNullEmptyOrBlank(url)) {
            return null;
        }
        // The SCOPE property is read as an INode and used as the gate; when no web client URL is
        // set, the method has already returned null before this lookup.
        final INode gate = selection.getTarget().getProperty(PropertyDescriptors.SCOPE);
        // Example: base "base", gate id 7, target id 42 and label "Main" give
        // "base#renderGate/7/42/Main". The cast to Object selects StringBuilder.append(Object),
        // which writes the value's string form, or "null" when it is absent.
        return new StringBuilder(url).append("#renderGate/").append(gate.getId()).append("/")
                .append((Object) gate.getProperty(GatePropertyDescriptors.TARGET_ID)).append("/").append(gate.getLabel()).toString();
    }
}
