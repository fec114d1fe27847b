/*
 * Logs the studio client in to and out of a server described by a profile node, and seeds a demo
 * profile on first start. requestLogin takes the profile selected in the profile repository and
 * posts a DO_LOGIN event carrying its login and password. doLogin installs that profile's proxy
 * selector, reads the server version, compares it with this bundle's version, and authenticates
 * only when they match, posting LOGGED_IN, LOGGED_FAILED or update events. The loggedIn flag is
 * shared by doLogin, doLogout, forcedLogout and requestLogin so that repeated calls do nothing.
 * postConstruct must run before a login succeeds, because it creates the exception handler that
 * doLogin hands the server URL to.
 */
package com.dorvevia.studio.client.authentication;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.authentication.model.object.Proxy;
import com.dorvevia.studio.client.authentication.model.object.Server;
import com.dorvevia.studio.client.authentication.model.repository.ProfileRepository;
import com.dorvevia.studio.client.authentication.model.repository.ProxyRepository;
import com.dorvevia.studio.client.authentication.model.repository.ServerRepository;
import com.dorvevia.studio.client.authentication.model.service.ws.AuthenticationWebService;
import com.dorvevia.studio.client.authentication.model.service.ws.ClientServerCompatibility;
import com.dorvevia.studio.client.authentication.model.service.ws.DisconnectionWebService;
import com.dorvevia.studio.client.authentication.ui.AuthenticationSplash;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.events.update.UpdateEvent;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.BlowFishUtils;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.ws.soap.SOAPFaultException;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.osgi.framework.Version;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The addon that intercep authentication operation.
 */
@Singleton
@Creatable
public final class AuthenticationAddon extends AuthenticationEventHandler {

	/**
	 * Substrings looked for in a SOAP fault raised while reading the server version; if any one
	 * matches, login fails with the license-problem message instead of the fault text being parsed
	 * as a version.
	 */
	public final static List<String> SERVER_LICENSE_ERROR_MSGS = Arrays.asList("Cannot create local fingerprint",
			"Error loading license", "Error decrypting public key", "Error verifying license signature");

	/**
	 * Preference key read with a default of true, so the demo profile is created on the first
	 * launch; postConstruct then stores false.
	 */
	private static final String FIRST_START = "first.start";

	/**
	 * Names of OS and JVM system properties, filled once by the static block below.
	 */
	private static final Collection<String> SYSTEM_PROPERTIES = new ArrayList<>();

	static {
		SYSTEM_PROPERTIES.add("os.arch");
		SYSTEM_PROPERTIES.add("os.name");
		SYSTEM_PROPERTIES.add("os.version");
		SYSTEM_PROPERTIES.add("java.version");
		SYSTEM_PROPERTIES.add("java.vm.name");
	}
	/**
	 * Authentication WebService.
	 */
	private final AuthenticationWebService authenticationService;
	/**
	 * Disconnection WebService.
	 */
	private final DisconnectionWebService disconnectionService;

	/**
	 * Event manager.
	 */
	private final BrokerEventManager eventManager;

	/**
	 * Used to reach the top context, where the authenticated ACLUser is stored after a successful
	 * login.
	 */
	private final IEclipseContext context;

	/**
	 * The exception event handler.
	 */
	private AuthenticationExceptionEventHandler exceptionEventHandler;

	/**
	 * The SplashShell.
	 */
	private AuthenticationSplash authenticationSplash;
	/**
	 * Profile repository.
	 */
	private ProfileRepository profileRepository;

	/**
	 * Tell is logged in or not.
	 */
	private boolean loggedIn;

	/**
	 * Default constructor, registers the server and proxy property serializers.
	 *
	 * @param context
	 *            the eclipse context
	 * @param eventManager
	 *            the event manager
	 * @param authenticationService
	 *            the authentication service
	 * @param disconnectionService
	 *            the disconnection service
	 * @param serverRepository
	 *            the server repository
	 * @param proxyRepository
	 *            the proxy repository
	 */
	@Inject
	public AuthenticationAddon(final IEclipseContext context, final BrokerEventManager eventManager, final AuthenticationWebService authenticationService,
			final DisconnectionWebService disconnectionService, final ServerRepository serverRepository,
			final ProxyRepository proxyRepository) {
		super();

		// Stores a Server property value as its numeric id and rebuilds it by looking that id up
		// in the server repository; a server with id 12 round-trips as "12".
		new PropertySerializer<Server>(Server.class) {

			/*
			 * {@inheritDoc}
			 */
			@Override
			public Server toObject(final String input) {
				// Long.parseLong throws NumberFormatException for non-numeric text, and the result
				// of findNode is cast to Server.
				return (Server) INodeUtils.findNode(serverRepository, AuthenticationTypes.SERVER, Long.parseLong(input));
			}

			/*
			 * {@inheritDoc}
			 */
			@Override
			public String toString(final Server input) {
				// The server's id must be non-null here.
				return input.getId().toString();
			}
		};

		// Same id-based round trip for Proxy values, resolved against the proxy repository
		// instead.
		new PropertySerializer<Proxy>(Proxy.class) {

			/*
			 * {@inheritDoc}
			 */
			@Override
			public Proxy toObject(final String input) {
				return (Proxy) INodeUtils.findNode(proxyRepository, AuthenticationTypes.PROXY, Long.parseLong(input));
			}

			/*
			 * {@inheritDoc}
			 */
			@Override
			public String toString(final Proxy input) {
				return input.getId().toString();
			}
		};

		this.context = context;
		
		this.eventManager = eventManager;
		this.disconnectionService = disconnectionService;
		this.authenticationService = authenticationService;
	}

