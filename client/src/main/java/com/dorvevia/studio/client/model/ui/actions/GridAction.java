/*
 * Toggles the grid visibility property of the node shown in the GraphicalViewer found in the
 * Eclipse context, as a checkable action bound to MOD1+MOD2+MOD3+G. Label, checked state and
 * enablement all read that same property through getRelation, and running the action flips it on
 * the node.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.gef.GEFPropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;

public class GridAction extends AACLRepositoryAction
{

    private final IEclipseContext context;

    public GridAction(final IRepository input, final IEclipseContext context)
    {
        // The label passed here is empty because getText computes it from the current grid state.
        // Empty, single and multiple selections are all accepted, since the action works on the
        // viewer contents rather than on the selection, and it requires the update right.
        super("", input);
        setSelectionEmptyAccepted(true);
        setSelectionMultiAccepted(true);
        setSelectionSingleAccepted(true);
        setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
        this.context = context;
    }

    @Override
    public final int getAccelerator()
    {
        return SWT.MOD1 | SWT.MOD2 | SWT.MOD3 | 'G';
    }

    @Override
    public int getStyle()
    {
        return IAction.AS_CHECK_BOX;
    }

    @Override
    public String getText()
    {
        // The label, the checked state and the toggle all follow the focused viewer's contents,
        // so they refer to the same node.
        final INodeRelation selection = getRelation();

        return selection != null && selection.getTarget().getProperty(GEFPropertyDescriptors.SHOW_GRID) ? "Hide grid" : "Show grid";
    }

    @Override
    public boolean isChecked()
    {
       // True only when a viewer is present and its contents node has the grid shown.
       if(getRelation() != null && getRelation().getTarget().getProperty(GEFPropertyDescriptors.SHOW_GRID))
       {
         return true;
       }

       return false;
    }

    @Override
    protected boolean customIsEnabled()
    {
        // Enabled whenever a viewer is available in the context, whatever the grid state.
        if(getRelation() != null)
        {
            return true;
        }

        return false;
    }

    @Override
    protected String getImageDescriptorPath()
    {
        return "platform:/plugin/com.dorvevia.studio.client.gef/img/grid.gif";
    }

    @Override
    protected IUndoHandler internalRun()
    {
        final INodeRelation input = getRelation();

        if(input != null)
        {
            // Reads the current value and stores its negation; null is returned as the undo
            // handler.
            final boolean actualValue = input.getTarget().getProperty(GEFPropertyDescriptors.SHOW_GRID);

            input.getTarget().addPropertyValue(GEFPropertyDescriptors.SHOW_GRID,
                    !actualValue);
        }

       return null;
    }

    private INodeRelation getRelation()
    {
        // Returns null when no GraphicalViewer is set in the context; otherwise returns the
        // viewer's contents model, cast to INodeRelation.
        final GraphicalViewer viewer = context.get(GraphicalViewer.class);

        return viewer == null ? null : (INodeRelation)viewer.getContents().getModel();
    }
}
