/*
 * Matches the widths of the selected nodes, bound to the 'G' key char, with each node keeping its
 * own height.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.match;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

public class MatchWidthNodesActions extends AMatchNodesAction {
    public MatchWidthNodesActions(final IRepository input, final int mode) {
        super(input, ModelUiMessages.labelWidth, 'G', "matchwidth.gif", mode);
    }

    @Override
    protected Pos createNewPos(final Pos current, final Pos max) {
        // Width from the reference, height from the node: current (10,40) with reference (30,20)
        // gives (30,40).
        return Pos.create(max.x, current.y);
    }
}
