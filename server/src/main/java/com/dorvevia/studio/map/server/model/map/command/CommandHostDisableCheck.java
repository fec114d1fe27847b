/*
 * Formats the line that disables checks on a host. Unlike the enable form, it appends the author
 * after the host name, e.g. DISABLE_HOST_CHECK;web1;admin.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostDisableCheck extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("DISABLE_HOST_CHECK");
    command.append(";");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("author"));
    return command.toString();
  }

}
