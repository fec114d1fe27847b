/*
 * Logs a client into the studio server over a SOAP service and builds the resulting user node.
 * authenticate first points the service at the given url without a token and sets timeouts through
 * init, then reads the server version. Next, canUserConnect checks for an existing session on the
 * account and may ask the user to confirm before the real authenticate call. On a non-blank
 * session it reinitialises the shared WebServiceManager with that session, publishes values as
 * system properties and returns the user. Refusals and timings are reported through the event
 * manager.
 */
package com.dorvevia.studio.client.authentication.model.service.ws;

import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.PropertiesMapper;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.client.cxf.WebServiceManager;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.update.UpdateEvent;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.utils.DateUtils;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.authentication.AuthenticationDto;
import com.dorvevia.studio.map.authenticationservice.AuthPortType;
import com.dorvevia.studio.map.authenticationservice.AuthenticateFault;
import com.dorvevia.studio.map.commons.PropertyDto;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Version;

/**
 * A single instance is created by dependency injection; the constructor fixes the WSDL path and
 * enables gzip unless Configuration.SKIP_GZIP is set.
 */
@Creatable
@Singleton
public final class AuthenticationWebService extends AWebService<AuthPortType> {

	/**
	 * Receives the asynchronous log, authentication and update events that this service emits.
	 */
	private final BrokerEventManager	eventManager;

	@Inject
	public AuthenticationWebService(BrokerEventManager eventManager) {
		super("/centreon-studio/services/authentication?wsdl", AuthPortType.class, !Configuration.SKIP_GZIP);
		this.eventManager = eventManager;
	}

	/**
	 * The authentication method to a Centreon server
	 * 
	 * @param url
	 * @param login
	 * @param pwd
	 * @return an ACLUser object that contains the user information, or null
	 *         if the login was refused or no session was opened
	 * @throws AuthenticateFault
	 */
	public ACLUser authenticate(String url, final String login, final String pwd) throws AuthenticateFault {
		// Must run before any service call: it binds the port to url with no session token and
		// sets the timeouts in init below.
		init(url, null);
		StepTimeTracker counter = new StepTimeTracker("authenticate " + url + " login " + login);
		// The version is fetched here, before any prompt, and is later carried by the update
		// request sent after a successful login.
		Version serverVersion = getServerVersion();
		// May block on a confirmation dialog when the account already has an open session.
		boolean userCantConnect = !canUserConnect(login, pwd);

		// A refused confirmation publishes a yellow LOGGED_FAILED event and returns null without
		// calling authenticate.
		if (userCantConnect) {
			AuthenticationEvent loginRefusalEvent = new AuthenticationEvent(AuthenticationEvent.Type.LOGGED_FAILED).setMessage(AuthenticationMessages.loginCanceled)
					.setColor(StudioColor.YELLOW.toSWT());
			eventManager.async(loginRefusalEvent);
			return null;
		}
		AuthenticationDto response = service.authenticate(login, pwd);
		eventManager.async(LogEvent.trace(getClass(), counter.finish()));
		// A blank session means no session was opened, so the method falls through to return null.
		if (!StringUtils.isNullEmptyOrBlank(response.getStudioSession())) {
			// Hands the new session to the shared manager so other web services use it.
			WebServiceManager.INSTANCE.init(url, response.getStudioSession());
			System.setProperty("mapboxToken", response.getMapboxToken());
			System.setProperty("serverVersion", response.getServerVersion());

			Collection<PropertyValue> properties = PropertiesMapper.dtoToProperties(response.getProperties());
			// Login and password are stored on the user node alongside the server-supplied
			// properties.
			properties.add(new PropertyValue(AuthenticationPropertyDescriptors.LOGIN, login));
			properties.add(new PropertyValue(AuthenticationPropertyDescriptors.PWD, pwd));

			String address = System.getProperty("centreon.url");
			if (!StringUtils.isNullEmptyOrBlank(address)) {
				properties.add(new PropertyValue(PropertyDescriptors.ADDRESS, address));
			}

			// The node factory builds the user from the returned id and the merged properties, and
			// the result is cast to ACLUser for the USER type.
			ACLUser user = (ACLUser) NodeFactories.INSTANCE.create(ACLTypes.USER, response.getUserDto().getId(), properties, null);

			String timezone = user.getProperty(AuthenticationPropertyDescriptors.TIMEZONE);
			TimeZone tz = StringUtils.isNullEmptyOrBlank(timezone) ? null : TimeZone.getTimeZone(timezone);
			// TimeZone.getTimeZone returns GMT for an unknown id, so a GMT result is accepted only
			// when GMT was asked for. Europe/Paris is applied, an unrecognised name that resolves
			// to GMT is ignored, and GMT itself is applied.
			if (tz != null && (!"GMT".equals(tz.getID()) || "GMT".equals(timezone))) {
				TimeZone.setDefault(tz);
			}
			PropertyFormatter<Date> pf = PropertyFormatter.getPropetyFormatter(Date.class);
			Date licenseStartDate = user.getProperty(AuthenticationPropertyDescriptors.LICENSE_START_DATE);
			Date licenseEndDate = user.getProperty(AuthenticationPropertyDescriptors.LICENSE_END_DATE);

			// License dates are published as strings made by the shared Date property formatter.
			System.setProperty(AuthenticationPropertyDescriptors.LICENSE_START_DATE.id, pf.toString(licenseStartDate));
			System.setProperty(AuthenticationPropertyDescriptors.LICENSE_END_DATE.id, pf.toString(licenseEndDate));

			// Asks for an update check against the server version read at the start.
			eventManager.async(new UpdateEvent(UpdateEvent.UpdateEventType.REQUEST_UPDATE, serverVersion, false));
			return user;
		}
		return null;
	}

