/*
 * Action whose run does nothing; its purpose is to be shown by the contribution factory through
 * ZoomActionContributionItem, while enablement comes from AZoomAction.
 */
package com.dorvevia.studio.client.model.ui.actions.zoom;

import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.contributions.NodeActionContributionFactory;
import com.dorvevia.studio.client.model.ui.contributions.ZoomActionContributionItem;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class ZoomListAction extends AZoomAction {
	static {
		NodeActionContributionFactory.INSTANCE.register(ZoomListAction.class, ZoomActionContributionItem.class);
	}

	public ZoomListAction(IEclipseContext context) {
		super("Zoom list", context);
	}

	@Override
	protected IUndoHandler internalRun() {
		return null;
	}

}
