/*
 * Integration tests of the booted server's scheduled work. Each test opens a WhatsUp session of
 * the operator user beforehand and removes it afterwards. The synchronisation tests trigger the
 * scheduler or write to a database, then poll through await for the effect in the repositories,
 * the stored studio data or the session's messages. Rows and files a test adds are deleted in
 * finally. Session expiry, the licence retry and the statistics endpoint are checked directly.
 */
package com.dorvevia.studio.map.server.business;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.test.util.ReflectionTestUtils;

import com.dorvevia.studio.map.server.AServerTest;
import com.dorvevia.studio.map.server.business.broker.bbdo.BrokerEventConsumer;
import com.dorvevia.studio.map.server.business.license.LicenseVerificationService;
import com.dorvevia.studio.map.server.business.license.StudioLicenseManager;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.repo.register.ServerStatusRepository;
import com.dorvevia.studio.map.server.business.scheduler.IMediaSynchronizer;
import com.dorvevia.studio.map.server.business.scheduler.Scheduler;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioDataDao;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.SystemProperty;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpEvent;
import com.dorvevia.studio.map.server.utils.StreamUtils;

/** The scheduler's synchronizers, session expiry, the licence verification task and the statistics endpoint. */
class ScheduledWorkTest extends AServerTest {

	/**
	 * Message text of the WhatsUp event that marks the end of a resource synchronisation;
	 * messages() collects such texts.
	 */
	private static final String RESOURCES_SYNCHRONIZED = "Resource synchronization has just ended";

	@Autowired
	private Scheduler scheduler;

	@Autowired
	private RepositoryRegistery registry;

	@Autowired
	private ServerStatusRepository serverStatus;

	@Autowired
	private StudioSessionHolder sessions;

	@Autowired
	private AuthenticationBusinessService authentication;

	@Autowired
	private IMediaSynchronizer mediaSynchronizer;

	@Autowired
	private StudioDataDao data;

	@Autowired
	private LicenseVerificationService licence;

	@Autowired
	private StudioLicenseManager licenceManager;

	@Autowired
	@Qualifier("centreonDataSource")
	private DataSource centreon;

	@Autowired
	@Qualifier("studioDataSource")
	private DataSource studio;

	private StudioSession session;

	/**
	 * A fresh session per test means messages() sees only events queued after it was created.
	 */
	@BeforeEach
	void openAWhatsUpSession() throws Exception {
		session = sessions.createSession(UUID.randomUUID().toString(),
				authentication.authenticate("operator", "operator", "127.0.0.1", false, false).getUser(), "127.0.0.1",
				false, true);
	}

	@AfterEach
	void closeTheSession() {
		sessions.removeSession(session);
	}

	@Test
	void synchronizesTheMonitoringResources() throws Exception {
		// Asks for an immediate run instead of waiting for the schedule.
		scheduler.rescheduleImmediateCentreonSynchronisation();

		assertThat(await(() -> messages().contains(RESOURCES_SYNCHRONIZED))).isTrue();
		// Host ids 2, 3 and 4 and the service keys built by StudioId.mergeResource come from the
		// monitoring database the set-up prepares.
		assertThat(registry.getRepository(Resource.HOST).getModels()).containsKeys(2L, 3L, 4L);
		assertThat(registry.getRepository(Resource.SERVICE).getModels()).containsKeys(StudioId.mergeResource(2, 3),
				StudioId.mergeResource(4, 5));
	}

	@Test
	void synchronizesTheResourcesWhenAPollerRestarts() throws Exception {
		// An INFORMATION property titled POLLER_RESTARTED is added and removed at once; the test
		// expects the add alone to set off a resource synchronisation.
		final SystemProperty restarted = new SystemProperty(WhatsUpEventType.INFORMATION);
		restarted.addProperty("title", BrokerEventConsumer.POLLER_RESTARTED);
		restarted.addProperty("message", "Poller Central restarted");

		serverStatus.addProperty(restarted, new Transaction(getClass(), ""));
		serverStatus.removeProperty(BrokerEventConsumer.POLLER_RESTARTED);

		assertThat(await(() -> messages().contains(RESOURCES_SYNCHRONIZED))).isTrue();
	}

	@Test
	void synchronizesThePrivileges() throws Exception {
		final JdbcTemplate jdbc = new JdbcTemplate(studio);
		// Inserts an ACL rule straight into the studio database, outside the server, and keeps its
		// generated id to look for in the ACL_RULE repository.
		final long rule = new SimpleJdbcInsert(jdbc).withTableName("acl_rule").usingGeneratedKeyColumns("id")
				.executeAndReturnKey(Map.of("aclgroup_id", 1, "action_id", 1, "object_id", -4L, "object_type",
						Element.CONTAINER.id))
				.longValue();
		try {
			scheduler.rescheduleImmediatePrivilegesSynchronisation();

			assertThat(await(() -> registry.getRepository(Resource.ACL_RULE).getModels().containsKey(rule))).isTrue();
		} finally {
			// The row is deleted whatever the outcome, so later tests see the database as before.
			jdbc.update("DELETE FROM acl_rule WHERE id = ?", rule);
		}
	}