	/**
	 * Log in.
	 *
	 * @param profile
	 *            the profile to log in
	 * @return <code>true</code> when the user has been correctly logged in
	 */
	@Override
	protected boolean doLogin(final INode profile) {
		// Idempotent: an already logged-in addon reports success without contacting any server.
		if (this.loggedIn) {
			return true;
		}
		// A null profile only raises an error pop-up; the proxy configuration is left untouched.
		if (profile == null) {
			this.eventManager
					.async(new PopUpEvent()
							.setTexts("Error", "No profile selected")
							.setImagePath(
									"platform:/plugin/com.dorvevia.studio.client.events/img/error.png"));
			return false;
		}
		try {
			// Installs this profile's proxy selector before any network call, replacing the one
			// installed by the previous attempt; the generic catch below restores the previous
			// default selector on failure.
			CustomProxySelector.setConfiguration(profile);
			final String url = profile
					.getProperty(AuthenticationPropertyDescriptors.COMPLETE_URL);
			// The same complete URL is later used to authenticate and is passed to the exception
			// handler, so forced logouts can be matched to this server.
			this.authenticationService.init(url, null);

			// get server version
			Version serverVersion = null;
			try {
				// If getServerVersion reports a SOAP fault, the fault message is either recognized
				// as a license error or parsed as an OSGi version; a message that is not a valid
				// version makes the Version constructor throw, which the outer catch reports.
				serverVersion = this.authenticationService.getServerVersion();
			} catch (final SOAPFaultException e) {

				// For example, a fault containing "Error loading license" stops the login here
				// with LOGGED_FAILED and a red message.
				if (SERVER_LICENSE_ERROR_MSGS.stream()
						.anyMatch(msg -> e.getMessage().contains(msg))) {
					String message = AuthenticationMessages.error + " "
							+ AuthenticationMessages.licenseProblem;
					AuthenticationEvent event = new AuthenticationEvent(
							AuthenticationEvent.Type.LOGGED_FAILED)
							.setMessage(message).setColor(StudioColor.RED.toSWT());
					this.eventManager.async(event);
					return false;
				}

				// otherwise the fault message is read as the server version
				serverVersion = new Version(e.getMessage());
			}

			// compute compatibility between client (here) and server
			Version clientVersion = Activator.getContext().getBundle()
					.getVersion();

			// Compares this bundle's version with the server's; SAME_VERSION leads to
			// authentication, CLIENT_MORE_RECENT fails the login, and any other result requests a
			// client update.
			ClientServerCompatibility compatibility = ClientServerCompatibility
					.compute(clientVersion, serverVersion);

			// if same version is detected, we do the log in
			if (ClientServerCompatibility.SAME_VERSION == compatibility) {
				// Credentials come from the lastEvent field inherited from the handler superclass,
				// which holds the DO_LOGIN event posted by requestLogin.
				ACLUser user = this.authenticationService.authenticate(url, this.lastEvent.getLogin(),
						this.lastEvent.getPwd());

				// A null user fails the login silently: no event is posted and loggedIn stays
				// false.
				if (user == null) {
					return false;
				}

				// The flag is set before LOGGED_IN is posted, so any login request that arrives
				// afterwards returns early.
				this.loggedIn = true;

				this.eventManager.async(new AuthenticationEvent(
						AuthenticationEvent.Type.LOGGED_IN).setProfile(profile)
						.setId(user.getId()));

				// syncExec blocks until the UI thread has stored the user in the top context, so
				// it is in place before the handler URL is set and doLogin returns.
				SWTUtils.getDisplay().syncExec(() -> ContextUtils.getTopContext(this.context).set(ACLUser.class, user));

				// tell the exception handler the url of the connected
				// server for testing
				this.exceptionEventHandler.setUrl(url);
			}
			// if server is more recent, need to update client
			// else if client is more recent, need to update server, so log in failed
			else {
				// The client is newer than the server, so the server has to be updated and the
				// login fails with a red message.
				if (ClientServerCompatibility.CLIENT_MORE_RECENT == compatibility) {
					String message = AuthenticationMessages.error + " "
							+ AuthenticationMessages.updateServerNeeded;

					AuthenticationEvent event = new AuthenticationEvent(
							AuthenticationEvent.Type.LOGGED_FAILED)
							.setMessage(message).setColor(StudioColor.RED.toSWT());

					this.eventManager.async(event);
					return false;
				} else {
					// The server is newer, so an update of the client to the server's version is
					// requested instead of logging in.
					this.eventManager.async(new UpdateEvent(
							UpdateEvent.UpdateEventType.REQUEST_UPDATE,
							serverVersion, true));
					return false;
				}
			}
		} catch (final Exception e) {
			// The exception is published first so the message patterns registered in postConstruct
			// can translate it, then LOGGED_FAILED carries the raw exception message.
			this.eventManager.async(new ExceptionEvent(e));
			this.eventManager.async(new AuthenticationEvent(
					AuthenticationEvent.Type.LOGGED_FAILED).setMessage(e
							.getMessage()));

			// Restores the default proxy selector and clears the proxy credentials set for this
			// profile.
			CustomProxySelector.disabledLast();
			return false;
		}

		return true;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	protected void doLogout() {
		// Without an active session there is nothing to disconnect, so no LOGGED_OUT event is
		// posted.
		if (!this.loggedIn) {
			return;
		}
		// The disconnect call runs while this profile's proxy selector is still installed; the
		// selector is removed only afterwards.
		this.disconnectionService.disconnect();

		CustomProxySelector.disabledLast();

		this.loggedIn = false;

		this.eventManager.async(new AuthenticationEvent(
				AuthenticationEvent.Type.LOGGED_OUT));
	}

	/**
	 * Runs the disconnect in a background job, blocks the calling thread for 3000 ms, and then
	 * cancels the job; cancelling a job that is already running does not interrupt it, since the
	 * job body never checks its monitor.
	 */
	@Override
	protected void doQuit() {
		Job doQuitJob = Job.create("Do Quit job ... ", monitor -> { this.disconnectionService.disconnect(); });
		doQuitJob.schedule();
		try {
			Thread.sleep(3000);
			doQuitJob.cancel();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	protected void forcedLogout() {
		// Differs from doLogout only in that it does not call the disconnection service before
		// dropping the session state.
		if (!this.loggedIn) {
			return;
		}

		CustomProxySelector.disabledLast();

		this.loggedIn = false;

		this.eventManager.async(new AuthenticationEvent(
				AuthenticationEvent.Type.LOGGED_OUT));
	}

	/**
	 * Method annotated with @PostConstruct and called once the component is
	 * loaded.
	 * 
	 * @param profileRepository
	 *            the profile repository
	 * @param authenticationSplash
	 *            the authentication splash
	 */
	@PostConstruct
	public void postConstruct(final ProfileRepository profileRepository, AuthenticationSplash authenticationSplash) {

		// profileRepository must be set before requestLogin runs, because requestLogin reads its
		// selection.
		this.profileRepository = profileRepository;
		this.authenticationSplash = authenticationSplash;

		// Subscribing to the authentication topic is what routes authentication events to this
		// handler.
		this.eventManager.subscribe("studio/authentication", true, this);
		this.eventManager.async(LogEvent.trace(getClass(),
				"Authentication addon loaded"));

		// Each pattern pairs exception text with a user message; preDestroy removes the same six
		// keys, so both lists must stay in step.
		this.eventManager
				.async(ExceptionEvent
						.addPattern(
								"407: Proxy Authentication Required",
								AuthenticationMessages.testProfileProxyNeedAuth));
		this.eventManager
				.async(ExceptionEvent
						.addPattern(
								"Connection refused: connect",
								AuthenticationMessages.testProfileFailConnectionRefused));
		this.eventManager.async(ExceptionEvent.addPattern(
				AuthenticationMessages.testProfileFailAuthenticate,
				AuthenticationMessages.testProfileFailAuthenticate));
		this.eventManager.async(ExceptionEvent.addPattern(
				AuthenticationMessages.testProfileFailResolveProxy,
				AuthenticationMessages.testProfileFailResolveProxy));
		this.eventManager.async(ExceptionEvent.addPattern(
				AuthenticationMessages.testProfileFailConnectProxy,
				AuthenticationMessages.testProfileFailConnectProxy));
		this.eventManager.async(ExceptionEvent.addPattern(
				AuthenticationMessages.testProfileFailConnectServer,
				AuthenticationMessages.testProfileFailConnectServer));

		// Created here rather than in the constructor; doLogin calls setUrl on it, so a login that
		// reaches authentication before this point would fail with a NullPointerException.
		this.exceptionEventHandler = new AuthenticationExceptionEventHandler(
				this.eventManager);
		this.eventManager.subscribe("studio/exceptions", true,
				this.exceptionEventHandler);

		// Opened asynchronously on the UI thread, so postConstruct does not wait for the splash to
		// appear.
		SWTUtils.getDisplay().asyncExec(() -> this.authenticationSplash.open());

		// Create a demo account on first start
		final IEclipsePreferences eclipsePreferences = InstanceScope.INSTANCE.getNode(Activator.getContext().getBundle().getSymbolicName());
		boolean firstStart = eclipsePreferences.getBoolean(FIRST_START, Boolean.TRUE);
		if (firstStart) {
			Collection<PropertyValue> properties = new ArrayList<>(5);
			properties.add(new PropertyValue(PropertyDescriptors.ADDRESS, "demo.example"));
			properties.add(new PropertyValue(AuthenticationPropertyDescriptors.LOGIN,
					"map"));
			properties.add(new PropertyValue(AuthenticationPropertyDescriptors.PWD,
					BlowFishUtils.encrypt("PASSWORD_PLACEHOLDER")));
			properties.add(new PropertyValue(AuthenticationPropertyDescriptors.USE_SSL,
					true));
			properties.add(new PropertyValue(AuthenticationPropertyDescriptors.PORT, 443));
			properties.add(new PropertyValue(AuthenticationPropertyDescriptors.URL, "/map/"));
			// The demo profile gets a fresh id from SequenceUtils and is attached to the
			// repository through a relation.
			INode demoProfile = NodeFactories.INSTANCE
					.create(AuthenticationTypes.PROFILE, SequenceUtils.next(), properties,
							profileRepository);
			INodeRelation demoProfileRelation = NodeRelationFactories.INSTANCE.create(profileRepository,
					demoProfile);
			profileRepository.addRelation(demoProfileRelation);
			// Selecting the demo relation makes it the profile that requestLogin uses.
			profileRepository.setSelection(this, Arrays.asList(demoProfileRelation));
			
			try {
				// If flush fails, the false flag may not reach the backing store, and the demo
				// profile can then be created again on the next start.
				eclipsePreferences.putBoolean(FIRST_START, Boolean.FALSE);
				eclipsePreferences.flush();
			} catch (BackingStoreException e) {
				eventManager.async(new ExceptionEvent(e));
			}
		}
	}

	/**
	 * Method annotated with @PreDestroy and called before the component is
	 * destroyed.
	 */
	@PreDestroy
	public void preDestroy() {

		// Removes exactly the keys that postConstruct registered.
		this.eventManager.async(ExceptionEvent
				.removePattern("407: Proxy Authentication Required"));
		this.eventManager.async(ExceptionEvent
				.removePattern("Connection refused: connect"));
		this.eventManager.async(ExceptionEvent
				.removePattern(AuthenticationMessages.testProfileFailAuthenticate));
		this.eventManager.async(ExceptionEvent
				.removePattern(AuthenticationMessages.testProfileFailResolveProxy));
		this.eventManager.async(ExceptionEvent
				.removePattern(AuthenticationMessages.testProfileFailConnectProxy));
		this.eventManager.async(ExceptionEvent
				.removePattern(AuthenticationMessages.testProfileFailConnectServer));

		// destroy exception event handler
		this.eventManager.unsubscribe(this.exceptionEventHandler);

		// After this call the addon no longer receives authentication events.
		this.eventManager.unsubscribe(this);

		this.eventManager.async(LogEvent.trace(getClass(),
				"Authentication addon destroyed"));
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	protected void requestLogin() {
		// No login is requested while a session is active.
		if (this.loggedIn) {
			return;
		}
		// get selection
		final INodeRelation selection = this.profileRepository.getSelection();
		// With no selected profile, nothing is posted and no login takes place.
		if (selection != null) {
			final INode profile = selection.getTarget();
			// Stamps the profile with the current time in milliseconds as its last connection.
			profile.addPropertyValue(
					AuthenticationPropertyDescriptors.LAST_CONNEXION, System
					.currentTimeMillis());

			// log in
			this.eventManager.async(new AuthenticationEvent(
					AuthenticationEvent.Type.DO_LOGIN).setProfile(profile)
					.setLogin(profile.getProperty(AuthenticationPropertyDescriptors.LOGIN))
					.setPwd(profile.getProperty(AuthenticationPropertyDescriptors.PWD)));
		}
	}
}
