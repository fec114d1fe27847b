/*
 * Declares the two string properties, path and args, that a system command holds next to its
 * label; the preference page reads and writes both.
 */
package com.dorvevia.studio.client.system.commands.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

public class SystemCommandPropertyDescriptors extends PropertyDescriptors {

	public static final PropertyDescriptor<String> PATH = new PropertyDescriptor<>("path", //$NON-NLS-1$
					"path", //$NON-NLS-1$
					String.class, "", true); //$NON-NLS-1$

	public static final PropertyDescriptor<String> ARGS = new PropertyDescriptor<>("args", //$NON-NLS-1$
					"args", //$NON-NLS-1$
					String.class, "", true); //$NON-NLS-1$

}
