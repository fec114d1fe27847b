/*
 * Tests element status, the event list, graph data and monitoring commands through the SOAP ports,
 * checking them against the matching REST endpoints. Before each test, admin logs in through
 * AuthenticationBusinessService and two GLOBAL-context elements are added: one for host 2 and one
 * for its Ping service. callWithSession then puts the admin token on the SOAP calls. After each
 * test, both elements are removed and every session row whose id starts with "t2-" is deleted;
 * hostSessionLogin creates those rows, and its logins are what produce the connection events. The
 * command test counts the lines of COMMANDS_FILE first, so it checks only the lines its own calls
 * appended.
 */
package com.dorvevia.studio.map.server.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorvevia.studio.map.command.CommandDescriptorDto;
import com.dorvevia.studio.map.command.CommandExecutorDto;
import com.dorvevia.studio.map.commandservice.CommandServiceFault;
import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.graph.GraphDto;
import com.dorvevia.studio.map.graph.GraphMetricDto;
import com.dorvevia.studio.map.graphservice.GraphFault;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.PropertyMapper;
import com.dorvevia.studio.map.server.service.rest.impl.CommandRestEndpoint;
import com.dorvevia.studio.map.server.service.rest.impl.GraphRestEndpoint;
import com.dorvevia.studio.map.server.service.rest.impl.StatusRestEndpoint;
import com.dorvevia.studio.map.server.service.rest.impl.WhatsUpRestEndpoint;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.status.ElementStatusDto;
import com.dorvevia.studio.map.sync.EventDto;

/** Status of elements, the WhatsUp event list, graph data and monitoring commands, behind the licence. */
class StatusSyncGraphCommandJobsTest extends AResourceJobTest {

	/** Service (host 2, service 2) as the server numbers it. */
	private static final long PING = (2L << 32) + 2;

	@Autowired
	private StatusPortTypeImpl status;

	@Autowired
	private SyncPortTypeImpl sync;

	@Autowired
	private GraphPortTypeImpl graph;

	@Autowired
	private CommandPortTypeImpl commands;

	@Autowired
	private StatusRestEndpoint restStatus;

	@Autowired
	private WhatsUpRestEndpoint restWhatsUp;

	@Autowired
	private GraphRestEndpoint restGraph;

	@Autowired
	private CommandRestEndpoint restCommands;

	@Autowired
	private AuthenticationBusinessService authentication;

	@Autowired
	private ElementBusinessService elements;

	@Autowired
	@Qualifier("centreonDataSource")
	private DataSource centreon;

	private StudioSession admin;

	/**
	 * Ids of the elements made in setup: hostElement for host 2 and pingElement for its Ping
	 * service.
	 */
	private long hostElement;

	private long pingElement;

	@BeforeEach
	void elementsOfHost2AndItsPingInTheGlobalContext() throws Exception {
		admin = authentication.authenticate("admin", "admin", "", false, false);
		hostElement = element(Element.HOST.id, Resource.HOST.id, 2L);
		pingElement = element(Element.SERVICE.id, Resource.SERVICE.id, PING);
		// The SOAP ports take the session from this call set-up, while the REST endpoints take the
		// token as an argument.
		callWithSession(admin.getToken());
	}

	@AfterEach
	void removeElementsAndHostSessions() throws Exception {
		elements.removeElements(admin, "GLOBAL", new ArrayList<>(List.of(hostElement, pingElement)));
		// The prefix match clears every row made by hostSessionLogin during the test.
		new JdbcTemplate(centreon).update("DELETE FROM session WHERE session_id LIKE ?", "t2-%");
	}

	@Test
	void givesTheStatusOfAnElementFromItsResource() throws Exception {
		final ElementStatusDto dto = status.getStatuses("GLOBAL", List.of(hostElement)).get(0);
		// The REST endpoint returns a collection, so its first status is taken through an
		// iterator.
		final ElementStatusDto rest = restStatus.getStatuses(admin.getToken(), "GLOBAL", List.of(hostElement)).iterator().next();

		assertThat(dto.getElementId()).isEqualTo(hostElement);
		// The host's output text includes its address.
		assertThat(dto.getOutput()).contains("127.0.0.1");
		assertThat(rest.getOwnStatus().getStatus()).isEqualTo(dto.getOwnStatus().getStatus());
		assertThat(rest.getOutput()).isEqualTo(dto.getOutput());
	}

	@Test
	void drainsTheWhatsUpEventsOfTheSession() throws Exception {
		// The watcher logs in first, so the second login is an event in its queue. The header is
		// then switched to the watcher so getEventList reads that queue.
		final StudioSession watcher = hostSessionLogin();
		hostSessionLogin();
		callWithSession(watcher.getToken());

		final List<EventDto> events = sync.getEventList();

		// The session row's user_id 2 is the operator account, which the event text names.
		assertThat(events).anySatisfy(event -> assertThat(event.getProperties()).extracting(PropertyDto::getValue)
				.contains("User connection", "User operator connected"));
		// A third login queues one more event. The REST call drains it, so the SOAP list for the
		// same session is then empty: both read and empty one queue.
		hostSessionLogin();
		assertThat(restWhatsUp.getEvents(watcher.getToken())).extracting(EventDto::getEventType).isNotEmpty();
		assertThat(sync.getEventList()).isEmpty();
	}

