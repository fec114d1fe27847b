/*
 * Base for the acknowledgement commands, giving them one shared step that fills in the sticky,
 * persistent and notify flags the caller left out.
 */
package com.dorvevia.studio.map.server.model.map.command;

import java.util.Map;

public abstract class AbstractAcknowledgmentCommand extends Command {

  /**
   * Each absent flag is set to "true". A key mapped to null counts as absent. The caller's map is
   * changed in place, so later readers see the defaults too.
   */
  protected static final void addDefaultProperties(Map<String, String> properties) {
    if (properties.get("sticky") == null) {
      properties.put("sticky", Boolean.TRUE.toString());
    }
    if (properties.get("persistent") == null) {
      properties.put("persistent", Boolean.TRUE.toString());
    }
    if (properties.get("notify") == null) {
      properties.put("notify", Boolean.TRUE.toString());
    }
  }
}
