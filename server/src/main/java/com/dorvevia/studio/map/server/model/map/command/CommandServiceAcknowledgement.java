/*
 * Formats a service acknowledgement line. It matches the host form but adds serviceName right
 * after hostName.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceAcknowledgement extends AbstractAcknowledgmentCommand {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    // Absent flags become "true" before being read. For example, web1, http, admin and down give
    // ACKNOWLEDGE_SVC_PROBLEM;web1;http;true;true;true;admin;down.
    addDefaultProperties(properties);
    final StringBuilder command = new StringBuilder();

    command.append("ACKNOWLEDGE_SVC_PROBLEM;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
    command.append(";");
    command.append(properties.get("sticky"));
    command.append(";");
    command.append(properties.get("notify"));
    command.append(";");
    command.append(properties.get("persistent"));
    command.append(";");
    command.append(properties.get("author"));
    command.append(";");
    command.append(properties.get("comment"));
    return command.toString();
  }

}
