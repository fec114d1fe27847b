package com.dorvevia.studio.map.server.service;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;

class ResourceJobsTest extends ASoapJobTest {

	@Autowired
	private ResourcePortTypeImpl resources;

	@Autowired
	private AuthenticationBusinessService authentication;

	@Test
	void explore() throws Exception {
		for (String user : List.of("admin", "operator")) {
			callWithSession(authentication.authenticate(user, user, "", false, false).getToken());
			System.out.println("XX " + user + " pollers " + dump(resources.getPollers(null, true)));
			System.out.println("XX " + user + " hosts " + dump(resources.getHosts(null, true)));
			System.out.println("XX " + user + " hg " + dump(resources.getHostGroups(null, true)));
			System.out.println("XX " + user + " svc " + dump(resources.getServices(null)));
			System.out.println("XX " + user + " sg " + dump(resources.getServiceGroups(null, true)));
			System.out.println("XX " + user + " meta " + dump(resources.getMetaServices(null, true)));
			System.out.println("XX " + user + " ba " + dump(resources.getBas(null, true)));
			System.out.println("XX " + user + " host2 " + dump(resources.getHosts(List.of(2L, 3L), false)));
		}
	}

	static String dump(List<? extends com.dorvevia.studio.map.resource.ResourceDto> l) {
		StringBuilder b = new StringBuilder();
		for (var d : l) {
			b.append("\n   id=").append(d.getId()).append(" type=").append(d.getType());
			for (var p : d.getProperties()) b.append(" ").append(p.getKey()).append("=").append(p.getValue());
		}
		return b.toString();
	}
}
