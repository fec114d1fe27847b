/*
 * Pairs an element with the kind of recomputation to run on it. The listener builds these from
 * events, and the worker reads both package-private fields directly to choose the engine call.
 */
package com.dorvevia.studio.map.server.business.context.drilldown;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;

public class DrillDownCandidate {

  ElementWithContext element;
  /**
   * Picks the engine call: CUTBACK maps to updateParentCutBack, MINIMAL to updateElement without
   * recursion, and RECURSIVE to updateElement with recursion.
   */
  DrillDrownType drillDownType;

  /**
   * <pre>type de recalcul : </pre>
   */
  static enum DrillDrownType {
    CUTBACK, //> recompute when own status has changed
    RECURSIVE, //> recompute when Gate is opened
    MINIMAL, //> recompute when a child is removed from the parent
  }

  /**
   * Create an instance of this class to a future treatment of an event
   *
   * @param element
   * @param drillDownType
   */
  public DrillDownCandidate(ElementWithContext element, DrillDrownType drillDownType) {
    super();
    this.element = element;
    this.drillDownType = drillDownType;
  }


}
