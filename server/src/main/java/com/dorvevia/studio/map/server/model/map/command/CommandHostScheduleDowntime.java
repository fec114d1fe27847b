/*
 * Formats a host downtime line. Flexible "1" gives fixed 0 and keeps the caller's duration; any
 * other value, or none, gives fixed 1 with duration 0. The field after fixed is always "0".
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostScheduleDowntime extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {

    // Writes into the caller's map after cleaning has run. For example, flexible "1" with duration
    // "3600" gives …;0;0;3600;…, while an absent flexible gives …;1;0;0;….
    if (properties.containsKey("flexible") && "1".equals(properties.get("flexible"))) {
      properties.put("fixed", "0");
    } else {
      properties.put("fixed", "1");
      properties.put("duration", "0");
    }

    final StringBuilder command = new StringBuilder();

    command.append("SCHEDULE_HOST_DOWNTIME;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("startTime"));
    command.append(";");
    command.append(properties.get("endTime"));
    command.append(";");
    command.append(properties.get("fixed"));
    command.append(";");
    command.append("0");
    command.append(";");
    command.append(properties.get("duration"));
    command.append(";");
    command.append(properties.get("author"));
    command.append(";");
    command.append(properties.get("comment"));
    return command.toString();
  }

}
