/*
 * Formats a host comment line: host name, persistent flag, author and comment, in that order. No
 * default is given to persistent, so an absent flag is written as "null".
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public class CommandHostAddComment extends Command {

  @Override
  public String generateCommandLine(final Map<String, String> properties) {
    final StringBuilder command = new StringBuilder();

    command.append("ADD_HOST_COMMENT;");
    command.append(properties.get("hostName"));
    command.append(";");
    command.append(properties.get("persistent"));
    command.append(";");
    command.append(properties.get("author"));
    command.append(";");
    command.append(properties.get("comment"));
    return command.toString();
  }

}
