/*
 * Calls the JAX-RS v2 endpoint beans as plain Java methods, using the admin token that login
 * obtains before each test. List calls take the token, filter and sort lists, then a pair of
 * paging numbers. The tests read each Response entity either as a collection or as one model
 * object. An empty result comes back as status 204 with no entity, except for business activities,
 * which return an empty collection. The gate and geo view tests create their own rows under random
 * names and delete them, mostly in finally blocks. The last two tests cover refusals: 403 for an
 * unknown token, IllegalArgumentException for a bad sort key or negative paging, and 406 from the
 * REST SessionInterceptor for a missing or incompatible X-Client-Version header.
 */
package com.dorvevia.studio.map.server.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.cxf.message.Message;
import org.apache.cxf.message.MessageImpl;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.mock.web.MockHttpServletRequest;

import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.GateBusinessService;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.v2.Gate;
import com.dorvevia.studio.map.server.model.v2.GeoView;
import com.dorvevia.studio.map.server.model.v2.Host;
import com.dorvevia.studio.map.server.model.v2.HostGroup;
import com.dorvevia.studio.map.server.model.v2.ServiceGroup;
import com.dorvevia.studio.map.server.model.v2.statistics.HostGroupOverview;
import com.dorvevia.studio.map.server.model.v2.statistics.ServiceGroupOverview;
import com.dorvevia.studio.map.server.service.rest.impl.DataRestEndpoint;
import com.dorvevia.studio.map.server.service.rest.interceptor.SessionInterceptor;
import com.dorvevia.studio.map.server.service.rest.v2.impl.BusinessActivityRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.BusinessViewRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.GateRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.GeoViewRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.HostGroupRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.HostRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.MetaServiceRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.ModuleRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.impl.ServiceGroupRestEndPoint;
import com.dorvevia.studio.map.server.service.rest.v2.exception.mapper.DataIntegrityViolationExceptionMapper;
import com.dorvevia.studio.map.server.service.rest.v2.impl.ServiceRestEndPoint;
import com.dorvevia.studio.map.server.session.StudioSession;

/** The JAX-RS v2 views with their filters, order and paging, and the REST session and client-version checks. */
class RestEndpointJobsTest extends AResourceJobTest {

	/**
	 * One empty list serves as every unused filter or sort argument.
	 */
	private static final List<String> NONE = List.of();

	@Autowired
	private HostRestEndPoint hosts;

	@Autowired
	private ServiceRestEndPoint services;

	@Autowired
	private HostGroupRestEndPoint hostGroups;

	@Autowired
	private ServiceGroupRestEndPoint serviceGroups;

	@Autowired
	private MetaServiceRestEndPoint metaServices;

	@Autowired
	private BusinessActivityRestEndPoint businessActivities;

	@Autowired
	private BusinessViewRestEndPoint businessViews;

	@Autowired
	private ModuleRestEndPoint modules;

	@Autowired
	private GeoViewRestEndPoint geoViews;

	@Autowired
	private DataIntegrityViolationExceptionMapper integrityMapper;

	@Autowired
	private GateRestEndPoint gates;

	@Autowired
	private DataRestEndpoint data;

	@Autowired
	private GateBusinessService gateService;

	/**
	 * Despite its type name, this interceptor is the one that checks X-Client-Version in the last
	 * test.
	 */
	@Autowired
	private SessionInterceptor versionCheck;

	@Autowired
	private AuthenticationBusinessService authentication;

	private StudioSession admin;

	private String token;

	@BeforeEach
	void login() throws Exception {
		admin = authentication.authenticate("admin", "admin", "", false, false);
		token = admin.getToken();
	}

