/*
 * Matches the heights of the selected nodes, bound to the 'H' key char, with each node keeping its
 * own width.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.match;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

public class MatchHeightNodesActions extends AMatchNodesAction {
    public MatchHeightNodesActions(final IRepository input, final int mode) {
        super(input, ModelUiMessages.labelHeight, 'H', "matchheight.gif", mode);
    }

    @Override
    protected Pos createNewPos(final Pos current, final Pos max) {
        // Width from the node, height from the reference: current (10,40) with reference (30,20)
        // gives (10,20).
        return Pos.create(current.x, max.y);
    }

}