	@Test
	void importsTheMonitoringMedia() throws Exception {
		// A unique folder name, also used as the image's bytes, so the MD5 key differs on each
		// run.
		final String directory = "t4-" + UUID.randomUUID();
		final byte[] image = directory.getBytes(StandardCharsets.UTF_8);
		final Path file = Files.createDirectories(Path.of("../stubs/webapi/media", directory)).resolve("dot.png");
		Files.write(file, image);
		final JdbcTemplate jdbc = new JdbcTemplate(centreon);
		final Number dirId = new SimpleJdbcInsert(jdbc).withTableName("view_img_dir").usingGeneratedKeyColumns("dir_id")
				.executeAndReturnKey(Map.of("dir_name", directory, "dir_alias", directory));
		final Number imgId = new SimpleJdbcInsert(jdbc).withTableName("view_img").usingGeneratedKeyColumns("img_id")
				.executeAndReturnKey(Map.of("img_name", "dot", "img_path", "dot.png"));
		// Links the image row to its directory row; both ids come from the generated keys.
		jdbc.update("INSERT INTO view_img_dir_relation (dir_dir_parent_id, img_img_id) VALUES (?, ?)", dirId, imgId);
		try {
			scheduler.rescheduleImmediateMediaSynchronisation();

			// The import counts as done when an image element's properties hold the inserted image
			// id; the studio data must also be stored under the MD5 of the bytes.
			assertThat(await(() -> registry.getElementRepository().getModelsByType(List.of(Media.IMAGE.id), true).stream()
					.anyMatch(e -> imgId.toString().equals(e.getProperties().get("centreonId"))))).isTrue();
			assertThat(data.findById(StreamUtils.computeMD5(image))).isPresent();
		} finally {
			// Rows go child first: relation, then image, then directory; the folder is deleted
			// after its file, because Files.delete fails on a non-empty directory.
			jdbc.update("DELETE FROM view_img_dir_relation WHERE img_img_id = ?", imgId);
			jdbc.update("DELETE FROM view_img WHERE img_id = ?", imgId);
			jdbc.update("DELETE FROM view_img_dir WHERE dir_id = ?", dirId);
			Files.delete(file);
			Files.delete(file.getParent());
			// Runs the synchronizer on this thread once the rows and files are gone, so the server
			// catches up with the removal.
			mediaSynchronizer.run();
		}
	}

	@Test
	void expiresIdleSessions() throws Exception {
		// Last access 301 s in the past, which the test expects to exceed the idle limit, so the
		// scheduled expiry pass must drop the session within the 30 s poll.
		session.setLastAccess(System.currentTimeMillis() - 301_000L);

		assertThat(await(() -> sessions.getSession(session.getToken(), false) == null)).isTrue();
	}

	@Test
	void keepsAnIdleSessionThatIsNotRemovable() {
		// Same idle age but not removable; run() is called directly, so one expiry pass has surely
		// happened before the check.
		session.setRemovable(false);
		session.setLastAccess(System.currentTimeMillis() - 301_000L);

		sessions.run();

		// isSameAs demands the very same session object, not a replacement.
		assertThat(sessions.getSession(session.getToken(), false)).isSameAs(session);
	}

	@Test
	void retriesTheRefusedLicence() {
		// The licence is refused in this set-up, so refresh fails and the licence stays invalid;
		// the private recheckLicenseTask field, read by reflection, must then hold a pending
		// retry.
		assertThat(licence.refreshLicense()).isFalse();
		assertThat(licenceManager.isLicenseValid()).isFalse();
		final Future<?> retry = (Future<?>) ReflectionTestUtils.getField(licence, "recheckLicenseTask");
		assertThat(retry).isNotNull().isNotDone();
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void servesTheStatistics() {
		// Actuator endpoint on the random port; the body is read as a raw Map and the users entry
		// cast to a map.
		final ResponseEntity<Map> answer = rest.getForEntity("/actuator/studio-metrics/statistics", Map.class);

		assertThat(answer.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(answer.getBody()).containsKeys("medias", "total_element", "elements", "users", "views");
		assertThat((Map<String, ?>) answer.getBody().get("users")).containsKeys("web", "desktop");
	}

	/** The messages waiting in the session's WhatsUp queue. */
	private List<String> messages() {
		final List<String> messages = new ArrayList<>();
		// Calls poolEvent until it returns null, draining the queue; events without properties are
		// skipped.
		for (WhatsUpEvent event = session.poolEvent(); event != null; event = session.poolEvent()) {
			if (event.getProperties() != null) {
				messages.add(event.getProperties().get("message"));
			}
		}
		return messages;
	}

	/** Polls the condition for up to 30 s. */
	private static boolean await(final Callable<Boolean> condition) throws Exception {
		// Checks first, then sleeps 200 ms, until 30 s have passed; false means the condition
		// never held in that time.
		for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			if (condition.call()) {
				return true;
			}
		}
		return false;
	}
}
