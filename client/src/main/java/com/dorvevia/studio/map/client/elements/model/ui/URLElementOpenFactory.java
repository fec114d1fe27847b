/*
 * Opens URL elements by passing their URL property to the system's default program; it is the only
 * element type this factory declares.
 */
package com.dorvevia.studio.map.client.elements.model.ui;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.program.Program;

/**
 * The Class URLElementOpenFactory.
 */
public enum URLElementOpenFactory implements IOpenFactory {
	/** The instance. */
	INSTANCE;

	/** The supported types. */
	private static final Set<TypeDescriptor> SUPPORTED_TYPES;

	static {
		SUPPORTED_TYPES = new HashSet<>(1);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_URL);
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		return Collections.unmodifiableSet(SUPPORTED_TYPES);
	}

	@Override
	public boolean open(INodeRelation relation, IEclipseContext context) {
		String url = relation.getTarget().getProperty(ElementPropertyDescriptors.URL);
		// Only http or https values are launched; null or any other scheme returns false without
		// launching anything.
		if (!isWebUrl(url)) {
			return false;
		}
		// Program.launch gets the trimmed text in its original case and reports whether the launch
		// succeeded.
		return Program.launch(url.trim());
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String value = url.trim().toLowerCase(Locale.ROOT);
		return value.startsWith("http://") || value.startsWith("https://");
	}

}
