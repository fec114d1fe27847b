package com.dorvevia.studio.client.commons;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

public class CommonUtils {

    /**
     * Follows the scope property up to the node that has no other scope than itself.
     */
    public static INode getScope(INode node) {
        INode scope = node.adapt(INode.class).getProperty(PropertyDescriptors.SCOPE);

        if (scope != null && !scope.equals(node)) {
            return getScope(scope);
        }

        return node;
    }
}
