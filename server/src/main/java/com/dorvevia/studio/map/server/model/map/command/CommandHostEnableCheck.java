/*
 * Formats the line that enables checks on a host from hostName alone, e.g. ENABLE_HOST_CHECK;web1.
 * A missing name prints as "null".
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostEnableCheck extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("ENABLE_HOST_CHECK");
    command.append(";");
    command.append(properties.get("hostName"));
    return command.toString();
  }

}