	/**
	 * Retrieve the Studio server version
	 * 
	 * @throws SOAPFaultException
	 */
	public Version getServerVersion() throws SOAPFaultException {
		String stringServerVersion = service.getServerVersion();
		return new Version(stringServerVersion);
	}

	/**
	 * Initialise the service with indicated url and some client policy (timeout, ...)
	 * 
	 * @param url
	 * @param token
	 */
	@Override
	public void init(String url, String token) {
		super.init(url, token);
		// The base init may leave the service uninitialised, so timeouts are set only when a port
		// exists.
		if (isInit()) {
			Client client = ClientProxy.getClient(service);
			HTTPConduit conduit = (HTTPConduit) client.getConduit();
			HTTPClientPolicy policy = conduit.getClient();
			// Timeouts are in milliseconds: 20 seconds to receive a response and 10 seconds to
			// connect.
			policy.setReceiveTimeout(20000);
			policy.setConnectionTimeout(10000);
		}
	}

	/**
	 * Return true if user can connect; asks for confirmation when the account
	 * already has an open session elsewhere
	 * 
	 * @param login
	 * @param pwd
	 */
	private boolean canUserConnect(final String login, final String pwd) {
		try {
			boolean accountIsAlreadyConnected = service.isAccountAlreadyConnected(login);

			// An account with no open session connects without prompting.
			if (!accountIsAlreadyConnected) {
				return true;
			}

			AuthenticationDto connectedAccount = service.getConnectedAccountSession(login, pwd);

			String userAlias = retrievePropertyFromDTO(connectedAccount, "label");
			String sessionCreationTime = retrievePropertyFromDTO(connectedAccount, "sessionCreationTime");
			String sessionIpAddress = retrievePropertyFromDTO(connectedAccount, "sessionIpAddress");

			// sessionCreationTime holds epoch milliseconds; it is turned into local time to work
			// out how long the other session has been open.
			LocalDateTime sessionCreateDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.valueOf(sessionCreationTime)), ZoneId.systemDefault());
			String sessionUptime = DateUtils.formatTimeInterval(sessionCreateDate, LocalDateTime.now());

			String confirmationMessage = NLS.bind(AuthenticationMessages.logoutOtherUserConfirmation, new Object[] { userAlias, sessionUptime, sessionIpAddress });
			// The user's answer to the dialog, which names the alias, uptime and IP address,
			// decides whether login goes ahead.
			return MessageDialogUtils.openConfirm(confirmationMessage);

		}
		catch (AuthenticateFault e) {
			// An AuthenticateFault is logged and, like a SOAP fault, leads to the final return of
			// true, so the login attempt continues.
			eventManager.async(LogEvent.error(AuthenticationWebService.class, e.getMessage(), e));
		}
		catch (SOAPFaultException e) {}

		return true;
	}

	/**
	 * Utility method that fetches the corresponding property value in the AuthenticationDto list of properties,
	 * or an empty string if the key is absent
	 * 
	 * @param authenticationDto
	 * @param key
	 */
	private static String retrievePropertyFromDTO(AuthenticationDto authenticationDto, final String key) {
		// Stays empty when no property has the key; the first property with a matching key wins.
		String soughtValue = "";

		for (PropertyDto property : authenticationDto.getProperties()) {
			if (key.equals(property.getKey())) {
				soughtValue = property.getValue();
				break;
			}
		}

		return soughtValue;
	}
}
