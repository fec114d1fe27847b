package com.dorvevia.studio.client.gef;

import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.gef.tools.MarqueeSelectionTool;

public class CustomMarqueeDragTracker extends MarqueeDragTracker {
	public CustomMarqueeDragTracker() {
		super();

		// Marquee selects the nodes it contains plus the connections between them.
		setMarqueeBehavior(MarqueeSelectionTool.BEHAVIOR_NODES_AND_CONNECTIONS);
	}
}
