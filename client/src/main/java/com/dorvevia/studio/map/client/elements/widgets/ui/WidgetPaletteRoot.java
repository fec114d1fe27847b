/*
 * Builds a read-only palette with one "Widgets" group that holds a creation entry for each widget
 * type. For each tool and type pair from WidgetTypes, a creation factory is made that adds new
 * nodes to the repository under the hierarchy relation. An entry then shows that type's label and
 * small icon. As a context singleton, the palette is built once per Eclipse context.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui;

import com.dorvevia.studio.client.gef.palette.ContextCreationTool;
import com.dorvevia.studio.client.gef.palette.ContextCreationToolEntry;
import com.dorvevia.studio.client.gef.palette.CustomCreationFactory;
import com.dorvevia.studio.client.gef.palette.CustomPaletteRoot;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.ElementRepository;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetTypes;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.widgets.Control;

/**
 * Creatable (tool pallete)
 * the pallete entry that contain all the widgets
 */
@Creatable
@Singleton
public final class WidgetPaletteRoot extends CustomPaletteRoot {

	@Inject
	public WidgetPaletteRoot(final ElementRepository repository,
							 final IEclipseContext context) {
		// Users cannot reorder, hide or edit the palette entries.
		setUserModificationPermission(PERMISSION_NO_MODIFICATION);

		// Entry that contain all the widgets
		final PaletteGroup group = new PaletteGroup("Widgets");

		// Entries follow the map's key order, so their palette order is set by CreationTool's
		// ordering.
		WidgetTypes.getAllWidgets().forEach((tool, type) -> {
			CreationFactory factory = new CustomCreationFactory(tool, repository, type, ElementTypes.RELATION_HIERARCHY, null);
			group.add(new ContextCreationToolEntry(type.getLabel(), factory, context, ContextCreationTool.class, type.getSmallImage(), Boolean.TRUE));
		});

		// The separator closes the group after the last widget entry.
		group.add(new PaletteSeparator());
		add(group);
	}

	@Override
	public CustomMenuManager getMenuManager(final Control control) {
		// This palette offers no context menu.
		return null;
	}
}
