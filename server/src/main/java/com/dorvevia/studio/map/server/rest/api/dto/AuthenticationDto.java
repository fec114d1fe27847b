/*
 * A JSON DTO carrying a login, a studio session and a JWT token; null fields are left out of the
 * output and unknown incoming properties are ignored.
 */
package com.dorvevia.studio.map.server.rest.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@Getter
@Setter
public class AuthenticationDto {

	private String login;
	private String studioSession;
	private String jwtToken;

}
