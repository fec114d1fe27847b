/*
 * Body of the licence manager's answer, mapped from JSON by the RestTemplate. Only the "success"
 * flag is read: it decides whether the licence is valid. Other fields of the answer are ignored.
 */
package com.dorvevia.studio.map.server.business.license.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LicenseDto {

	/**
	 * False unless the answer carries "success": true.
	 */
	@JsonProperty("success")
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
