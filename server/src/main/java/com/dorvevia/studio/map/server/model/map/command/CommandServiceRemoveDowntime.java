/*
 * Formats the line that deletes one service downtime by its id alone, with no host or service
 * name.
 */
package com.dorvevia.studio.map.server.model.map.command;

import com.dorvevia.studio.map.server.model.StudioId;

import java.util.Map;

public class CommandServiceRemoveDowntime extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DEL_SVC_DOWNTIME;");
    Long id = Long.parseLong(properties.get("downtimeId"));
    // The downtime's own id, which the id merges with its poller's. A missing id makes parseLong
    // throw.
    id = (long) StudioId.unmergeService(id);
    command.append(id);
    return command.toString();
  }

}