	@Test
	void listsHostsFilteredOrderedAndPaged() throws Exception {
		// A leading "-" sorts descending, so the three matching names come back web, mail, db.
		assertThat(entities(hosts.retrieveHosts(token, List.of("srv-"), NONE, List.of("-name"), 0, 25))).extracting("name")
				.containsExactly("srv-web-01", "srv-mail-01", "srv-db-01");
		// "SRV-" still matches, so the name filter ignores case. Sorted ascending the list is db,
		// mail, web, and paging (1, 1) returns the second entry, srv-mail-01.
		assertThat(entities(hosts.retrieveHosts(token, List.of("SRV-"), NONE, List.of("name"), 1, 1))).extracting("name")
				.containsExactly("srv-mail-01");
		// No match gives status 204 with no entity, so the status is read rather than the
		// collection.
		assertThat(hosts.retrieveHosts(token, List.of("nowhere"), NONE, NONE, 0, 25).getStatus()).isEqualTo(204);
		// The second list filters by status. allSatisfy also passes when no host is down or
		// unreachable.
		assertThat(entities(hosts.retrieveHosts(token, NONE, List.of("down", "unreachable"), NONE, 0, 25)))
				.allSatisfy(host -> assertThat(((Host) host).getStatus().name()).isIn("DOWN", "UNREACHABLE"));
		assertThat(((Host) hosts.retrieveHost(token, 2L).getEntity()).getName()).isEqualTo("srv-web-01");
		// Services of host 2 sorted by name put Cpu before Ping.
		assertThat(((Host) hosts.retrieveHostWithServices(token, 2L, NONE, NONE, List.of("name"), 0, 25).getEntity())
				.getServices()).extracting("name").containsExactly("Cpu", "Ping");
	}

	@Test
	void listsServicesAndGroups() throws Exception {
		// Lowercase "ping" matches the Ping services. Sorted by descending id, the service of
		// srv-mail-01 comes first.
		assertThat(entities(services.retrieveServices(token, List.of("ping"), NONE, List.of("-id"), 0, 25)))
				.extracting("hostName").containsExactly("srv-mail-01", "srv-web-01");
		assertThat(entities(hostGroups.retrieveHostGroups(token, NONE, NONE, 0, 25))).extracting("name").contains("Linux-Servers");
		assertThat(((HostGroup) hostGroups.retrieveHostGroupsWithHosts(token, 1L, NONE, NONE, List.of("id"), 0, 25)
				.getEntity()).getHosts()).extracting("name").containsExactly("srv-web-01", "srv-db-01");
		final HostGroupOverview overview = (HostGroupOverview) hostGroups.retrieveStatistics(token, 1L).getEntity();
		// Each overview maps a status to a count. Host group 1 sums to 2 hosts and 3 services.
		assertThat(overview.getHostOverview().values().stream().mapToInt(Integer::intValue).sum()).isEqualTo(2);
		assertThat(overview.getServiceOverview().values().stream().mapToInt(Integer::intValue).sum()).isEqualTo(3);
		assertThat(((ServiceGroup) serviceGroups.retrieveServiceGroupsWithServices(token, 1L, NONE, NONE, List.of("name"), 0, 25)
				.getEntity()).getServices()).extracting("name").containsExactly("Cpu", "Ping");
		// Service group 1 sums to 2, matching its Cpu and Ping services.
		assertThat(((ServiceGroupOverview) serviceGroups.retrieveStatistics(token, 1L).getEntity()).getServiceOverview()
				.values().stream().mapToInt(Integer::intValue).sum()).isEqualTo(2);
	}

	@Test
	void answersNoContentWithoutMetaServicesBusinessActivitiesModulesOrThumbnail() throws Exception {
		// The stand-in host has no meta-service, no business module and no business activity.
		assertThat(metaServices.retrieveServices(token, NONE, NONE, NONE, 0, 25).getStatus()).isEqualTo(204);
		// Business activities answer with an empty collection instead of 204, so the entity is
		// read.
		assertThat(entities(businessActivities.retrieveBusinessActivities(token, NONE, List.of(), NONE, 0, 25))).isEmpty();
		assertThat(businessViews.retrieveBusinessViews(token, NONE, NONE, 0, 25).getStatus()).isEqualTo(204);
		assertThat(modules.retrievesModules().getStatus()).isEqualTo(204);
		// An unknown md5 gets 204 rather than an error.
		assertThat(data.data(token, "no-such-md5", "").getStatus()).isEqualTo(204);
	}

	@Test
	void listsTheGatesByLabel() throws Exception {
		final String label = "t2-" + UUID.randomUUID();
		final ElementInput input = new ElementInput(-1L, Element.GATE.id, -1, -1L, -1L);
		// Only the label is set, so the gate can be found by it below.
		input.getProperties().put("label", label);
		final long id = gateService.addGates(admin, List.of(input))
				.iterator().next().getId();
		try {
			// The label goes in the second filter list, while the first stays empty.
			assertThat(entities(gates.retrieveGates(token, List.of(), List.of(label), NONE, 0, 25))).extracting("id")
					.containsExactly(id);
			assertThat(((Gate) gates.retrieveGate(token, id).getEntity()).getLabel()).isEqualTo(label);
		} finally {
			// The finally block removes the gate even when an assertion fails.
			gateService.deleteGates(admin, new ArrayList<>(List.of(id)));
		}
	}

