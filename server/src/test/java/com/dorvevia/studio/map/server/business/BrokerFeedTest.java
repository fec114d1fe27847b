package com.dorvevia.studio.map.server.business;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.dorvevia.studio.map.server.AServerTest;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextManager;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.GateBusinessService;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;
import com.dorvevia.studio.map.server.service.rest.impl.StatusRestEndpoint;
import com.dorvevia.studio.map.server.service.rest.impl.WhatsUpRestEndpoint;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.status.ElementStatusDto;
import com.dorvevia.studio.map.sync.EventDto;

/**
 * The broker stand-in's statuses (stubs/broker/status.txt, sent again when the file is touched) reach a host
 * element of a context, the status service, the WhatsUp queue of the session and the container holding the
 * host.
 */
class BrokerFeedTest extends AServerTest {

	/**
	 * Output expected on the host element built on host resource 4.
	 */
	private static final String HOST_4_OUTPUT = "CRITICAL - 127.0.0.3 host unreachable";

	@Autowired
	private AuthenticationBusinessService authentication;

	@Autowired
	private StudioSessionHolder sessions;

	@Autowired
	private ModelContextManager contexts;

	@Autowired
	private GateBusinessService gates;

	@Autowired
	private ElementBusinessService elements;

	@Autowired
	private StatusRestEndpoint status;

	@Autowired
	private WhatsUpRestEndpoint whatsUp;

	@Test
	void updatesHostStatusesWhatsUpQueuesAndInheritedStatuses() throws Exception {
		// The session is created directly from the seed user's authentication, not over HTTP; its
		// token later makes the gate label unique.
		final StudioSession session = sessions.createSession(UUID.randomUUID().toString(),
				authentication.authenticate("admin", "admin", "127.0.0.1", false, false).getUser(), "127.0.0.1", false, true);
		contexts.connectUser(session);
		// The -1 ids ask for a new element; putting the token in the label keeps runs from
		// clashing.
		final ElementInput gateInput = new ElementInput(-1L, Element.GATE.id, -1, -1L, -1L);
		gateInput.getProperties().put("label", "t4-" + session.getToken());
		final ElementWithContext gate = gates.addGates(session, List.of(gateInput)).iterator().next();
		// Adding the gate yields a container whose id sits in the targetId property; the host is
		// attached under it.
		final long container = Long.parseLong(gate.getProperties().get("targetId"));
		// Opening the gate returns the context name in which the relation is then added.
		final String context = gates.openGate(session, gate.getId());
		// One relation: the existing container as parent and a new host on host resource 4 as
		// child; the child's id is the host element to watch.
		final long host = elements.addElementRelations(session, context, List.of(new ElementRelationInput(-1L,
				StudioType.RELATION.id, new ElementInput(container, Element.CONTAINER.id, -1, -1L, -1L),
				new ElementInput(-1L, Element.HOST.id, Resource.HOST.id, 4L, -1L), -1L))).iterator().next().getChild()
				.getId();
		final List<EventDto> events = new ArrayList<>();
		try {
			// Holds the last poll's statuses by element id, for the asserts after the loop.
			Map<Long, ElementStatusDto> statuses = Map.of();
			// Polls every 500 ms for up to 20 s; the sleep sits in the update clause, so it is
			// skipped once the loop breaks.
			for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(500)) {
				Files.setLastModifiedTime(Path.of("../stubs/broker/status.txt"), FileTime.fromMillis(System.currentTimeMillis()));
				statuses = status.getStatuses(session.getToken(), context, List.of(host, container)).stream()
						.collect(Collectors.toMap(ElementStatusDto::getElementId, Function.identity()));
				// Events are drained on each poll and kept, so one seen in an earlier round still
				// counts.
				events.addAll(whatsUp.getEvents(session.getToken()));
				// Breaks only when all three effects are present; on timeout the asserts below
				// report which one is missing.
				if (HOST_4_OUTPUT.equals(statuses.get(host).getOutput()) && events.stream().anyMatch(
						e -> e.getSourceType() == StudioType.STATUS.id && e.getSourceId() == host)
						&& statuses.get(container).getHeritedStatus().getStatus() == BuiltinDefinitionList.STATUS_ID_DOWN) {
					break;
				}
			}

			assertThat(statuses.get(host).getOutput()).isEqualTo(HOST_4_OUTPUT);
			// The host's own status must be down, and the container's inherited status must be
			// down too, so the status propagated upward.
			assertThat(statuses.get(host).getOwnStatus().getStatus()).isEqualTo(BuiltinDefinitionList.STATUS_ID_DOWN);
			assertThat(events).anyMatch(e -> e.getSourceType() == StudioType.STATUS.id && e.getSourceId() == host);
			assertThat(statuses.get(container).getHeritedStatus().getStatus())
					.isEqualTo(BuiltinDefinitionList.STATUS_ID_DOWN);
		} finally {
			// The services receive ArrayList copies, which are mutable unlike List.of; the host is
			// removed from the GLOBAL context before its gate is deleted.
			gates.forceCloseGate(session, gate.getId());
			elements.removeElements(session, "GLOBAL", new ArrayList<>(List.of(host)));
			gates.deleteGates(session, new ArrayList<>(List.of(gate.getId())));
			sessions.removeSession(session);
		}
	}
}
