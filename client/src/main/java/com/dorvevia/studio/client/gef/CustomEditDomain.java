package com.dorvevia.studio.client.gef;

import com.dorvevia.studio.client.gef.palette.ContextCreationTool;
import com.dorvevia.studio.client.gef.palette.ContextCreationToolEntry;
import com.dorvevia.studio.client.gef.palette.CreationTool;

import java.util.List;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.Tool;
import org.eclipse.gef.internal.ui.palette.editparts.ToolEntryEditPart;
import org.eclipse.gef.tools.ConnectionCreationTool;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.gef.ui.palette.PaletteViewer;

/**
 * Process-wide singleton that keeps palette entry selection in step with the active tool.
 */
public final class CustomEditDomain extends EditDomain {

	private static CustomEditDomain instance;
	private ToolEntryEditPart previousToolEntry;

	private CustomEditDomain() {
	}

	/**
	 * Lazily created; synchronized so concurrent first calls share one instance.
	 */
	public static final synchronized CustomEditDomain getInstance() {
		if (instance == null) {
			instance = new CustomEditDomain();
		}
		return instance;
	}

	/**
	 * Resets the active tool to the default tool, updating the selection state of the palette tool entries.
	 */
	public void resetToolToDefault() {
		setActiveTool(getDefaultTool());
	}

	@Override
	public void setActiveTool(Tool tool) {
		super.setActiveTool(tool);

		// The palette is updated only after the superclass has switched tools.
		PaletteViewer viewer = getPaletteViewer();

		// Considering that if there is no viewer associated we can not interact
		// with the palette
		if (viewer == null) {
			return;
		}

		// Get the palette tool entries
		List entries = null;

		entries = retrieveEntriesFromViewer(viewer);
		// In the case of a no tool selected we will reset all entries setToolSelected(false)
		// as they may be some other tool selected.
		if ((tool == null) || tool instanceof SelectionTool) {
			// At the case we have a tool entry selected
			for (Object entry : entries) {
				if (entry instanceof ToolEntryEditPart) {
					ToolEntryEditPart toolEntryEditPart = (ToolEntryEditPart) entry;
					toolEntryEditPart.setToolSelected(false);
				}
			}

			return;
		}

		String selectedToolLabel = labelFromTool(tool);

		// previousToolEntry always holds a ContextCreationToolEntry model, as
		// labelFromPreviousEntryEditPart casts it.
		if (previousToolEntry != null) {
			// The tool is already selected so we don't have to reselect it and perform an heavy operation
			// to retrieve it.
			if (labelFromPreviousEntryEditPart().equals(selectedToolLabel)) {
				return;
			}

			// We manually change the state of previous entry selected.
			previousToolEntry.setToolSelected(false);
			previousToolEntry = null;
		}

		// Null when no entry matches the label, so the next call skips deselection.
		previousToolEntry = retrieveEntryEditPart(entries, selectedToolLabel);
	}

	/**
	 * Only entries whose model is a ContextCreationToolEntry can match; the first label match
	 * wins.
	 */
	private ToolEntryEditPart retrieveEntryEditPart(List entries, String toolLabel) {
		for (Object entry : entries) {
			if (entry instanceof ToolEntryEditPart) {
				ToolEntryEditPart toolEntryEditPart = (ToolEntryEditPart) entry;
				Object model = toolEntryEditPart.getModel();

				if (model instanceof ContextCreationToolEntry) {
					String currentToolLabel = ((ContextCreationToolEntry) model).getToolLabel();
					if (currentToolLabel.equals(toolLabel)) {
						return toolEntryEditPart;
					}

				}
			}
		}

		return null;
	}

	/**
	 * Takes the first child at two levels of the palette tree; an empty level throws
	 * IndexOutOfBoundsException.
	 */
	private List retrieveEntriesFromViewer(PaletteViewer viewer) {
		RootEditPart rootEditPart = viewer.getRootEditPart();

		@SuppressWarnings("unchecked")
		List<EditPart> children = rootEditPart.getChildren();
		EditPart editPart = children.get(0);
		children = editPart.getChildren();

		EditPart lastOne = children.get(0);

		// Get all the EditPart from the last one chidren list. must be the entries.
		return lastOne.getChildren();
	}

	private String labelFromPreviousEntryEditPart() {
		return ((ContextCreationToolEntry) previousToolEntry.getModel()).getToolLabel();
	}

	/**
	 * Connection tools map to the LINK label; any other non-context tool falls back to
	 * LINK_TEMPLATE.
	 */
	private String labelFromTool(Tool tool) {
		if (tool instanceof ContextCreationTool) {
			ContextCreationTool ctxtCreationTool = (ContextCreationTool) tool;
			return ctxtCreationTool.getToolLabel();
		} else if (tool instanceof ConnectionCreationTool) {
			return CreationTool.LINK.label;
		} else {
			return CreationTool.LINK_TEMPLATE.label;
		}
	}
}
