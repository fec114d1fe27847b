package com.dorvevia.studio.map.server.business.context.drilldown;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.model.v2.inherited.InheritanceRule;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;

/**
 * Propagates status through the element graph. An element's own status map is refreshed by the
 * rule; its inherited status becomes the heaviest filtered status of its children, with their
 * flags merged; and each change climbs to the parents until a parent's inherited status no longer
 * changes. updateElement recomputes the element, and optionally its whole subtree, before
 * climbing. updateParentCutBack refreshes only the own map and then recomputes every parent. The
 * rule is built once, after property injection, and the same settings are copied into static
 * fields of InheritanceRule. Change events are fired with the transaction when one is given.
 */
public class InheritanceEngine extends AComponent {
  /**
   * Null until internalPostConstruct; both public methods dereference it.
   */
  private Rule rule;

  /**
   * Parameters the define computation behaviour
   * - Which status is selected if the status has a Soft/Hard State
   * - How to handle element based on acknowledgement
   * - How to handle element based on downtime
   * - Don't handle element with severity superior than this threshold
   */
  @Value("${drilldown.useHardState:false}")
  private boolean useHardState;
  /**
   * When true, any status carrying the downtime flag is counted as OK by the rule.
   */
  @Value("${drilldown.ignoreElementInDowntime:false}")
  private boolean ignoreElementInDowntime;
  /**
   * When true, any status carrying the acknowledged flag is counted as OK by the rule.
   */
  @Value("${drilldown.ignoreElementAcknowledged:false}")
  private boolean ignoreElementAcknowledged;
  /**
   * The default Integer.MAX_VALUE turns the severity filter off in Rule.
   */
  @Value("${drilldown.ignoreSeveritySuperior:" + Integer.MAX_VALUE + "} ")
  private int ignoreSeveritySuperior;

  /**
   * Update an element status by :
   * - updating ownStatus
   * - updating status of its children if the parameter is true
   * - updating inherited status of its parents if its inherited status has changed
   *
   * @param recursiveModeEnable allow compute of inherited status on children
   */
  public void updateElement(ElementWithContext element, boolean recursiveModeEnable, Transaction transaction) {
    // Update inherited status from own status
    boolean needCutBack = updateElementStatus(rule, element, recursiveModeEnable, transaction);

    // If status map has changed, update elements parents
    if (needCutBack) {
      // Update parents recursively
      impactInheritedStatusOnParentRecursivly(rule, element, transaction);
    }
  }

  /**
   * Parents always get recomputed here, even if the own map did not change, because the parents
   * fold this element's own status into their aggregation.
   */
  public void updateParentCutBack(ElementWithContext element, Transaction transaction) {
    // Update status map in own status
    IStatusOwn ownStatus = element.getStatusOwn();
    // Must run before the parents are recomputed, since computeElementStatus on the parent side
    // reads this own status map.
    rule.updateOwnStatusMap(ownStatus);

    // Update Inherited status on parents
    impactInheritedStatusOnParentRecursivly(rule, element, transaction);
  }

  @Override
  protected void internalPostConstruct() {
    // The settings are fixed here for the component's lifetime; later changes to the fields would
    // not reach the rule.
    rule = new Rule(1L, useHardState, ignoreElementInDowntime, ignoreElementAcknowledged, ignoreSeveritySuperior);

    // Set some static property as the engine live is the application life
    InheritanceRule.USE_HARD_STATE = useHardState;
    InheritanceRule.IGNORE_ELEMENT_IN_DOWNTIME = ignoreElementInDowntime;
    InheritanceRule.IGNORE_ELEMENT_ACKNOWLEDGED = ignoreElementAcknowledged;
    InheritanceRule.SEVERITY_TRESHOLD = ignoreSeveritySuperior;
  }

  // TODO : do it iteratively on a stack ?
  private void impactInheritedStatusOnParentRecursivly(Rule drillDownRules, ElementWithContext element,
                                                       Transaction transaction) {
    // Recurses once per parent relation, so an ancestor reachable through two paths is recomputed
    // once per path. The recursion stops where a parent's status is unchanged or where an element
    // has no inherited status.
    for (ElementRelationWithContext relation : element.getParents()) {
      updateElementInheritedStatus(drillDownRules, relation.getParent(), transaction);
    }
  }

