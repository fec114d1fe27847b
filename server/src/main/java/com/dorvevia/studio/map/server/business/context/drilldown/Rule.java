/*
 * Holds the configurable policy the inheritance engine applies. It decides how an element's raw
 * own status becomes a status map with flags, when a status is filtered down to OK, how two
 * statuses are ranked, and how own flags are lifted into their contained form for parents. Ranking
 * uses a fixed weight table, and flag lifting uses a fixed map; both are static and filled once.
 * The configuration lives in final fields set by the constructor.
 */
package com.dorvevia.studio.map.server.business.context.drilldown;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.model.map.status.IStatus;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class computes status maps and flags used by the drill down
 */
public class Rule extends ModelBusiness {
  private final boolean useHardState;
  private final boolean ignoreElementAcknowledged;
  private final boolean ignoreElementInDowntime;
  /**
   * Integer.MAX_VALUE turns the severity check in computeWithFilters off.
   */
  private final int severityThreshold;

  /**
   * A common higher bound, the integer, indicate if the given status is superiority of not than
   * another in the state diagram
   */
  private static final Map<Integer, Integer> STATUS_WEIGHT = new HashMap<Integer, Integer>();

  /**
   * Based on some flags, defines its "contained" version
   */
  private static final Map<Integer, Integer> INHERITED_FLAGS = new HashMap<Integer, Integer>();

