/*
 * Declares the system command type descriptor, whose id is the client-only type's id plus 200; the
 * node factory, the page combo and relation lookups all use it.
 */
package com.dorvevia.studio.client.system.commands.model;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.system.commands.messages.SystemCommandMessages;

public class SystemCommandTypes extends StudioTypes {

	/**
	 * Commands: System Command types
	 */
	public static final TypeDescriptor SYSTEM_COMMAND = new TypeDescriptor(CLIENT_ONLY.getId() + 200,
					"system.command", //$NON-NLS-1$
					SystemCommandMessages.labelCommands, null, null, true);

}
