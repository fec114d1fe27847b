/*
 * Formats a forced host check for the current time in whole seconds, e.g.
 * SCHEDULE_FORCED_HOST_CHECK;web1;1700000000.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostScheduleForcedCheck extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("SCHEDULE_FORCED_HOST_CHECK;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(System.currentTimeMillis() / 1000);
    return command.toString();
  }

}
