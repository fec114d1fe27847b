/*
 * Formats the line that deletes one host downtime, identified only by its id.
 */
package com.dorvevia.studio.map.server.model.map.command;

import com.dorvevia.studio.map.server.model.StudioId;

import java.util.Map;

public class CommandHostRemoveDowntime extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DEL_HOST_DOWNTIME;");
    Long id = Long.parseLong(properties.get("downtimeId"));
    // The downtime's own id, which the id merges with its poller's. A missing or non-numeric id
    // makes parseLong throw NumberFormatException.
    id = (long) StudioId.unmergeService(id);
    command.append(id);
    return command.toString();
  }

}
