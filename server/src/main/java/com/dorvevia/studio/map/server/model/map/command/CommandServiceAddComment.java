/*
 * Formats a service comment line: hostName, serviceName, persistent, author and comment, in that
 * order. No default is given for persistent, so an absent flag prints as "null".
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandServiceAddComment extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("ADD_SVC_COMMENT;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("serviceName"));
    command.append(";");
    command.append(properties.get("persistent"));
    command.append(";");
    command.append(properties.get("author"));
    command.append(";");
    command.append(properties.get("comment"));
    return command.toString();
  }

}
