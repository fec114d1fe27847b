/*
 * Formats the line that clears a service acknowledgement, naming the service by host and service
 * name, e.g. REMOVE_SVC_ACKNOWLEDGEMENT;web1;http.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceRemoveAcknowledgement extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("REMOVE_SVC_ACKNOWLEDGEMENT;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
    return command.toString();
  }

}
