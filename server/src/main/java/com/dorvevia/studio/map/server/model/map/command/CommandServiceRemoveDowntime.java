/*
 * Formats the line that deletes one service downtime by its id alone, with no host or service
 * name.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceRemoveDowntime extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DEL_SVC_DOWNTIME;");
    Long id = Long.parseLong(properties.get("downtimeId"));
    // Keeps the low 32 bits, the downtime's own id under its poller. A missing id makes parseLong
    // throw.
    id = id & 0xFFFFFFFFL;
    command.append(id);
    return command.toString();
  }

}
