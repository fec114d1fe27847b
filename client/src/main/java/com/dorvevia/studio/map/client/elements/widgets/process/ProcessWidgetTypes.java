/*
 * Declares the process widget type, whose id is the WIDGETS id plus 50 (for example, 1050 if
 * WIDGETS were 1000). When the class is first initialized, it registers the type in the widget map
 * under the PROCESS creation tool and in the all-elements and monitored-elements collections.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.gef.palette.CreationTool;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetTypes;
import com.dorvevia.studio.map.client.elements.widgets.process.messages.ProcessWidgetMessages;

/**
 * The process widget types
 * 
 *
 */
public class ProcessWidgetTypes extends WidgetTypes {

	/**
	 * Both icons are platform:/plugin URLs pointing inside this widget's own bundle.
	 */
	private static final String PROCESS_SMALL_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets.process/img/process-16.png";
	private static final String PROCESS_LARGE_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements.widgets.process/img/process-256.png";

    /**
     * Process widget type
     */
    public static final TypeDescriptor WIDGET_PROCESS = new TypeDescriptor(WIDGETS.getId().intValue() + 50,
            "widget.process", ProcessWidgetMessages.widgetProcess, PROCESS_SMALL_ICON,
            PROCESS_LARGE_ICON, false);
    static {
        // Runs once, at class initialization, so these registrations exist only after some code
        // first touches this class, as Activator.start does.
        ALL_WIDGETS.put(CreationTool.PROCESS, WIDGET_PROCESS);
        ElementTypes.ALL_ELEMENTS.add(WIDGET_PROCESS);
        // Membership here is what lets HeadlessForceCheckAction accept process widgets among the
        // monitored elements.
        ElementTypes.MONITORED_ELEMENTS.add(WIDGET_PROCESS);
    }

}
