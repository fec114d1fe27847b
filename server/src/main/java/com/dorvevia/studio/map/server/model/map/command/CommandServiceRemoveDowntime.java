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
    // Keeps only the low 16 bits; for example, 70000 becomes 4464. A missing id makes parseLong
    // throw.
    id = id & 0x0000FFFF;
    command.append(id);
    return command.toString();
  }

}
