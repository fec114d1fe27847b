package com.dorvevia.studio.map.client.importmap3.map3.model.authentication;

import com.dorvevia.studio.client.authentication.model.object.Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.eclipse.swt.widgets.Display;

/**
 * Custom X509TrustManager backed by a keystore stored on disk.
 * Client checks are delegated to the default trust manager.
 * If the default trust manager rejects a server certificate, the certificate
 * is added to the in memory keystore under the server URL instead of failing.
 */
public class MapX509TrustManager implements X509TrustManager {

	private static final String KEYSTORE_FILENAME = "centreon.keystore";
	/**
	 * Password used for the local keystore file.
	 */
	private final static char[] KEYSTORE_PASS = "centreon.keystore.pass".toCharArray();
	private final static String OSGI_INSTANCE_AREA = System.getProperty("osgi.instance.area");
	/**
	 * File representing the keystore on disk
	 */
	private final static File KEYSTORE_FILE = new File(getOsgiRootFolder(), KEYSTORE_FILENAME);
	
	/**
	 * Keystore loaded from the file on disk
	 */
	private static volatile KeyStore localKeyStore;

	/**
	 * In memory keystore
	 */
	private static volatile KeyStore memoryKeyStore;

	private final X509TrustManager defaultX509TrustManager;

	private final Server server;

	private static File getOsgiRootFolder() {
		String s = OSGI_INSTANCE_AREA.replaceAll("file:", ""); //$NON-NLS-1$ //$NON-NLS-2$
		File file = new File(s);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Loads the local keystore from file (creating it if missing) and copies its entries to the in memory keystore
	 */
	static {
		try {
			localKeyStore = KeyStore.getInstance("JKS");
			if (!KEYSTORE_FILE.exists()) {
				localKeyStore.load(null, KEYSTORE_PASS);
				storeKeyStore();
			} else {
				try (InputStream is = new FileInputStream(KEYSTORE_FILE)) {
					localKeyStore.load(is, KEYSTORE_PASS);
				}
			}

			// Creates an in memory instance for load in add in the trust manager
			// without writting the keystore file
			memoryKeyStore = KeyStore.getInstance("JKS");
			memoryKeyStore.load(null, null);
			final Enumeration<String> aliases = localKeyStore.aliases();
			while (aliases.hasMoreElements()) {
				final String alias = aliases.nextElement();
				memoryKeyStore.setCertificateEntry(alias, localKeyStore.getCertificate(alias));
			}
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}

	/**
	 * Writes keystore to the local file
	 * @throws Exception
	 */
	private static synchronized void storeKeyStore() throws Exception {
		try (FileOutputStream fos = new FileOutputStream(KEYSTORE_FILE)) {
			localKeyStore.store(fos, KEYSTORE_PASS);
		}
	}

	public MapX509TrustManager(Server server) throws Exception {
		this.server = server;
		final TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
		tmf.init(memoryKeyStore);
		// Create a TrustManager based on the in memory keystore to add our certificates.
		X509TrustManager customX509TrustManager = null;
		for (final TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				customX509TrustManager = (X509TrustManager) tm;
				break;
			}
		}
		if (customX509TrustManager == null) {
			throw new Exception("Couldn't initialize custom X509TrustManager");
		}

		defaultX509TrustManager = customX509TrustManager;
	}

	/**
	 * Delegates to the default trust manager and rethrows its error
	 */
	@Override
	public synchronized void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			defaultX509TrustManager.checkClientTrusted(chain, authType);
		} catch (CertificateException excep) {
			throw excep;
		}
	}

	/**
	 * Checks the default custom trust manager. If the certificate is not trusted,
	 * stores it in the in memory keystore under the server URL.
	 */
	@Override
	public synchronized void checkServerTrusted(final X509Certificate[] chain, String authType) throws CertificateException {
		try {
			defaultX509TrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e1) {
			synchronized (memoryKeyStore) {
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						final String path = server.computeCompleteUrl();
						try {
							memoryKeyStore.setCertificateEntry(path, chain[0]);
						} catch (KeyStoreException e) {
							e.printStackTrace();
						}
					}
				});
				
			}
		}
	}

	/**
	 * Default behaviour
	 */
	@Override
	public synchronized X509Certificate[] getAcceptedIssuers() {

		return defaultX509TrustManager.getAcceptedIssuers();
	}
}
