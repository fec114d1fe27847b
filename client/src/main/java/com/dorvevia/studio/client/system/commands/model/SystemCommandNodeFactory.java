/*
 * Maps the system command type to SystemCommand's constructor, so the factory creates those nodes.
 */
package com.dorvevia.studio.client.system.commands.model;

import com.dorvevia.studio.client.model.node.NodeFactory;

public class SystemCommandNodeFactory extends NodeFactory {

  public SystemCommandNodeFactory() {
    registerType(SystemCommandTypes.SYSTEM_COMMAND, SystemCommand::new);
  }

}
