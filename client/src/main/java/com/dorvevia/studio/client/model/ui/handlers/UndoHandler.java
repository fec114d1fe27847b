package com.dorvevia.studio.client.model.ui.handlers;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Handler undoing the last action, executable while there is one to undo.
 */
public class UndoHandler {

	@CanExecute
	public boolean canExecute() {
		return StudioAction.canUndo();
	}

	@Execute
	public void execute() {
		StudioAction.undo();
	}
}
