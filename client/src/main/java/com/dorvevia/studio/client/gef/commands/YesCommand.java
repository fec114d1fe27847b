/*
 * Lazily creates one shared command under a class lock, so concurrent first calls get the same
 * object. It is always executable and adds no execute behaviour of its own.
 */
package com.dorvevia.studio.client.gef.commands;

import org.eclipse.gef.commands.Command;

/**
 * Represent a basic Yes command.
 */
public final class YesCommand extends Command {
	private static YesCommand	instance	= null;

	public static final synchronized YesCommand getInstance() {
		if (YesCommand.instance == null) {
			YesCommand.instance = new YesCommand();
		}

		return YesCommand.instance;
	}

	private YesCommand() {
	}

	@Override
	public boolean canExecute() {
		return true;
	}
}
