/*
 * Fetches time-series graph data for one monitored service from the Centreon REST API and turns it
 * into a Graph model. getGraph decodes the packed service ID, looks up the real Centreon host and
 * service IDs in the repository registry, builds the metric URL and passes it to readJsonFromUrl
 * with the cached token. readJsonFromUrl does an HTTP GET, re-authenticates once on 401 or 403,
 * and returns the first object of the JSON array reply, or null for any other failure status.
 * jsonToGraph converts that object's "data" and "times" arrays into metrics and timestamps, and
 * getGraph may then filter the metrics by label.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.config.CentreonApiProperties;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.GraphService;
import com.dorvevia.studio.map.server.business.service.model.Graph;
import com.dorvevia.studio.map.server.business.service.model.GraphMetric;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.resource.MetaResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Provides graph services relying upon Centreon REST API.
 */
public class GraphServiceImpl extends ATransactionalComponent implements GraphService {
    
    private static final Logger log = LoggerFactory.getLogger(GraphServiceImpl.class);

    /**
     * Builds the metric web-service URL from the date range, point count and resolved Centreon
     * IDs.
     */
    @Autowired
    private CentreonApiProperties centreon;

    /**
     * Gives access to the service and meta-service repositories that map a studio service ID to
     * Centreon IDs.
     */
    @Autowired
    private RepositoryRegistery registry;

    /**
     * Source of the internal-user token, used both for the first call and for the single retry
     * after a 401 or 403.
     */
    @Autowired
    private AuthenticationBusinessService authenticationBusinessService;

    /**
     * Convert jsonObject data to Graph model object.
     *
     * @param json            json data.
     * @param centreonHostId  centreon host id.
     * @param centreonServiceId centreon service id.
     * @return graph.
     */
    private static Graph jsonToGraph(JSONObject json, long centreonHostId, long centreonServiceId) {

        // The reply must hold a "data" array of metric objects; org.json throws JSONException if
        // it is missing, and getGraph does not catch that.
        final JSONArray jsonData = json.getJSONArray("data");
        final List<GraphMetric> metrics = new ArrayList<>(jsonData.length());
        for (int i = 0; i < jsonData.length(); i++) {
            final JSONObject jsonMetric = jsonData.getJSONObject(i);
            final JSONArray jsonDatas = jsonMetric.getJSONArray("data");
            final List<Double> datas = new ArrayList<>(jsonDatas.length());
            for (int j = 0; j < jsonDatas.length(); j++) {
                // JSON nulls stay null instead of being dropped, so every value keeps its index;
                // for example [1.5, null, 2] becomes [1.5, null, 2.0].
                datas.add(j, jsonDatas.isNull(j) ? null : jsonDatas.getDouble(j));
            }
            final GraphMetric metric = new GraphMetric(datas);
            // unit, type, color and negative are required: a missing key throws JSONException and
            // aborts the whole conversion.
            metric.setUnit(jsonMetric.getString("unit"));
            metric.setType(jsonMetric.getString("type"));
            metric.setColor(jsonMetric.getString("color"));
            metric.setNegative(jsonMetric.getBoolean("negative"));

            final String metricLabel = jsonMetric.getString("label");
            metric.setLabel(metricLabel);
            // metric_name is optional; when it is absent, the label read just above is used as the
            // metric name instead.
            try {
                metric.setMetricName(jsonMetric.getString("metric_name"));
            } catch (JSONException e) {
                log.warn("Cannot find 'metric_name' field in Centreon Graph API response "
                        + "due to incompatible Centreon version, for service {} of host {}. "
                        + "Problems due to curve renaming could occur. Please update Centreon "
                        + "to the latest bugfix version to fully enjoy graphs.", centreonServiceId, centreonHostId);
                metric.setMetricName(metricLabel);
            }

            metrics.add(metric);
        }

        // Timestamps are read as longs; their count is not checked against the length of any
        // metric's data list.
        final JSONArray jsonTimes = json.getJSONArray("times");
        final List<Long> times = new ArrayList<>(jsonTimes.length());
        for (int i = 0; i < jsonTimes.length(); i++) {
            times.add(i, jsonTimes.getLong(i));
        }
        return new Graph(centreonHostId, centreonServiceId, times, metrics);
    }

    /**
     * Empty until the first getGraph call fills it; any blank value triggers a new internal-user
     * authentication.
     */
    private String token = "";

