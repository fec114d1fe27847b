/*
 * Formats a service downtime line in the host layout, with serviceName added after hostName.
 * Flexible "1" sets fixed to 0 and keeps the caller's duration; anything else sets fixed to 1 and
 * duration to 0.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceScheduleDowntime extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    // These values go into the caller's map after cleaning and overwrite any fixed or duration
    // given. For example, an absent flexible gives …;1;0;0;author;comment.
    if (properties.containsKey("flexible") && "1".equals(properties.get("flexible"))) {
      properties.put("fixed", "0");
    } else {
      properties.put("fixed", "1");
      properties.put("duration", "0");
    }

    final StringBuilder command = new StringBuilder();

    command.append("SCHEDULE_SVC_DOWNTIME;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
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