  /**
   * this method set the new inherited status to the inherited status of this element, and fire some
   * event if the status map change
   *
   * @param element parent of the element which have updated its inherited status
   * @return true if the status map has changed
   */
  private boolean setInheritedStatus(ElementWithContext element, int status, Set<Integer> flags, Transaction transaction) {
    // if the element doesn't have inherited status
    if (!element.hasInheritedStatus()) {
      // An element without inherited status reports no change, so propagation stops at it.
      return false;
    }

    // A change is skipped only when both the status and the flags match; flags are compared with
    // set equality, so order does not matter.
    if (element.getStatusHerited().getStatusMap() == status
        && element.getStatusHerited().getStatusMapFlags().equals(flags)) {
      return false;
    }

    // Both values are stored before firing, so listeners see the new status and flags together.
    element.getStatusHerited().setStatusMap(status);
    element.getStatusHerited().setStatusMapFlags(flags);
    if(transaction != null) {
      element.getStatusHerited().fireChange(transaction);
    }
    else {
      element.getStatusHerited().fireChange();
    }

    return true;
  }

  /**
   * Recalculates the inherited status of a parent and, if it has changed, of its own parents
   *
   * @param parent whose inherited status has to be recalculated
   */
  private void updateElementInheritedStatus(Rule drillDownRules, ElementWithContext parent, Transaction transaction) {
    // If there's no parent, stop the job
    if (parent == null) {
      return;
    }

    // False: a parent only re-aggregates its children's current statuses and never recomputes
    // them.
    boolean statusHasChanged = updateInheritedStatus(drillDownRules, parent, false, transaction);

    // If inherited status is modified
    if (statusHasChanged) {
      // Update recursively
      impactInheritedStatusOnParentRecursivly(drillDownRules, parent, transaction);
    }
  }

  /**
   * Updates the own status map of the element, then recomputes its inherited status from its
   * children (recursively on the children if asked)
   *
   * @param drillDownRules      based on which statues will be exclude or not
   * @param element             which will be recomputed
   * @param recursiveModeEnable
   *
   * @return boolean true if status map has changed
   */
  private boolean updateElementStatus(Rule drillDownRules, ElementWithContext element,
                                      boolean recursiveModeEnable,
                                      Transaction transaction) {
    // Update Status Own
    drillDownRules.updateOwnStatusMap(element.getStatusOwn());

    // Update inherited status on children
    boolean statusHasChanged = updateInheritedStatus(drillDownRules, element, recursiveModeEnable, transaction);

    // Reflects the inherited status only; a change to the own map alone returns false, so
    // updateElement does not climb to the parents in that case.
    return statusHasChanged;
  }

  /**
   * Recalculate status based on Children. Change status only if something has changed
   *
   * @param drillDownRules       based on which a recalculated status is computed
   * @param element              whose inherited status is recalculated
   * @param recursiveModeEnasble boolean providing if children status must be uptodate based on
   *                             their children recusrively
   *
   * @return boolean if status map has changed
   */
  private boolean updateInheritedStatus(Rule drillDownRules, ElementWithContext element,
                                        boolean recursiveModeEnasble,
                                        Transaction transaction) {
    // None is the best
    int worstStatus = BuiltinDefinitionList.STATUS_ID_NA;
    // NA has weight 0, so an element with no children ends with NA and an empty flag set.
    Set<Integer> flags = new HashSet<>();

    // for each child, compute the status
    for (ElementRelationWithContext relation : element.getChildren()) {
      ElementWithContext child = relation.getChild();

      if (recursiveModeEnasble) {
        // Children are refreshed bottom-up before being read. Their return value is ignored, so a
        // changed child fires its own event but does not climb separately; this element's result
        // decides the climb.
        updateElementStatus(drillDownRules, child, true, transaction);
      }
      int heaviestStatus = drillDownRules.computeElementStatus(child);
      // Example: children WARNING (weight 6) and CRITICAL (weight 8) leave CRITICAL. On equal
      // weights the later child's status is kept.
      worstStatus = drillDownRules.selectHeaviestStatus(worstStatus, heaviestStatus);

      // Collecting flags
      Set<Integer> statusSet = drillDownRules.retrieveAllFlagsOf(child);
      // Flags are a union over all children, so one flagged child is enough to flag the parent.
      flags.addAll(statusSet);
    }

    // set the new status map if it has changed
    return setInheritedStatus(element, worstStatus, flags, transaction);
  }
}