  static {
    // A higher weight wins. NA is lowest, which makes it the neutral starting value for
    // aggregation, and any id missing from the table also ranks as 0.
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_NA, 0);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_PENDING, 1);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_UP, 2);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_OK, 3);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_UNREACHABLE, 4);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_UNKNOW, 5);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_WARNING, 6);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_DOWN, 7);
    STATUS_WEIGHT.put((int) BuiltinDefinitionList.STATUS_ID_CRITICAL, 8);

    INHERITED_FLAGS.put((int) BuiltinDefinitionList.FLAG_ACKNOWLEDGED,
        (int) BuiltinDefinitionList.FLAG_CONTAIN_ACKNOWLEDGED);
    INHERITED_FLAGS.put((int) BuiltinDefinitionList.FLAG_DOWNTIME, (int) BuiltinDefinitionList.FLAG_CONTAIN_DOWNTIME);
    INHERITED_FLAGS.put((int) BuiltinDefinitionList.FLAG_FLAPPING, (int) BuiltinDefinitionList.FLAG_CONTAIN_FLAPPING);

    // Contained flags map to themselves, so an own flag already in contained form keeps it.
    INHERITED_FLAGS.put((int) BuiltinDefinitionList.FLAG_CONTAIN_ACKNOWLEDGED,
        (int) BuiltinDefinitionList.FLAG_CONTAIN_ACKNOWLEDGED);
    INHERITED_FLAGS.put((int) BuiltinDefinitionList.FLAG_CONTAIN_DOWNTIME, (int) BuiltinDefinitionList.FLAG_CONTAIN_DOWNTIME);
    INHERITED_FLAGS.put((int) BuiltinDefinitionList.FLAG_CONTAIN_FLAPPING, (int) BuiltinDefinitionList.FLAG_CONTAIN_FLAPPING);
  }

  /**
   * Refuses null, returning false. INHERITED_FLAGS.get gives null for unmapped flags, and addAll
   * on a HashSet routes through add, so nulls from either source are dropped.
   */
  private static HashSet<Integer> createNotNullHashSet() {
    return new HashSet<Integer>() {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean add(Integer e) {
        if (e == null) {
          return false;
        }
        return super.add(e);
      }
    };
  }

  public Rule(long id,
              boolean useHardState,
              boolean ignoreElementInDowntime,
              boolean ignoreElementAcknowledged,
              int severityThreshold) {
    super(id, StudioType.INHERITANCE_RULE.id);
    this.useHardState = useHardState;
    this.severityThreshold = severityThreshold;
    this.ignoreElementInDowntime = ignoreElementInDowntime;
    this.ignoreElementAcknowledged = ignoreElementAcknowledged;
  }

  /**
   * Given an {@link ElementWithContext} return the heaviest of its filtered inherited and own
   * statuses
   *
   * @param element
   * @return the heaviest status
   */
  public int computeElementStatus(ElementWithContext element) {
    // Filters apply to both sides, so an ignored own status still lets a bad inherited one
    // through.
    int heritedStatus = computeWithFilters(element.getStatusHerited());
    int ownStatus = computeWithFilters(element.getStatusOwn());
    // Example: inherited WARNING (6) with an acknowledged own CRITICAL, and
    // ignoreElementAcknowledged on, gives own OK (3), so WARNING is returned.
    return selectHeaviestStatus(heritedStatus, ownStatus);
  }

  /**
   * Retrieves all flags from Inherited And Own status
   *
   * @param element
   * @return {@link HashSet<Integer>}
   */
  public Set<Integer> retrieveAllFlagsOf(ElementWithContext element) {
    Set<Integer> allFlags = createNotNullHashSet();

    // Inherited flag. No need to convert
    Set<Integer> inheritedFlags = element.getStatusHerited().getStatusMapFlags();
    // Inherited flags are taken as they are, because the engine stores them already in contained
    // form.
    allFlags.addAll(inheritedFlags);

    // Own flag. Need to convert
    Set<Integer> ownFlags = element.getStatusOwn().getStatusMapFlags();
    for (int flag : ownFlags) {
      // Own flags with no entry give null, which the set ignores.
      Integer convertedFlag = INHERITED_FLAGS.get(flag);
      allFlags.add(convertedFlag);
    }

    return allFlags;

  }

  /**
   * Select biggest status in a common higher bound
   *
   * @param s1
   * @param s2
   * @return the status with the greatest weight
   */
  public int selectHeaviestStatus(int s1, int s2) {
    Integer s1Weight = STATUS_WEIGHT.get(s1);
    Integer s2Weight = STATUS_WEIGHT.get(s2);
    if (s1Weight == null) {
      s1Weight = 0;
    }
    if (s2Weight == null) {
      s2Weight = 0;
    }

    // Ties return s2. For example, NA and an unmapped id both weigh 0, so whichever is passed
    // second wins.
    return s1Weight > s2Weight ? s1 : s2;
  }

  /**
   * Update own Status using this rule
   *
   * @param ownStatus
   */
  public void updateOwnStatusMap(IStatusOwn ownStatus) {
    Set<Integer> statusMapFlags = new HashSet<Integer>();

    // determines if own status is SOFT ranked or HARD ranked
    boolean ownStatusIsSoft = ownStatus.getStateType() == 0;
    // A state type of 0 is treated as soft. Only with useHardState set does a soft state fall back
    // to the last hard state; otherwise the current state is used.
    int statusMap = useHardState && ownStatusIsSoft ? ownStatus.getLastHardState() : ownStatus.getCurrentState();

    // determine if some flags are relevant
    if (ownStatus.isAcknowledged()) {
      statusMapFlags.add((int) BuiltinDefinitionList.FLAG_ACKNOWLEDGED);
    }
    if (ownStatus.isFlapping()) {
      statusMapFlags.add((int) BuiltinDefinitionList.FLAG_FLAPPING);
    }
    // Downtime is flagged when the depth is positive or when the extended property says so; the
    // set keeps a single entry either way.
    if (ownStatus.getScheduledDowntimeDepth() > 0) {
      statusMapFlags.add((int) BuiltinDefinitionList.FLAG_DOWNTIME);
    }
    // The cast requires a String value there; any other type throws ClassCastException. The
    // comparison ignores case.
    String ownStatusInDowntime = ownStatus.getExtendedProperties().get("inDowntime");
    if (ownStatusInDowntime != null && "true".equalsIgnoreCase(ownStatusInDowntime)) {
      statusMapFlags.add((int) BuiltinDefinitionList.FLAG_DOWNTIME);
    }

    // Update status
    ownStatus.setStatusMap(statusMap);
    // A fresh set replaces the previous flags, so a cleared acknowledgement or downtime disappears
    // on the next update.
    ownStatus.setStatusMapFlags(statusMapFlags);
  }

  /**
   * Returns the status map of the given status, or OK when the status is ignored by this rule
   * (acknowledged, in downtime or over the severity threshold)
   *
   * @param status
   */
  private int computeWithFilters(IStatus status) {
    // Defines which status code has to be ignored
    Set<Integer> flags = status.getStatusMapFlags();
    // && binds tighter than ||, so each of the three conditions is enough on its own. These checks
    // read the flags, so updateOwnStatusMap must have run first.
    if (ignoreElementAcknowledged && flags.contains((int) BuiltinDefinitionList.FLAG_ACKNOWLEDGED)
        || ignoreElementInDowntime && flags.contains((int) BuiltinDefinitionList.FLAG_DOWNTIME)
        || severityThreshold < Integer.MAX_VALUE && status.getSeverity() > severityThreshold) {
      // A filtered status becomes OK (weight 3), so it still outranks NA, PENDING and UP during
      // aggregation.
      return BuiltinDefinitionList.STATUS_ID_OK;
    }
    return status.getStatusMap();
  }
}
