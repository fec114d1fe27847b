/*
 * Holds the remote monitoring server's base address and credentials from configuration, and builds
 * the URLs of its web-service actions from them. Every URL starts from getCentreonUrl, so the
 * trimming and path suffix apply the same way to all of them.
 */
package com.dorvevia.studio.map.server.business.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CentreonApiProperties {

	public final static String CENTREON_AUTH_HEADER = "centreon-auth-token";
	public final static String CENTREON_REFERER_HEADER = "Referer";

	/**
	 * Action names are appended directly after this prefix, which already ends with "action=".
	 */
	private final static String WS_URL = "/api/index.php?action=";
	private final static String CENTREON_AUTH_URL = "authenticate";
	private final static String COMMAND_URL = "send&object=centreon_monitoring_externalcmd";
	private final static String METRIC_URL = "metricsDataByService&object=centreon_metric";
	private final static String LICENSE_MANAGER_URL = "/api/index.php?object=centreon_license_manager&action=licenseValid&productName=map";

	@Value("${centreon.url}")
	private String centreonUrl;

	@Value("${centreon.path:/centreon}")
	private String centreonPath;

	@Value("${centreon.user}")
	private String centreonUser;

	@Value("${centreon.pwd}")
	private String centreonPwd;

	public String getCentreonUrl() {
		return centreonUrl.trim() + centreonPath.trim();
	}

	public String getAuthenticationWSUrl() {
		return getCentreonUrl() + WS_URL + CENTREON_AUTH_URL;
	}

	public String getCommandWSUrl() {
		return getCentreonUrl() + WS_URL + COMMAND_URL;
	}

	public String getMediaPath(String directory, String image) {
		return getCentreonUrl() + "/img/media/" + directory + "/" + image;
	}

	/**
	 * Parameters are appended without URL encoding. Host and service ids are joined as
	 * host_service, e.g. host 12 and service 7 give "&ids=12_7".
	 */
	public String getMetricWSUrl(int startDate, int endDate, int nbPoints, long centreonHostId, long centreonServiceId) {
		StringBuilder sb = new StringBuilder();
		sb.append(getCentreonUrl());
		sb.append(WS_URL);
		sb.append(METRIC_URL);

		sb.append("&end=");
		sb.append(endDate);
		sb.append("&start=");
		sb.append(startDate);
		sb.append("&rows=");
		sb.append(nbPoints);
		sb.append("&ids=");
		sb.append(centreonHostId);
		sb.append("_");
		sb.append(centreonServiceId);

		return sb.toString();
	}

	public String getLicenseManagerUrl() {
		// The license URL carries its own full query string and does not use WS_URL.
		return getCentreonUrl() + LICENSE_MANAGER_URL;
	}

	public String getPassword() {
		// Credentials are trimmed on every read; a missing property fails at startup because these
		// keys have no default.
		return centreonPwd.trim();
	}

	public String getUser() {
		return centreonUser.trim();
	}
}
