package com.dorvevia.studio.client.model.ui.actions.navigation;

import com.dorvevia.studio.client.model.IFactory;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * A factory that opens node relations whose target type is among its supported types.
 */
public interface IOpenFactory extends IFactory {
    /**
     * Open a node relation.
     *
     * @param relation relation to open
     * @param context  e4 context
     * @return <code>true</code> is relation has been open.
     */
    boolean open(INodeRelation relation, IEclipseContext context);
}
