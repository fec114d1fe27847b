/*
 * Schedules a check on monitored elements, applying only to nodes whose type is in
 * COMMANDABLE_TYPES.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;

import org.eclipse.e4.core.contexts.IEclipseContext;

public final class ScheduleCheckAction extends AMonitoringAction {

  public ScheduleCheckAction(IRepository input, IRepository commandRepositoryDecorator, IEclipseContext context) {
    super(MonitoringMessages.scheduleAdd, input, commandRepositoryDecorator, context);
  }

  @Override
  protected TypeDescriptor getType() {
    return MonitoringTypes.COMMAND_SCHEDULE_CHECK;
  }

  @Override
  protected Boolean isFlagged(INode target) {
    return COMMANDABLE_TYPES.contains(target.getType());
  }
}
