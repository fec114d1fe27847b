package com.dorvevia.studio.client.model.ui.actions.layer;

import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.swt.SWT;

/**
 * Action to change the rendering layer to the outside of the map
 */
public final class EndLayerNodesAction extends ALayerNodesAction {

	/**
	 * Default constructor.
	 * @param input The repository element to change
	 * @param up True to change the layer in the top
	 */
	public EndLayerNodesAction(IRepository input, boolean up) {
		// The up direction selects the bring-to-front label. Otherwise the send-to-back label is
		// used.
		super(up ? ModelUiMessages.bringToFront : ModelUiMessages.sendToBack, input, up);
	}


	@Override
	public final int getAccelerator() {
		if (up) {
			return SWT.MOD1 | SWT.MOD2 | SWT.PAGE_UP;
		} else {
			return SWT.MOD1 | SWT.MOD2 | SWT.PAGE_DOWN;
		}
	}


	@Override
	protected String getLayerName(INodeRelation relation) {
		// The layer does not depend on the relation. Up gives the top layer, 105, and down gives
		// the bottom layer, 95.
		String res = null;
	
		if (up) {
			res = LayersRegistry.getTopLayer();
		} else {
			res = LayersRegistry.getBottomLayer();
		}
	
		return res;
	}

}
