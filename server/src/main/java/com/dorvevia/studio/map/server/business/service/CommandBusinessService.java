/*
 * Declares the command operations: listing the descriptors of every available command, and running
 * a batch of executors in a session.
 */
package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.model.map.command.CommandDescriptor;
import com.dorvevia.studio.map.server.model.map.command.CommandExecutor;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;

/**
 * executeCommand declares a bare Exception, so its callers must catch broadly, while listing
 * descriptors fails only with RepositoryException.
 */
public interface CommandBusinessService {
	/**
	 * Returns the list of command descriptors of all available commands.
	 * 
	 * @param context
	 * @return
	 * @throws RepositoryException
	 */
	Collection<CommandDescriptor> getCommandDescriptor(StudioSession context)
			throws RepositoryException;

	/**
	 * Executes the collection of command executors received in parameter.
	 * 
	 * @param context
	 * @param executors
	 * @throws Exception
	 */
	void executeCommand(StudioSession context,
			Collection<CommandExecutor> executors) throws Exception;
}
