/*
 * Wraps a StudioAction as a GEF command. The command can run only when an action is present and
 * enabled, and execute runs that action. Its label is the action's text, or empty with no action,
 * and it never reports itself undoable.
 */
package com.dorvevia.studio.client.gef.commands;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import org.eclipse.gef.commands.Command;

/**
 * Describe a command to run a {@link StudioAction}.
 */
public final class StudioActionCommand extends Command {
	private final StudioAction	action;

	public StudioActionCommand(final StudioAction action) {
		this.action = action;
	}

	@Override
	public boolean canExecute() {
		if (this.action == null) {
			return false;
		}
		return this.action.isEnabled();
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void execute() {
		if (this.action != null) {
			this.action.run();
		}
	}

	@Override
	public String getLabel() {
		if (this.action == null) {
			return "";
		}
		return this.action.getText();
	}
}
