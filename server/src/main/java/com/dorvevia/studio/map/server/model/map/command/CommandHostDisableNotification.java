/*
 * Formats the line that turns notifications off for one host, taking only hostName. A missing name
 * is written as "null".
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostDisableNotification extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DISABLE_HOST_NOTIFICATIONS");
    command.append(";");
    command.append(properties.get("hostName"));
    return command.toString();
  }

}
