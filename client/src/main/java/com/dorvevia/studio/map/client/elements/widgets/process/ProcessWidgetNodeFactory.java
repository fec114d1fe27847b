/*
 * Node factory that maps WIDGET_PROCESS to the ProcessWidget constructor; the open and wizard
 * factories create one only to read its supported types.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.model.node.NodeFactory;

/**
 * The process widget node factory
 * 
 *
 */
public class ProcessWidgetNodeFactory extends NodeFactory {

	/**
	 * Constructor
	 */
	public ProcessWidgetNodeFactory() {
		registerType(ProcessWidgetTypes.WIDGET_PROCESS, ProcessWidget::new);
	}
}
