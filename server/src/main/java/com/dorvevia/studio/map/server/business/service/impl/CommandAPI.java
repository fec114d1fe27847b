/*
 * Sends batches of JSON command objects to the Centreon command web service by HTTP POST,
 * authenticating with a token from the authentication service. executeCommands wraps the list as
 * {"commands": [...]}. On first use it fetches a token and caches it in a field that all later
 * calls share, then passes the connection to sendCommands. When the server answers 401 or 403, it
 * refreshes the token on a fresh connection and sends the same payload once more.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.config.CentreonApiProperties;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

public class CommandAPI extends AComponent {

  @Autowired private AuthenticationBusinessService authenticationBusinessService;

  @Autowired private CentreonApiProperties centreon;

  /**
   * Cached token reused across calls; empty means none has been fetched yet, so the first
   * executeCommands call authenticates before posting.
   */
  private String authToken = "";

  public void executeCommands(List<JSONObject> commands) throws Exception {

    // An empty list returns before any connection is opened, so no token is fetched and nothing is
    // posted.
    if (commands.isEmpty()) {
      return;
    }

    URL url = new URL(centreon.getCommandWSUrl());
    HttpURLConnection con = (HttpURLConnection) url.openConnection();
    con.setDoInput(true);
    con.setDoOutput(true);
    con.setRequestMethod("POST");
    con.setRequestProperty("Content-Type", "application/json");

    if (authToken.isEmpty()) {
      updateToken(con);
    }

    con.setRequestProperty("centreon-auth-token", authToken);

    JSONArray jsonArray = new JSONArray();
    for (JSONObject json : commands) {
      jsonArray.put(json);
    }

    JSONObject globalJson = new JSONObject();
    globalJson.put("commands", jsonArray);
    // Only 401 and 403 trigger a retry; any final status other than 200 is raised to the caller.
    int result = sendCommands(globalJson, con);
    // Error with the token
    if (result == 401 || result == 403) {
      // A connection that already got its response cannot be reused
      con = (HttpURLConnection) url.openConnection();
      con.setDoInput(true);
      con.setDoOutput(true);
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "application/json");
      updateToken(con);
      result = sendCommands(globalJson, con);
    }
    if (result != HttpURLConnection.HTTP_OK) {
      throw new IOException("Centreon command service returned error code: " + result);
    }
  }

  /**
   * Replaces the cached token for all later calls as well as setting the header on this
   * connection.
   */
  private void updateToken(HttpURLConnection con) throws Exception {
    authToken = authenticationBusinessService.authenticateWithInternalUser();
    con.setRequestProperty("centreon-auth-token", authToken);
  }

  private int sendCommands(JSONObject globalJson, HttpURLConnection con) throws IOException {

    try (OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream())) {
      wr.write(globalJson.toString());
      wr.flush();
    }

    StringBuilder sb = new StringBuilder();
    // getResponseCode completes the request; a 200 body is read line by line and logged at trace
    // level, and any other code is logged as an error and returned without throwing.
    int httpResult = con.getResponseCode();
    if (httpResult == HttpURLConnection.HTTP_OK) {
      try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
        String line = null;
        while ((line = br.readLine()) != null) {
          sb.append(line);
          sb.append("\n");
        }
        br.close();
        logger.trace("Response from Centreon server: " + sb.toString());
      } catch (IOException e) {
        logger.error("Error while getting response from Centreon server", e);
        throw e;
      }
    } else {
      logger.error(
          "Centreon server returned error code: "
              + httpResult
              + ".\n Response is: "
              + con.getResponseMessage());
      con.disconnect();
    }

    return httpResult;
  }
}
