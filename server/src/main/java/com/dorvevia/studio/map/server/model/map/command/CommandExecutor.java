/*
 * A command descriptor tied to one element. The caller picks the type, the id is always 1, and
 * elementId is stored alongside the name.
 */
package com.dorvevia.studio.map.server.model.map.command;

import com.dorvevia.studio.map.server.model.Model;

public class CommandExecutor extends CommandDescriptor implements Model {
  private final Long elementId;

  public CommandExecutor(final int type, final Long elementId, final String name) {
    super(type, 1L, name);
    this.elementId = elementId;
  }

  public Long getElementId() {
    return elementId;
  }
}
