/*
 * Reads pollers, hosts, groups, services, meta-services and business activities through
 * ResourcePortTypeImpl, checking them against the hosts and services the test database holds. Each
 * port test logs in first, and what the port returns depends on that user's ACL groups: admin and
 * operator see the same hosts, but only admin sees a poller. The severity test skips the port: it
 * calls ResourceBusinessService with a session from AuthenticationBusinessService. Resource names
 * arrive as a "name" property, which the name helper pulls out.
 */
package com.dorvevia.studio.map.server.service;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.assertj.core.groups.Tuple;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.resource.ResourceDto;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.ResourceBusinessService;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.session.StudioSession;

/** Pollers, hosts, groups, services, meta-services and business activities of the host, by the user's ACL groups. */
class ResourceJobsTest extends AResourceJobTest {

	/**
	 * Host 2 sits in the high 32 bits and the service number in the low: (2 << 32) + 2 is
	 * 8589934594, and CPU below is 8589934595. The host test shows both are services of host 2.
	 */
	private static final long PING = (2L << 32) + 2;

	private static final long CPU = (2L << 32) + 3;

	@Autowired
	private ResourcePortTypeImpl resources;

	@Autowired
	private ResourceBusinessService business;

	@Autowired
	private AuthenticationBusinessService authentication;

	@Test
	void listsPollersHostsAndGroups() throws Exception {
		logIn("admin");

		// A null id list asks for all pollers the user may see.
		assertThat(resources.getPollers(null, false)).extracting(ResourceJobsTest::name).contains("Central");
		assertThat(resources.getHosts(null, false)).extracting(ResourceDto::getId).contains(2L, 3L, 4L);
		// With true, the host comes back with its services filled in.
		assertThat(resources.getHosts(List.of(2L), true)).singleElement().satisfies(host -> {
			assertThat(name(host)).isEqualTo("srv-web-01");
			assertThat(host.getServices()).extracting(ResourceDto::getId).containsOnly(PING, CPU);
		});
		// Host group 1 holds hosts 2 and 3, and service group 1 holds exactly the two services of
		// host 2.
		assertThat(resources.getHostGroups(List.of(1L), false)).singleElement()
				.satisfies(group -> assertThat(group.getHosts()).containsOnly(2L, 3L));
		assertThat(resources.getServiceGroups(List.of(1L), false)).singleElement()
				.satisfies(group -> assertThat(group.getServices()).containsOnly(PING, CPU));
	}

	@Test
	void listsServicesMetaServicesAndBusinessActivities() throws Exception {
		logIn("admin");

		assertThat(resources.getServices(List.of(PING))).singleElement().satisfies(service -> {
			assertThat(name(service)).isEqualTo("Ping");
			// Among a service's properties is the name of its host.
			assertThat(service.getProperties()).extracting(PropertyDto::getValue).contains("srv-web-01");
		});
		// The stand-in host has neither meta-services nor business activities.
		assertThat(resources.getMetaServices(null, false)).isEmpty();
		assertThat(resources.getBas(null, false)).isEmpty();
	}

	@Test
	void showsAUserOnlyTheResourcesOfItsAclGroups() throws Exception {
		logIn("operator");

		// The operator's group sees hosts 2 to 4 but has no poller_stats action, so no poller.
		assertThat(resources.getPollers(null, false)).isEmpty();
		assertThat(resources.getHosts(null, false)).extracting(ResourceDto::getId).contains(2L, 3L, 4L);
	}

	@Test
	void takesTheSeverityOfAHostFromItsOwnVariableOnly() throws Exception {
		// The session is built directly, so this call bypasses the port and the logIn helper.
		final StudioSession admin = authentication.authenticate("admin", "admin", "", false, false);

		// CRITICALITY_LEVEL is 1 on host 3 itself and 2 on the Cpu service of host 2.
		assertThat(business.getHostList(admin, List.of(2L, 3L)))
				.extracting(IResource::getId, host -> host.getProperties().get("severity"))
				.containsOnly(Tuple.tuple(2L, null), Tuple.tuple(3L, "1"));
	}

	/**
	 * Returns null when a resource has no name property, so such a resource shows as null in an
	 * extracted list.
	 */
	private static String name(final ResourceDto resource) {
		return resource.getProperties().stream().filter(p -> "name".equals(p.getKey())).map(PropertyDto::getValue)
				.findFirst().orElse(null);
	}
}
