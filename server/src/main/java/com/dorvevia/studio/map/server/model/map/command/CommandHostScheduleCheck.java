/*
 * Formats a host check request for the current time.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostScheduleCheck extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("SCHEDULE_HOST_CHECK;");
    command.append(properties.get("hostName"));
    command.append(";");
    // The time is read when the line is built, in whole seconds, not taken from any caller
    // property.
    command.append(System.currentTimeMillis() / 1000);
    return command.toString();
  }

}
