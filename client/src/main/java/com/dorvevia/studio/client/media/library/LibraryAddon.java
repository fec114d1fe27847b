package com.dorvevia.studio.client.media.library;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.media.model.MediaRepository;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.OsUtils;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.osgi.framework.Bundle;

/**
 * Library addon.
 * 
 * This addon dynamically loads the media into the library: <br/>
 * <ol>
 * <li>All files are imported.</li>
 * <li>Only nested directories structure are created as new media groups.</li>
 * </ol>
 */
@Creatable
@Singleton
public class LibraryAddon extends AuthenticationEventHandler {

	private static final String URL_FILE_PREFIX = OsUtils.isLinux() ? "file:" : "file:/";

	private final BrokerEventManager eventManager;
	private final IRepository repostiory;

	@Inject
	public LibraryAddon(final MediaRepository repository, final BrokerEventManager eventManager) {
		super();
		this.eventManager = eventManager;
		this.repostiory = repository;
	}

	@PostConstruct
	public void postConstruct() {
		eventManager.subscribe("studio/authentication", true, this);
		eventManager.async(LogEvent.trace(getClass(), "Media Library addon loaded"));
	}

	@PreDestroy
	public void preDestroy() {
		eventManager.unsubscribe(this);
		eventManager.async(LogEvent.trace(getClass(), "Media Library addon destroyed"));
	}

	@Override
	protected void loggedIn() {
		Bundle bundle = Activator.getContext().getBundle();

		URL bundleURL = bundle.getEntry("content/");
		try {
			URL folderURL = FileLocator.toFileURL(bundleURL);
			File folder = new File(folderURL.toString().replaceFirst(URL_FILE_PREFIX, ""));
			if (folder.exists() && folder.isDirectory()) {
				// The temporary container
				Collection<INodeRelation> relations = new ArrayList<>();

				// files included in the root folder.
				Collection<File> files = new ArrayList<>();

				// iterate through every directory of the root folder.
				for (File child : folder.listFiles()) {
					if (child.isDirectory()) {
						// recursively traverse directory tree.
						relations.add(registerDirectory(child, repostiory));
					} else {
						files.add(child);
					}
				}

				// import every files of the root folder, read only like those of the groups.
				relations.addAll(importFiles(repostiory, files));

				// add relations to the repository.
				repostiory.addRelations(relations);
			}
		} catch (IOException e) {
			eventManager.async(new ExceptionEvent(e));
		}
	}

	/**
	 * Register in the parent a tree structure of the directory into media nodes
	 * (multimedia and group)
	 * 
	 * @param folder
	 *            the directory
	 * @param parent
	 *            the parent node
	 * @return {@code INodeRelation} the initial relation
	 */
	private INodeRelation registerDirectory(final File folder, final INode parent) {
		INodeRelation relation = null;

		// check the directory still exists.
		if (folder.exists() && folder.isDirectory()) {
			// Create a new media group.
			Collection<PropertyValue> properties = new ArrayList<>(2);
			properties.add(new PropertyValue(AObject.LABEL, folder.getName()));
			properties.add(new PropertyValue(PropertyDescriptors.READ_ONLY, true));
			properties.add(new PropertyValue(PropertyDescriptors.DESCRIPTION, "Default library"));

			// Create the node and add the new relation.
			INode mediaGroup = NodeFactories.INSTANCE.create(MediaTypes.MEDIA_GROUP, SequenceUtils.next(), properties,
					parent.getRepository());
			relation = NodeRelationFactories.INSTANCE.create(MediaTypes.MEDIA_RELATION, SequenceUtils.next(), parent,
					mediaGroup);

			// get every files and directories in the current folder.
			File[] children = folder.listFiles();

			// separate files from directories
			Collection<File> files = new ArrayList<>(children.length);

			// recursively register directory as media group. Keep files included
			// in the current directory at the same level.
			for (File child : children) {
				// skip entries that no longer exist
				if (child.exists()) {
					if (child.isDirectory()) {
						mediaGroup.addRelation(registerDirectory(child, mediaGroup));
					} else {
						files.add(child);
					}
				}
			}

			// add import relations as media is child of media group.
			mediaGroup.addRelations(importFiles(mediaGroup, files));

		}

		return relation;
	}

	/** Imports the files under the parent, each media read only; none when the import fails. */
	private Collection<INodeRelation> importFiles(final INode parent, final Collection<File> files) {
		try {
			// import every files
			Collection<INodeRelation> relations = MediaUtils.importFiles(parent, files);

			// set each media read only.
			for (INodeRelation child : relations) {
				child.getTarget().addPropertyValue(PropertyDescriptors.READ_ONLY, true);
			}
			return relations;
		} catch (IOException e) {
			eventManager.async(new ExceptionEvent(e));
			return new ArrayList<>();
		}
	}

}