	@Test
	void createsReadsUpdatesAndDeletesAGeoView() throws Exception {
		final GeoView view = new GeoView();
		view.setName("t2-" + UUID.randomUUID());
		view.getHostGroupIds().add(1L);
		// The id comes from the created entity. The same view object, now with zoom 7, is then
		// sent as the update.
		final Long id = ((GeoView) geoViews.createGeoView(token, view).getEntity()).getId();
		view.setZoom(7f);
		geoViews.updateGeoView(token, id, view);

		final GeoView read = (GeoView) geoViews.retrieveGeoView(token, id).getEntity();
		assertThat(read.getZoom()).isEqualTo(7f);
		// The host group ids survive the create, update and read round trip.
		assertThat(read.getHostGroupIds()).containsExactly(1L);
		assertThat(entities(geoViews.retrieveGeoViews(token, List.of("name")))).extracting("name").contains(view.getName());
		geoViews.deleteGeoView(token, id);
		// Once the view is deleted, reading it gives 204.
		assertThat(geoViews.retrieveGeoView(token, id).getStatus()).isEqualTo(204);
	}

	@Test
	void answersASecondGeoViewOfTheSameNameWith400() throws Exception {
		final GeoView view = new GeoView();
		view.setName("t2-" + UUID.randomUUID());
		final Long id = ((GeoView) geoViews.createGeoView(token, view).getEntity()).getId();
		try {
			final GeoView twin = new GeoView();
			twin.setName(view.getName());
			// The endpoint lets Spring's exception escape, so the mapper is called by hand to
			// check that it turns the exception into 400.
			assertThatThrownBy(() -> geoViews.createGeoView(token, twin)).isInstanceOfSatisfying(
					DataIntegrityViolationException.class,
					e -> assertThat(integrityMapper.toResponse(e).getStatus()).isEqualTo(400));
		} finally {
			geoViews.deleteGeoView(token, id);
		}
	}

	@Test
	void refusesUnknownSessionsSortKeysAndNegativePaging() {
		// An unknown token is refused before any query, with a 403 response.
		assertThatThrownBy(() -> hosts.retrieveHosts("unknown", NONE, NONE, NONE, 0, 25))
				.isInstanceOfSatisfying(WebApplicationException.class, e -> assertThat(e.getResponse().getStatus()).isEqualTo(403));
		assertThatThrownBy(() -> hosts.retrieveHosts(token, NONE, NONE, List.of("color"), 0, 25))
				.isInstanceOf(IllegalArgumentException.class);
		assertThatThrownBy(() -> hosts.retrieveHosts(token, NONE, NONE, NONE, -1, 25))
				.isInstanceOf(IllegalArgumentException.class);
	}

	@Test
	void letsOnlyCompatibleClientVersionsThrough() {
		// A compatible version passes on a v2 path, and the serverVersion path passes with no
		// header at all.
		versionCheck.handleMessage(request("/centreon-studio/services/rest/v2/hosts/", "1.0.7"));
		versionCheck.handleMessage(request("/centreon-studio/services/rest/authentication/serverVersion", null));

		// null leaves the header out. Both a missing header and version 1.1.0 get 406.
		for (final String version : new String[] { null, "1.1.0" }) {
			assertThatThrownBy(() -> versionCheck.handleMessage(request("/centreon-studio/services/rest/v2/hosts/", version)))
					.isInstanceOfSatisfying(WebApplicationException.class, e -> assertThat(e.getResponse().getStatus()).isEqualTo(406));
		}
	}

	private static Collection<?> entities(final Response response) {
		return (Collection<?>) response.getEntity();
	}

	/**
	 * Builds a CXF message holding a mock servlet request under "HTTP.REQUEST", the key CXF uses
	 * for the servlet request. The interceptor reads the path and the header from it.
	 */
	private static Message request(final String uri, final String clientVersion) {
		final MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		if (clientVersion != null) {
			request.addHeader("X-Client-Version", clientVersion);
		}
		final Message message = new MessageImpl();
		message.put("HTTP.REQUEST", request);
		return message;
	}
}
