package com.dorvevia.studio.client.model.ui.actions.importexport;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

/**
 * An abstract implementation of an Import action on a repository.
 */
public abstract class AImportFilesAction extends AImportAction {

	private final BrokerEventManager eventBroker;

	/**
	 * Default constructor.
	 * @param text The suggested text to display in the menu
	 * @param input An element from a repository
	 */
	protected AImportFilesAction(String text, IRepository input, BrokerEventManager eventBroker) {
		super(text, input);
		this.eventBroker = eventBroker;
	}


	@Override
	protected Collection<INodeRelation> createRelations() {
		try {
			// A file I/O failure is reported asynchronously through the event broker. It gives an
			// empty result instead of being thrown.
			return importFiles(getParent(), getFiles());
		} catch (IOException e) {
			eventBroker.async(new ExceptionEvent(e));
			return Collections.emptyList();
		}
	}


	/**
	 * To override with the way of obtains the given file to import.
	 * @return A collection of file
	 */
	protected abstract Collection<File> getFiles();


	/**
	 * To override with the way to obtains relation(s) from files.
	 * @param parent The parent node where to link the result
	 * @param files A collection of file from which the relations will be created
	 * @return A collection of relation
	 * @throws IOException If I/O fail
	 */
	protected abstract Collection<INodeRelation> importFiles(INode parent, Collection<File> files) throws IOException;
}
