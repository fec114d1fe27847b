/*
 * Authenticates users either from an existing Centreon session id or from a user name and password
 * checked by a POST to the Centreon web API. The active Centreon contact found for the user is
 * turned into a User from the repository registry, and a StudioSession is created in
 * StudioSessionHolder. Other clients are then notified through WhatsUpNotifier, and the user's
 * context is loaded. The password path returns an existing desktop session with the same email
 * instead of opening a second one. SSL configuration runs once in a static initializer when the
 * class is loaded.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.config.CentreonApiProperties;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextManager;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.repo.register.ServerStatusRepository;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.ServerInformationBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.AuthenticationException;
import com.dorvevia.studio.map.server.business.service.model.Version;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.Contact;
import com.dorvevia.studio.map.server.dao.centreon.entity.Session;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonContactDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonSessionDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.SystemProperty;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;
import com.dorvevia.studio.map.server.ssl.SSLConfiguration;
import com.dorvevia.studio.map.server.utils.BlowFishUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Service that manages authentications and sessions.
 */
public class AuthenticationBusinessServiceImpl extends ATransactionalComponent
                                               implements AuthenticationBusinessService {

    /**
     * Sent as the User-Agent header of every authentication request.
     */
    public static final String USER_AGENT = "Studio-Map-Server";

    private static final String TITLE_USER_CONNECTION = "User connection";

    private static final String TITLE_USER_DECONNECTION = "User deconnection";

    private static final String USER_CONNECTION_MSG = "connected";

    private static final String USER_DECONNECTION_MSG = "disconnected";

    private static final String USER_CONNECTION_ERROR = "Error during Centreon authentication.";

    static {
        // Runs once at class initialization, so it happens before any request made from this
        // class.
        SSLConfiguration.configureSSL();
    }

    /**
     * Defaults to true; a session gets the whatsup flag only when both this setting and the
     * caller's flag are true.
     */
    @Value("${broker.enable:true}")
    private boolean enableBbdo;

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Autowired
    private CentreonApiProperties centreonApiProperties;

    @Autowired
    private CentreonContactDao centreonContactDao;

    @Autowired
    private CentreonSessionDao centreonSessionDao;

    @Autowired
    private WhatsUpNotifier whatsupNotifier;

    @Autowired
    private ModelContextManager contextManager; // NOSONAR

    @Autowired
    private ServerStatusRepository serverStatusRepository;

    @Autowired
    private RepositoryRegistery registry;

    @Autowired
    private ServerInformationBusinessService serverService;

    /**
     * {@inheritDoc}
     */
    @Override
    public StudioSession authenticate(final String sessionId, final String ip, final boolean whatsup) throws AuthenticationException {

        // Takes the first Centreon session with this id; no match throws AuthenticationException.
        final Session session = centreonSessionDao.findBySessionId(sessionId).stream().findFirst().orElseThrow(() -> new AuthenticationException("Session " + sessionId + " doesn't exist"));
        final Contact contact = requestContact(session.getUserId());

        final User user = getUserById(contact.getContactId());
        if (user == null) {
            throw new AuthenticationException("User with ID " + contact.getContactId() + " not found");
        }

        // This path reuses the Centreon session id and passes true, while the password path
        // generates a random UUID and passes false. Users are notified before the context is
        // loaded.
        final StudioSession studioSession = sessionHolder.createSession(sessionId, user, ip, true, (enableBbdo && whatsup));
        // notify users
        notifyUsers(studioSession, TITLE_USER_CONNECTION, USER_CONNECTION_MSG, true);

        // Load the context
        contextManager.connectUser(studioSession);

        return studioSession;
    }

    /**
     * The API check runs first, so bad credentials throw before any lookup. When a desktop session
     * already exists for the contact's email, it is returned as is, with no notification and no
     * context reload.
     */
    @Override
    public StudioSession authenticate(final String userName, final String password, final String ip, final boolean whatsup, final boolean encrypted) throws AuthenticationException {

        // AUTHENTICATE to API
        authenticateToAPI(userName, password, encrypted);

        final Contact contact = requestContact(userName);

        StudioSession alreadyConnectedSession = getExistingSession(contact);

        if (alreadyConnectedSession != null) {
            return alreadyConnectedSession;
        }

        final User userById = getUserById(contact.getContactId());
        if (userById == null) {
            throw new AuthenticationException("User with ID " + contact.getContactId() + " not found");
        }

        final StudioSession studioSession = sessionHolder.createSession(UUID.randomUUID().toString(), userById, ip, false, (enableBbdo && whatsup));
        notifyUsers(studioSession, TITLE_USER_CONNECTION, USER_CONNECTION_MSG, true);

        // Load the context
        contextManager.connectUser(studioSession);

        return studioSession;
    }

    @Override
    public String authenticateWithInternalUser() throws Exception {
        String response;
        try {
            response = centreonAuthenticationAPI(centreonApiProperties.getUser(), centreonApiProperties.getPassword());
            final JSONObject json = new JSONObject(response);
            return json.getString("authToken");
        } catch (Exception e) {
            throw new Exception("Error while authenticate user" + centreonApiProperties.getUser(), e);
        }

    }

    @Override
    public String centreonAuthenticationAPI(final String user, final String password) throws IOException, AuthenticationException {

        logger.debug("Sending authentication request to Centreon Web API for user " + user);

        final URL obj = new URL(centreonApiProperties.getAuthenticationWSUrl());
        final HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", USER_AGENT);
        // Send POST request
        con.setDoOutput(true);
        // A failure while writing the request body is rethrown as IOException carrying the generic
        // error message.
        try (OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream())) {
            out.write(asFormatedLogins(user, password));
        } catch (final IOException e) {
            throw new IOException(USER_CONNECTION_ERROR, e);
        }

        // Read resulting token
        try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
            final StringBuilder response = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }

            return response.toString();

        } catch (final IOException e) {
            // The connection is closed explicitly only on a read failure, before the error is
            // classified.
            con.disconnect();

            if (e.getMessage().contains("403")) {
                throw new AuthenticationException("Cannot authenticate user " + user, e);
            } else if (e.getMessage().contains("401")) {
                throw new AuthenticationException("Cannot reach Centreon API for user " + user, e);
            } else {
                throw new IOException(USER_CONNECTION_ERROR, e);
            }
        }
    }

    /**
     * Both values are URL-encoded as UTF-8. Example: user "a b" and password "p&q" give
     * "username=a+b&password=p%26q".
     */
    public String asFormatedLogins(final String user, final String password) {
        try {
            return "username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError("UTF-8 not supported");
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disconnect(final StudioSession session) {
        // notify users
        notifyUsers(session, TITLE_USER_DECONNECTION, USER_DECONNECTION_MSG, false);
        sessionHolder.removeSession(session);
    }

    @Override
    public StudioSession getConnectedAccountSession(final String userName, final String passwordEncrypted) throws AuthenticationException {

        // AUTHENTICATE to API
        authenticateToAPI(userName, passwordEncrypted, true);

        final Contact contact = requestContact(userName);
        return getExistingSession(contact);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getServerVersion() {
        final Version serverVersion = serverService.getServerVersion();
        // Falls back to "Unknown" when the server service has no version.
        return serverVersion == null ? "Unknown" : serverVersion.toString();
    }

    @Override
    public boolean isAccountAlreadyConnected(final String userName) throws AuthenticationException {
        final Contact contact = requestContact(userName);
        return hasExistingSession(contact);
    }

    /**
     * Decrypts with BlowFishUtils only when asked. Any failure, decryption or HTTP, becomes an
     * AuthenticationException with the original message.
     */
    private void authenticateToAPI(final String userName, String password, boolean encrypted) throws AuthenticationException {
        try {
            if (encrypted) {
                password = BlowFishUtils.decrypt(password);
            }
            centreonAuthenticationAPI(userName, password);
        } catch (Exception e) {
            throw new AuthenticationException(e.getMessage(), e);
        }
    }

    /**
     * Returns the first desktop session whose user "userEmail" property equals the contact email,
     * or null. Objects.equals treats two null emails as equal.
     */
    private StudioSession getExistingSession(Contact contact) {
        for (StudioSession studioSession : sessionHolder.getSessionList()) {
            if (!studioSession.isConnectedFromDesktop()) {
                // if user is already connected from whatsup (web console), continue searching for a non-whatsup session
                continue;
            }

            final String userEmail = studioSession.getUser().getProperties().get("userEmail");
            if (Objects.equals(userEmail, contact.getContactEmail())) {
                return studioSession;
            }
        }
        return null;
    }

    /**
     * When the first lookup throws and the repository was obtained, it reloads the users with
     * loadModels(true) and retries once. Any remaining failure is logged and the method returns
     * null, which both authenticate methods turn into an AuthenticationException.
     */
    private User getUserById(final Integer id) {
        IModelRepository<User> userRepo = null;
        User user = null;
        try {
            userRepo = registry.getRepository(Resource.USER);
            user = userRepo.getById(id.intValue());
        } catch (final RepositoryException e) {
            if (userRepo == null) {
                logger.error("Cannot find user repository.", e);
            } else {
                try {
                    // reload users
                    userRepo.loadModels(true);
                    user = userRepo.getById(id.intValue());
                } catch (final RepositoryException e1) {
                    logger.error("Cannot find user in repository.", e1);
                }
            }
        }

        return user;
    }

    /**
     * Same email match as getExistingSession, but it skips sessions opened from Centreon rather
     * than sessions not opened from the desktop.
     */
    private boolean hasExistingSession(final Contact contact) {
        boolean userAccountFound = false;

        final String thisMail = contact.getContactEmail();

        for (final StudioSession currentSession : sessionHolder.getSessionList()) {
            if (currentSession.isConnectedFromCentreon()) {
                // sessions opened from Centreon are skipped
                continue;
            }

            final String thatMail = currentSession.getUser().getProperties().get("userEmail");
            if (Objects.equals(thatMail, thisMail)) {
                userAccountFound = true;
                break;
            }
        }

        return userAccountFound;
    }

    /**
     * Notify Users in case of whatsup connection or disconnection. A list of user that are all users except the one
     * that should be notified.
     *
     * @param session
     * @param title
     * @param message
     * @param sendServerInformation
     */
    private void notifyUsers(final StudioSession session, final String title, final String message, final boolean sendServerInformation) {
        // A session with a null or empty IP address triggers no notification at all.
        final String ipAddress = session.getIpAddress();

        if ((ipAddress != null) && !"".equals(ipAddress)) {

            if (sendServerInformation) {
                // On connection, each server property of type ERROR is sent only to the connecting
                // session's own token.
                for (SystemProperty property : serverStatusRepository.getServerProperties()) {
                    if (property.getType() == WhatsUpEventType.ERROR) {
                        whatsupNotifier.fireWhatsUpEvent(property.getType(), Collections.singleton(session.getToken()), StudioType.MESSAGE.id, 0L, property.getProperties());
                    }
                }
            }

            // The informational message reads "User <alias> connected" or "User <alias>
            // disconnected" and goes to every session except the origin.
            final SystemProperty property = new SystemProperty(WhatsUpEventType.INFORMATION);
            property.addProperty("title", title);
            property.addProperty("message", "User " + session.getUser().getProperties().get("userAlias") + " " + message);

            whatsupNotifier.fireWhatsUpEventToAllExceptOrigin(property.getType(), session.getToken(), StudioType.MESSAGE.id, 0L, property.getProperties());
        }
    }

    private Contact requestContact(final Integer userId) throws AuthenticationException {
        // Only active contacts are found; no match throws AuthenticationException.
        final Optional<Contact> contactOpt = centreonContactDao.getByContactIdAndContactActivate(userId, CentreonDbConstantTypes.ActivateState.ACTIVE.toString());

        if (!contactOpt.isPresent()) {
            throw new AuthenticationException("User with ID " + userId + " doesn't exist");

        }
        return contactOpt.get();
    }

    private Contact requestContact(final String userName) throws AuthenticationException {
        // Zero active contacts with this alias, or more than one, throws; only a unique match is
        // returned.
        final List<Contact> contacts = centreonContactDao.getAllByContactAliasAndContactActivate(userName, CentreonDbConstantTypes.ActivateState.ACTIVE.toString());

        if (contacts.isEmpty()) {
            throw new AuthenticationException("User " + userName + " doesn't exist");
        } else if (contacts.size() != 1) {
            throw new AuthenticationException("No unique user alias - " + userName + " found");
        }
        return contacts.get(0);
    }
}
