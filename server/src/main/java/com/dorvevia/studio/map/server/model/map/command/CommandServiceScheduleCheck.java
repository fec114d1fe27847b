/*
 * Formats a service check request for now: hostName, serviceName, then the seconds since the epoch
 * read when the line is built, e.g. SCHEDULE_SVC_CHECK;web1;http;1700000000.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceScheduleCheck extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("SCHEDULE_SVC_CHECK;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
    command.append(";");
    command.append(System.currentTimeMillis() / 1000);
    return command.toString();
  }

}
