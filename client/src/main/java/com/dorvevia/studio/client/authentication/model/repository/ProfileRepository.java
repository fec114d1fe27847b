/*
 * Persists profiles in an XML file under the application home and drives the server and proxy
 * repositories it is given. It loads when the injector creates it and saves when it is disposed.
 * Servers and proxies are loaded before this repository's own file and before old profiles are
 * migrated, and they are saved before it.
 */
package com.dorvevia.studio.client.authentication.model.repository;

import com.dorvevia.studio.client.authentication.ProfileMigration;
import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.model.repository.XMLRepository;

import java.io.File;
import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * One shared instance is created on demand by the injector.
 */
@Creatable
@Singleton
public final class ProfileRepository extends XMLRepository {

	/**
	 * Constant
	 */
	private static final String FILE_NAME = "ProfileRepository.xml";

	/**
	 * Constant
	 */
	private static final File FILE = new File(Configuration.APPLI_HOME, FILE_NAME);

	private final ProxyRepository proxyRepository;
	private final ServerRepository serverRepository;

	/**
	 * Create an instance of {@link ProfileRepository}.
	 */
	@Inject
	public ProfileRepository(final ProxyRepository proxyRepository,
			final ServerRepository serverRepository) {
		// The label comes from the messages and the file is fixed under the application home.
		super(AuthenticationMessages.labelProfiles, FILE, null);
		this.proxyRepository = proxyRepository;
		this.serverRepository = serverRepository;
	}

	@Override
	public void load() throws Exception {
		// The order matters: server and proxy data are in place before profiles are read and
		// migrated.
		serverRepository.load();
		proxyRepository.load();

		super.load();

		// Migration runs on this repository only after its own file has been loaded.
		ProfileMigration.migrateOldProfiles(this);
	}

	@PostConstruct
	public void postConstruct() {
		try {
			load();
		} catch (final Exception e) {
			// A load failure is only printed, so the instance is still created.
			e.printStackTrace();
		}
	}

	@PreDestroy
	public void preDestroy() {
		try {
			save();
		} catch (final IOException e) {
			// A save failure is only printed and disposal goes on.
			e.printStackTrace();
		}
	}

	@Override
	public void save() throws IOException {
		// Servers and proxies are written before the profiles, the same order as loading.
		serverRepository.save();
		proxyRepository.save();
		super.save();
	}
}
