/*
 * Formats the line that deletes one host downtime, identified only by its id.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostRemoveDowntime extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DEL_HOST_DOWNTIME;");
    Long id = Long.parseLong(properties.get("downtimeId"));
    // Keeps the low 32 bits, the downtime's own id under its poller. A missing or non-numeric id
    // makes parseLong throw NumberFormatException.
    id = id & 0xFFFFFFFFL;
    command.append(id);
    return command.toString();
  }

}
