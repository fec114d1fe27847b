/*
 * Formats the line that turns notifications on for one service from hostName and serviceName, e.g.
 * ENABLE_SVC_NOTIFICATIONS;web1;http.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceEnableNotification extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("ENABLE_SVC_NOTIFICATIONS;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
    return command.toString();
  }

}
