/*
 * Shows and hides the tooltip for one relation through the shared TooltipManager while the pointer
 * selects or hovers over the host. Showing works only when the viewer's tooltipActive property
 * parses as true. A tooltip already displayed just follows the pointer; otherwise a new one opens
 * with the viewer's Eclipse context. Erasing removes a displayed tooltip whatever that setting is.
 */
package com.dorvevia.studio.client.gef.editpolicies;

import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.tooltips.TooltipManager;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public final class NodeTooltipEditPolicy extends AbstractEditPolicy {
    private final INodeRelation relation;

    public NodeTooltipEditPolicy(INodeRelation relation) {
        this.relation = relation;
    }

    @Override
    public void eraseTargetFeedback(Request request) {
        if (understandsRequest(request) && TooltipManager.INSTANCE.isTooltipDisplayed()) {
            TooltipManager.INSTANCE.removeTooltip();
        }
    }

    @Override
    public void showTargetFeedback(Request request) {
        // Tooltip Activation
        String tooltipActiveProperty = (String) getHost().getViewer()
                .getProperty("tooltipActive");
        // parseBoolean gives false for null or any text other than a case-insensitive "true", so
        // tooltips stay off unless the property is set.
        boolean tooltipActive = Boolean.parseBoolean(tooltipActiveProperty);
        if (!tooltipActive) {
            return;
        }

        if (understandsRequest(request)) {
            if (TooltipManager.INSTANCE.isTooltipDisplayed()) {
                TooltipManager.INSTANCE.updateTooltipLocation();
            } else {
                IEclipseContext context = (IEclipseContext) getHost().getViewer()
                        .getProperty(IEclipseContext.class.getSimpleName());
                TooltipManager.INSTANCE.displayTooltip(relation, context);
            }
        }
    }

    @Override
    public boolean understandsRequest(Request request) {
        if (!REQ_SELECTION.equals(request.getType()) && !REQ_SELECTION_HOVER.equals(request.getType())) {
            return false;
        }
        return true;
    }
}
