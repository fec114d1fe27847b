/*
 * Formats the line that disables checks for one service, identified by host name and service name,
 * e.g. DISABLE_SVC_CHECK;web1;http.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceDisableCheck extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DISABLE_SVC_CHECK;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
    return command.toString();
  }

}
