/*
 * Formats the line that clears a host's acknowledgement; hostName is the only property read.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostRemoveAcknowledgement extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("REMOVE_HOST_ACKNOWLEDGEMENT;");
    command.append(properties.get("hostName"));
    return command.toString();
  }

}