    @Override
    public Graph getGraph(StudioSession session, long serviceId, int startDate, int endDate, int points,
            List<String> soughtLabels)
            throws RepositoryException, IOException, Exception {
        // Lazy authentication, so no request is made to Centreon before the first graph is asked
        // for.
        if (StringUtils.isNullEmptyOrBlank(token)) {
            token = authenticationBusinessService.authenticateWithInternalUser();
        }
        // The studio service ID packs the host ID into the upper 32 bits and the service ID into
        // the lower 32; for example 21474836492 = (5 << 32) + 12 gives host 5 here and service 12
        // on the next line.
        long centreonHostId = (serviceId - (int) serviceId) >> 32;
        // Subtracting the shifted host part leaves the service ID, negative ones included.
        long centreonServiceId = serviceId - (centreonHostId << 32);
        // If the service is a meta service, host ID is 0
        boolean serviceIsMeta = centreonHostId == 0;
        // The decoded IDs only choose the repository; in both branches they are replaced by the
        // IDs stored on the resource, and those are what get sent to Centreon.
        if (serviceIsMeta) {
            // needs to retrieve the right Centreon IDs
            final IModelRepository<MetaResource> repository = this.registry.getRepository(Resource.META_SERVICE);
            final MetaResource service = repository.getById(serviceId);
            centreonHostId = service.getCentreonMetaHostId();
            centreonServiceId = service.getAssociatedServiceId().get();
        } else {
            final IModelRepository<ServiceResource> repository = this.registry.getRepository(Resource.SERVICE);
            final ServiceResource service = repository.getById(serviceId);
            centreonHostId = service.getCentreonHostId();
            centreonServiceId = service.getCentreonServiceId();
        }

        // Both the meta and normal branches end here with resolved Centreon IDs.
        final String metricUrl = centreon.getMetricWSUrl(startDate, endDate, points, centreonHostId, centreonServiceId);
        try {
            // withRetry is true so that an expired token gets one re-authentication before the
            // call gives up.
            final JSONObject result = readJsonFromUrl(metricUrl, this.token, true);
            // Null covers an auth failure after the retry, any non-200 status and a failed stream
            // read, so callers get null rather than an exception in those cases.
            if (result == null) {
                return null;
            }
            final Graph graph = jsonToGraph(result, centreonHostId, centreonServiceId);
            // A null or empty label list keeps every metric.
            if (soughtLabels != null && !soughtLabels.isEmpty()) {
                graph.keepOnlyMetricsWith(soughtLabels);
            }
            return graph;
        } catch (IOException e) {
            // The original IOException is only logged; the new one thrown below carries just the
            // resolved host and service IDs in its message.
            logger.error("Error while getting graph: ", e);
            throw new IOException(" hostId: " + centreonHostId + " | serviceId: " + centreonServiceId);
        }
    }

    /**
     * Read json from url using HTTP GET.
     *
     * @param url       URL to read.
     * @param token     Centreon authentication token.
     * @param withRetry set to true to retry once with a new session if response is 401 or 403.
     * @return json object.
     * @throws Exception if error occurred.
     */
    private JSONObject readJsonFromUrl(String url, String token, boolean withRetry) throws Exception {
        // URL and token come from getGraph; on a retry this method is called again with a fresh
        // token and withRetry false.
        logger.debug("Call graph API with url {}", url);

        final URL obj = new URL(url);
        // openConnection only prepares the request; nothing is sent until the response code is
        // read below.
        final HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setRequestMethod("GET");

        //add request header
        con.setRequestProperty("User-Agent", "Studio-Map-Server");
        // Centreon reads the session token from this header; a missing or stale token yields 401
        // or 403.
        con.setRequestProperty("centreon-auth-token", token);

        // This call sends the request and blocks until the status line arrives.
        int responseCode = con.getResponseCode();
        logger.debug("API response code {}", responseCode);
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED
                || responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            con.disconnect();
            // The recursive call passes false, so at most two requests are made for one graph.
            if (withRetry) {
                logger.debug("Invalid centreon session, generating new session ...");
                token = authenticationBusinessService.authenticateWithInternalUser();
                return readJsonFromUrl(url, token, false);
            }
            logger.debug("Invalid centreon session, giving up reading json from url {}", url);
            return null;
        } else if (responseCode != HttpURLConnection.HTTP_OK) {
            logger.debug("Aborting graph retrieval, centreon API returned {} response code for graph url {} ",
                    responseCode, url);
            con.disconnect();
            return null;
        } else {
            // try-with-resources closes the reader and the underlying stream even if parsing
            // fails.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                String inputLine;
                final StringBuilder response = new StringBuilder();

                // readLine strips line breaks, so the lines are joined with nothing between them,
                // which leaves the JSON intact.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                logger.trace("Received data from Centreon graph API {}", response.toString());
                // API return a one element array (with json object containing needed datas)
                final JSONArray array = new JSONArray(response.toString());
                // An empty array makes getJSONObject(0) throw JSONException, which propagates to
                // the caller because only IOException is caught below.
                return array.getJSONObject(0);
            } catch (IOException e) {
                // Read errors return null instead of propagating, so getGraph's IOException
                // handler never sees them.
                logger.error("Error reading input stream for graph retrieval", e);
                return null;
            }
        }

    }
}
