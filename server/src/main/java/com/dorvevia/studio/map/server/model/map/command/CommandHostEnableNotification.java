/*
 * Formats the line that turns notifications back on for one host, using only hostName, e.g.
 * ENABLE_HOST_NOTIFICATIONS;web1.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostEnableNotification extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("ENABLE_HOST_NOTIFICATIONS");
    command.append(";");
    command.append(properties.get("hostName"));
    return command.toString();
  }

}
