/*
 * Formats a host acknowledgement line from hostName, the three flags, author and comment, in that
 * order.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostAcknowledgement extends AbstractAcknowledgmentCommand {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    // Absent flags get "true" before being read. For example, host web1, author admin and comment
    // down give ACKNOWLEDGE_HOST_PROBLEM;web1;true;true;true;admin;down.
    addDefaultProperties(properties);
    final StringBuilder command = new StringBuilder();

    command.append("ACKNOWLEDGE_HOST_PROBLEM;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("sticky"));
    command.append(";");
    command.append(properties.get("notify"));
    command.append(";");
    command.append(properties.get("persistent"));
    command.append(";");
    command.append(properties.get("author"));
    command.append(";");
    command.append(properties.get("comment"));
    return command.toString();
  }

}
