package com.dorvevia.studio.client.model.ui.actions.layer;

import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.swt.SWT;

/**
 * Action to change the rendering layer closer to the outside or the inside of the map.
 */
public final class LayerNodesAction extends ALayerNodesAction {

	/**
	 * Default constructor.
	 * @param input The repository element to change
	 * @param up True to change the layer in the top
	 */
	public LayerNodesAction(IRepository input, boolean up) {
		super(up ? ModelUiMessages.bringForward : ModelUiMessages.sendBackward, input, up);
	}


	@Override
	public final int getAccelerator() {
		if (up) {
			return SWT.MOD1 | SWT.MOD2 | SWT.ARROW_UP;
		} else {
			return SWT.MOD1 | SWT.MOD2 | SWT.ARROW_DOWN;
		}
	}


	@Override
	protected String getLayerName(INodeRelation out) {
		// The current LAYER may be a name, empty or numeric. getLayerForm handles all of these.
		final String current = out.getTarget().getProperty(PropertyDescriptors.LAYER);
		// This moves one step, clamped to the range 95 to 105. For example, 104 going up gives
		// 105, and 105 going up stays 105.
		return LayersRegistry.getLayerForm(current, up);

	}

}
