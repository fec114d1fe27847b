/*
 * A JSON DTO carrying the credentials of a login request; unknown incoming properties are ignored.
 */
package com.dorvevia.studio.map.server.rest.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class AccountDto {

	private String login;
	private String password;

}
