/*
 * Removes downtimes from monitored elements by turning each downtime on a command's target into
 * its own command. Each resulting command carries the DOWNTIME_ID read from the matching downtime
 * on the source element. createRecursiveCommands walks the hierarchy depth-first, giving each
 * child its own copy of the command. A child copy is linked to each of the child's downtimes that
 * some command already in the list holds. isFlagged marks nodes that have at least one downtime
 * relation.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class RemoveDowntimeAction extends AMonitoringAction {

  // Tells whether one of the commands already holds the given downtime
  private static boolean contains(INode downtime, List<INodeRelation> commands) {
    for (INodeRelation command : commands) {
      for (INodeRelation downtimeRelations : command.getTarget().getRelations(StatusTypes.DOWNTIME)) {
        if (downtime.equals(downtimeRelations.getTarget())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the element's own instance of a downtime that is equal to the given one, or null when
   * the element has no such DOWNTIME relation.
   */
  private static INode findDowntime(INode element, INode downtime) {
    for (INodeRelation downtimeRelation : element.getRelations(StatusTypes.DOWNTIME)) {
      if (downtimeRelation.getTarget().equals(downtime)) {
        return downtimeRelation.getTarget();
      }
    }
    return null;
  }

  public RemoveDowntimeAction(IRepository input, IRepository commandRepositoryDecorator, IEclipseContext context) {
    super(MonitoringMessages.removeDowntimeAdd, input, commandRepositoryDecorator, context);
  }

  @Override
  protected void addToRepository(List<INodeRelation> commandRelations) {
    // The size is only an initial capacity; the list can end up larger or smaller than the input.
    List<INodeRelation> actualRelations = new ArrayList<>(commandRelations.size());
    for (INodeRelation commandRelation : commandRelations) {
      // One command copy is made per downtime, so a command whose target holds two downtimes found
      // on the source yields two relations, and a target with no downtimes yields none.
      Collection<INodeRelation> downtimeRelations = commandRelation.getTarget().getRelations(StatusTypes.DOWNTIME);
      for (INodeRelation downtimeRelation : downtimeRelations) {
        INode actualCommand = INodeUtils.copy(commandRelation.getTarget(), false, false, commandRepository);
        // We reference the actual downtime ID corresponding to current downtime
        INode actualDowntime = findDowntime(commandRelation.getSource(), downtimeRelation.getTarget());
        // Downtimes that the source element does not hold are dropped without producing a command.
        if (actualDowntime != null) {
          actualCommand.addPropertyValue(StatusPropertyDescriptors.DOWNTIME_ID,
            actualDowntime.getProperty(StatusPropertyDescriptors.DOWNTIME_ID));
          actualRelations.add(NodeRelationFactories.INSTANCE.create(commandRelation.getSource(), actualCommand));
        }
      }
    }
    super.addToRepository(actualRelations);
  }

  @Override
  protected void createRecursiveCommands(INode source, INodeRelation commandRelation, List<INodeRelation> commands) {
    for (INodeRelation relation : source.getRelations(ElementTypes.RELATION_HIERARCHY,
      ElementTypes.RELATION_HIERARCHY_GRAPHIC)) {
      INode copiedCommand = INodeUtils.copy(commandRelation.getTarget(), false, false, commandRepository);
      INodeRelation copiedRelation = NodeRelationFactories.INSTANCE.create(relation.getTarget(), copiedCommand);

      // The copy is added before the downtime check, so the list searched by contains already
      // includes this child's own relation.
      commands.add(copiedRelation);

      for (INodeRelation downtimeRelation : relation.getTarget().getRelations(StatusTypes.DOWNTIME)) {
        if (contains(downtimeRelation.getTarget(), commands)) {
          // The downtime is copied into the repository of the original downtime, not into the
          // command repository, before being linked to the copied command.
          INode copiedDowntime = INodeUtils
            .copy(downtimeRelation.getTarget(), true, true, downtimeRelation.getTarget().getRepository());
          copiedCommand.addRelation(NodeRelationFactories.INSTANCE.create(copiedCommand, copiedDowntime));
        }
      }

      createRecursiveCommands(relation.getTarget(), commandRelation, commands);
    }
  }

  protected String getImageDescriptorPath() {
    return "platform:/plugin/com.dorvevia.studio.map.client.elements/img/flags/downtime-16.png";
  }

  @Override
  protected TypeDescriptor getType() {
    return MonitoringTypes.COMMAND_REMOVE_DOWNTIME;
  }

  @Override
  protected Boolean isFlagged(INode target) {
    return !target.getRelations(StatusTypes.DOWNTIME).isEmpty();
  }

}
