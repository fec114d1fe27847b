/*
 * Tests login, disconnect and the two CXF interceptors of the SOAP service through the helpers of
 * ASoapJobTest. Each login test first calls callWithSession with an empty token, then
 * authenticates and checks the answer against StudioSessionHolder. That holder is the state shared
 * by login, lookup, disconnect and the session check: each test reads it after the call to see
 * whether a token exists. The interceptor tests pass hand-built messages from soapMessage and
 * expect either no exception or a CXF Fault, told apart by its cause or its message. The
 * host-session test writes its own row to the session table and deletes it in a finally block.
 */
package com.dorvevia.studio.map.server.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.UUID;

import javax.sql.DataSource;

import org.apache.cxf.interceptor.Fault;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorvevia.studio.map.authentication.AuthenticationDto;
import com.dorvevia.studio.map.authenticationservice.AuthenticateFault;
import com.dorvevia.studio.map.server.business.service.exception.DisconnectedByAnotherUserException;
import com.dorvevia.studio.map.server.business.service.exception.IncompatibleVersionException;
import com.dorvevia.studio.map.server.service.interceptor.SessionInterceptor;
import com.dorvevia.studio.map.server.service.interceptor.VersionInterceptor;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

/** Log in, server version, connected sessions, log in by host session, disconnect; the version and session checks. */
class AuthenticationJobsTest extends ASoapJobTest {

	@Autowired
	private AuthPortTypeImpl auth;

	@Autowired
	private DisconnectPortTypeImpl disconnect;

	@Autowired
	private StudioSessionHolder sessions;

	@Autowired
	private VersionInterceptor versionInterceptor;

	@Autowired
	private SessionInterceptor sessionInterceptor;

	/**
	 * The host-session test writes session rows straight into this data source before calling
	 * authenticateBySessionId.
	 */
	@Autowired
	@Qualifier("centreonDataSource")
	private DataSource centreon;

	@Test
	void logsInWithTheBlowfishPasswordOfTheClient() throws Exception {
		// No session exists before login, so the call is set up with an empty token.
		callWithSession("");
		final AuthenticationDto answer = auth.authenticate("admin", blowfish("admin"));

		assertThat(answer.getUserDto().getAlias()).isEqualTo("admin");
		assertThat(answer.getUserDto().isIsAdmin()).isTrue();
		// The version in the login answer must equal both getServerVersion and the literal
		// "1.0.0".
		assertThat(answer.getServerVersion()).isEqualTo(auth.getServerVersion()).isEqualTo("1.0.0");
		assertThat(sessions.isSessionExist(answer.getStudioSession())).isTrue();
		assertThat(auth.isAccountAlreadyConnected("admin")).isTrue();
		// A lookup with the same credentials returns the token of the session just made, not a new
		// one.
		assertThat(auth.getConnectedAccountSession("admin", blowfish("admin")).getStudioSession())
				.isEqualTo(answer.getStudioSession());
	}

	@Test
	void refusesAWrongPasswordAndAnUnknownHostSession() throws Exception {
		callWithSession("");

		assertThatThrownBy(() -> auth.authenticate("admin", blowfish("wrong"))).isInstanceOf(AuthenticateFault.class);
		// A random UUID matches no stored session, so this lookup must fail like the wrong
		// password.
		assertThatThrownBy(() -> auth.authenticateBySessionId(UUID.randomUUID().toString()))
				.isInstanceOf(AuthenticateFault.class);
	}

	@Test
	void logsInByTheSessionOfTheMonitoringWebApplication() throws Exception {
		// The random suffix keeps the row unique across runs. The finally block deletes it even
		// when an assertion fails.
		final String hostSession = "t1-" + UUID.randomUUID();
		final JdbcTemplate jdbc = new JdbcTemplate(centreon);
		jdbc.update("INSERT INTO session (session_id, user_id, last_reload) VALUES (?, ?, ?)", hostSession, 2, 0L);
		try {
			callWithSession("");
			final AuthenticationDto answer = auth.authenticateBySessionId(hostSession);

			// The login reuses the host session id as its own token instead of issuing a new one.
			assertThat(answer.getStudioSession()).isEqualTo(hostSession);
			// The user_id 2 written above resolves to the alias "operator".
			assertThat(answer.getUserDto().getAlias()).isEqualTo("operator");
			assertThat(sessions.getSession(hostSession).isConnectedFromCentreon()).isTrue();
		} finally {
			jdbc.update("DELETE FROM session WHERE session_id = ?", hostSession);
		}
	}

	@Test
	void disconnectsTheSessionOfTheHeader() throws Exception {
		callWithSession("");
		final String token = auth.authenticate("admin", blowfish("admin")).getStudioSession();
		// The header now carries the new token, so disconnect acts on that session.
		callWithSession(token);

		disconnect.disconnect();

		assertThat(sessions.isSessionExist(token)).isFalse();
	}

	@Test
	void theVersionCheckLetsTheSameMinorVersionThroughOnly() throws Exception {
		// "1.00.7" passes against server version 1.0.0, so the parts are compared as numbers and
		// "00" reads as 0. A different minor part ("1.1.0") or a non-numeric value is refused with
		// IncompatibleVersionException as the cause. A missing header fails earlier, with a
		// "Cannot find header" message.
		versionInterceptor.handleMessage(soapMessage("X-Client-Version", "1.00.7"));

		assertThatThrownBy(() -> versionInterceptor.handleMessage(soapMessage("X-Client-Version", "1.1.0")))
				.isInstanceOf(Fault.class).hasCauseInstanceOf(IncompatibleVersionException.class);
		assertThatThrownBy(() -> versionInterceptor.handleMessage(soapMessage("X-Client-Version", "one")))
				.isInstanceOf(Fault.class).hasCauseInstanceOf(IncompatibleVersionException.class);
		assertThatThrownBy(() -> versionInterceptor.handleMessage(soapMessage())).isInstanceOf(Fault.class)
				.hasMessageContaining("Cannot find header");
	}

	@Test
	void theSessionCheckRefusesUnknownAndInactiveSessions() throws Exception {
		callWithSession("");
		final String token = auth.authenticate("admin", blowfish("admin")).getStudioSession();
		// A known, active token passes without an exception.
		sessionInterceptor.handleMessage(soapMessage("session", token));

		assertThatThrownBy(() -> sessionInterceptor.handleMessage(soapMessage("session", "unknown")))
				.isInstanceOf(Fault.class).hasMessageContaining("Invalid Session");
		// Marking the session inactive makes the next check fail with
		// DisconnectedByAnotherUserException. The check also drops the session from the holder, as
		// the last assertion shows.
		sessions.getSession(token).setIsActive(false);
		assertThatThrownBy(() -> sessionInterceptor.handleMessage(soapMessage("session", token)))
				.isInstanceOf(Fault.class).hasCauseInstanceOf(DisconnectedByAnotherUserException.class);
		assertThat(sessions.isSessionExist(token)).isFalse();
	}
}
