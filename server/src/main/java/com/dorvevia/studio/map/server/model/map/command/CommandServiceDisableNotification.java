/*
 * Formats the line that stops notifications for one service. Both hostName and serviceName are
 * read, and a missing one prints as "null".
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceDisableNotification extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DISABLE_SVC_NOTIFICATIONS;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
    return command.toString();
  }

}
