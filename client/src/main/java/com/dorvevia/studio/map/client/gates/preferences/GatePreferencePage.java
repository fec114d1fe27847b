package com.dorvevia.studio.map.client.gates.preferences;

import com.dorvevia.studio.client.preference.ui.pages.APreferencePage;
import com.dorvevia.studio.map.client.gates.messages.GateMessages;

/**
 * A simple node page used to agregate the others
 */
public class GatePreferencePage extends APreferencePage {
	/**
	 * Standard constructor
	 */
	public GatePreferencePage() {
		super(GateMessages.labelGates);
	}
}
