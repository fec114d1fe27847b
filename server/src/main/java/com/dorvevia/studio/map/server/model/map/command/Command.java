/*
 * Base of every command. generateJSONCommand wraps the line a subclass builds in a JSON object
 * that also carries the poller id and a timestamp in seconds. Before the subclass reads the
 * properties, every value is cleaned in place so that it cannot break the line format.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

import org.json.JSONObject;

public abstract class Command {

  private static final String POLLER_ID = "poller_id";
  private static final String TIMESTAMP = "timestamp";
  private static final String COMMAND = "command";
  private static final String COMMENT = "comment";

  private static JSONObject initJson(final String pollerId) {
    final JSONObject json = new JSONObject();

    json.put(POLLER_ID, pollerId);
    // Whole seconds since the epoch; for example, 1700000000123 ms gives 1700000000.
    json.put(TIMESTAMP, System.currentTimeMillis() / 1000);
    return json;
  }

  /**
   * The caller's map is changed: cleaned values replace the originals before generateCommandLine
   * reads them, and some subclasses add keys afterwards. The poller id is read before cleaning.
   */
  public JSONObject generateJSONCommand(final Map<String, String> properties) {
    final JSONObject json = initJson(properties.get("pollerId"));

    for (final Map.Entry<String, String> entry : properties.entrySet()) {
      final String value = entry.getValue();
      final String argument = toArgument(entry.getKey(), value);
      // Only values that changed are written back. Null values stay null, and a subclass that
      // appends one writes the text "null".
      if (value != null && !value.equals(argument)) {
        entry.setValue(argument);
      }
    }
    json.put(COMMAND, generateCommandLine(properties));
    return json;
  }

  // Arguments are separated by ';' and a command ends at the line end;
  // only the comment, always the last argument, may hold ';'.
  private static String toArgument(final String key, final String value) {
    if (value == null) {
      return null;
    }
    // Example: under key "hostName", the value "a;b\nc" becomes "a b c"; under key "comment", it
    // becomes "a;b c".
    String argument = value.replace('\r', ' ').replace('\n', ' ');
    if (!COMMENT.equals(key)) {
      argument = argument.replace(';', ' ');
    }
    return argument;
  }

  public abstract String generateCommandLine(final Map<String, String> properties);
}