	@Test
	void readsGraphDataFromTheMonitoringApi() throws Exception {
		// A null metric list returns every metric. The data has 11 time points, starting at 3000.
		final GraphDto all = graph.getGraph(PING, 3000, 6000, 100, null);
		final GraphDto rta = graph.getGraph(PING, 3000, 6000, 100, List.of("rta"));

		assertThat(all.getHostId()).isEqualTo(2L);
		assertThat(all.getTimes()).hasSize(11).startsWith(3000L);
		assertThat(all.getMetrics()).extracting(GraphMetricDto::getLabel).containsExactly("rta", "pl");
		assertThat(rta.getMetrics()).extracting(GraphMetricDto::getLabel).containsExactly("rta");
		// The REST call with ["pl"] keeps only that metric, just as ["rta"] does through SOAP.
		assertThat(restGraph.getElement(admin.getToken(), PING, 3000, 6000, 100, List.of("pl")).getMetrics())
				.extracting(GraphMetricDto::getLabel).containsExactly("pl");
	}

	@Test
	void refusesTheGraphOfAnUnknownService() {
		// Host 9, service 9 in the same packing as PING, which the server does not know, so a
		// GraphFault is raised.
		assertThatThrownBy(() -> graph.getGraph((9L << 32) + 9, 3000, 6000, 100, null)).isInstanceOf(GraphFault.class);
	}

	@Test
	void listsCommandsAndSendsTheCommandLineToThePoller() throws Exception {
		final Path sent = Path.of(COMMANDS_FILE);
		// A file that does not exist yet counts as 0 lines.
		final long before = Files.exists(sent) ? Files.readAllLines(sent).size() : 0;
		final List<CommandDescriptorDto> list = commands.getCommands("GLOBAL");
		final CommandExecutorDto check = new CommandExecutorDto();
		check.setCommandType(6005);
		check.setElementId(hostElement);
		commands.execute(List.of(check), "GLOBAL");
		check.setCommandType(6020);
		check.setElementId(pingElement);
		restCommands.execute(admin.getToken(), check);
		// a downtime id holds its poller in the high 32 bits and its own id in the low 32
		check.setCommandType(6017);
		// Poller 3 goes in the high 32 bits and 70000 in the low. The sent line carries only
		// 70000.
		check.getProperties().add(PropertyMapper.asDtoProperty("downtimeId", Long.toString((3L << 32) + 70000)));
		commands.execute(List.of(check), "GLOBAL");

		// The SOAP and REST command lists have the same size.
		assertThat(list).extracting(CommandDescriptorDto::getName).contains("host_schedule_check", "service_comment")
				.hasSameSizeAs(restCommands.getCommands(admin.getToken()));
		// Each line is "1", a tab, a number, a tab, then the command text. The check lines end in
		// a number after the last semicolon.
		assertThat(Files.readAllLines(sent).stream().skip(before)).anyMatch(line -> line.matches("1\t\\d+\tSCHEDULE_HOST_CHECK;srv-web-01;\\d+"))
				.anyMatch(line -> line.matches("1\t\\d+\tSCHEDULE_SVC_CHECK;srv-web-01;Ping;\\d+"))
				.anyMatch(line -> line.endsWith("\tDEL_SVC_DOWNTIME;70000"));
	}

	@Test
	void letsAUserRunOnlyTheCommandsOfItsAclGroups() throws Exception {
		logIn("operator");
		final CommandExecutorDto enable = new CommandExecutorDto();
		// Command type 6007 is not among the operator's four commands, so running it fails with a
		// rights message.
		enable.setCommandType(6007);
		enable.setElementId(hostElement);

		assertThat(commands.getCommands("GLOBAL")).extracting(CommandDescriptorDto::getName).containsExactlyInAnyOrder(
				"host_acknowledgement", "host_schedule_check", "service_acknowledgement", "service_schedule_check");
		assertThatThrownBy(() -> commands.execute(List.of(enable), "GLOBAL")).isInstanceOf(CommandServiceFault.class)
				.hasMessageContaining("rights");
	}

	/**
	 * The element is added to GLOBAL. The -1 values are passed as the other callers pass them.
	 */
	private long element(final int type, final int resourceType, final long resourceId) throws Exception {
		return elements.addElements(admin, "GLOBAL", List.of(new ElementInput(-1L, type, resourceType, resourceId, -1L)))
				.iterator().next().getId();
	}

	private StudioSession hostSessionLogin() throws Exception {
		final String id = "t2-" + UUID.randomUUID();
		new JdbcTemplate(centreon).update("INSERT INTO session (session_id, user_id, last_reload) VALUES (?, ?, ?)", id, 2, 0L);
		return authentication.authenticate(id, "127.0.0.1", true);
	}
}
