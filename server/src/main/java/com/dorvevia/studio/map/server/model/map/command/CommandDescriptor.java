/*
 * A named model object whose id and type are passed on to ModelBusiness. The public constructor
 * fixes the type to StudioType.COMMAND_DESCRIPTOR.id, while subclasses pass their own type.
 */
package com.dorvevia.studio.map.server.model.map.command;

import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

public class CommandDescriptor extends ModelBusiness {
  private final String name;

  public CommandDescriptor(final long id, final String name) {
    this(StudioType.COMMAND_DESCRIPTOR.id, id, name);
  }

  protected CommandDescriptor(final int type, final long id, final String name) {
    super(id, type);
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
