/*
 * Keeps servers in an XML file under the application home, labelled with the servers message. It
 * is created on demand as a single shared instance, and the profile repository loads and saves it.
 */
package com.dorvevia.studio.client.authentication.model.repository;

import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.model.repository.XMLRepository;

import java.io.File;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public final class ServerRepository extends XMLRepository {

	/**
	 * Constant
	 */
	private static final String FILE_NAME = "ServerRepository.xml";

	/**
	 * Constant
	 */
	private static final File FILE = new File(Configuration.APPLI_HOME, FILE_NAME);

	/**
	 * Create an instance of {@link ServerRepository}.
	 */
	public ServerRepository() {
		// The file path is fixed when the class loads.
		super(AuthenticationMessages.labelServers, FILE, null);
	}
}
