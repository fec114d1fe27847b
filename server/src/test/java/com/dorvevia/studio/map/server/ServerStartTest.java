/*
 * Three end-to-end checks against the booted server. The authentication WSDL must be served, a
 * SOAP authenticate call must be answered with a fault, and the REST login of the seed user must
 * return a session token.
 */
package com.dorvevia.studio.map.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/** The server starts with its databases and stand-ins; SOAP stays behind the licence, api/beta logs in. */
class ServerStartTest extends AServerTest {

	@Test
	void publishesTheSoapContracts() {
		// TestRestTemplate resolves the relative path against the server's random port.
		final ResponseEntity<String> wsdl = rest.getForEntity("/services/authentication?wsdl", String.class);

		assertThat(wsdl.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(wsdl.getBody()).contains("authenticationServicePort");
	}

	@Test
	void refusesSoapCallsWhileTheLicenceIsRefused() {
		final HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_XML);
		// The envelope goes out as XML with a client version header; the fault is still expected,
		// because the licence is refused in this set-up.
		headers.add("X-Client-Version", "1.00.0");
		final String envelope = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<a:authenticate xmlns:a=\"http://map.studio.dorvevia.com/authenticationService/\">"
				+ "<login>admin</login><passwordBlowfish>x</passwordBlowfish></a:authenticate></soap:Body></soap:Envelope>";

		final ResponseEntity<String> answer = rest.postForEntity("/services/authentication",
				new HttpEntity<>(envelope, headers), String.class);

		// A SOAP fault travels with HTTP 500; the body must hold a Fault and no
		// authenticateResponse, so no login went through.
		assertThat(answer.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
		assertThat(answer.getBody()).contains("Fault").doesNotContain("authenticateResponse");
	}

	@Test
	@SuppressWarnings("rawtypes")
	void logsTheSeedUserInThroughTheRestApi() {
		// The Map is sent as a JSON body, and the answer is read as a raw Map, so studioSession
		// comes back as a plain JSON string and is cast to String.
		final ResponseEntity<Map> answer = rest.postForEntity("/api/beta/authentication",
				Map.of("login", "admin", "password", "admin"), Map.class);

		assertThat(answer.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(answer.getBody()).containsEntry("login", "admin");
		assertThat((String) answer.getBody().get("studioSession")).isNotBlank();
	}
}
