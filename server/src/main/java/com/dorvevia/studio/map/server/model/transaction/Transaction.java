/*
 * Times one unit of work as a set of named steps, each stamped with a start by startStep and an
 * end by endStep. Steps are kept in insertion order, so toString lists them as they were started.
 * When TransactionConfiguration.MONITORING_ENABLED is false, both step calls return at once, so
 * duration and load stay zero.
 */
package com.dorvevia.studio.map.server.model.transaction;

import com.dorvevia.studio.map.server.model.util.DateUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Optional;

public class Transaction {

  private final LocalDateTime startDate;
  private final HashMap<String, Step> steps;

  private Class<?> initiator;
  private String attributes;

  public Transaction(Class<?> initiator, String attributes) {
    this.attributes = attributes;
    this.initiator = initiator;
    steps = new LinkedHashMap<>(); // Keeps insertion order
    startDate = LocalDateTime.now();
  }

  public void startStep(String name) {
    if (!TransactionConfiguration.MONITORING_ENABLED) {
      return;
    }
    // A name may be used only once per transaction; starting it again throws even after the
    // earlier step has ended.
    if (steps.containsKey(name)) {
      throw new IllegalArgumentException("Cannot start step " + name + " which is already started for this transaction.");
    }
    steps.put(name, new Step());
  }

  public void endStep(String name) {
    if (!TransactionConfiguration.MONITORING_ENABLED) {
      return;
    }
    Step runningStep = Optional.ofNullable(steps.get(name)).orElseThrow(()
        -> new IllegalArgumentException("Cannot end step " + name + " which has not been started."));
    if (runningStep.hasBeenCompleted()) {
      throw new IllegalStateException("Cannot end a step which has already been terminated.");
    }
    runningStep.end();
  }

  /**
   * Wall time from transaction creation to the latest end among completed steps, or zero when none
   * has ended; ongoing steps are ignored.
   */
  public Duration duration() {
    return steps.values().stream().filter(Step::hasBeenCompleted)
      .reduce((s1, s2) -> s1.endDate.isAfter(s2.endDate) ? s1 : s2)
      .map(latestStep -> Duration.between(startDate, latestStep.endDate))
      .orElse(Duration.ZERO);
  }

  /**
   * Sum of each completed step's own length, so overlapping steps count twice: steps running 0–2s
   * and 1–3s give a load of 4s against a duration of 3s.
   */
  public Duration load() {
    return steps.values().stream().filter(Step::hasBeenCompleted)
      .map(step -> Duration.between(step.startDate, step.endDate))
      .reduce(Duration.ZERO, (s1, s2) -> s1.plus(s2));
  }

  public LocalDateTime getStartDate() {
    return startDate;
  }

  @Override
  public String toString() {
    return "Transaction [initiator=" + this.initiator
        +", attributes=" + this.attributes
        +", duration=" + DateUtil.humanReadableFormat(duration())
        + ", load=" + DateUtil.humanReadableFormat(load()) + ", steps=" + this.steps + "]";
  }

  private static class Step {

    private final LocalDateTime startDate;
    private LocalDateTime endDate;
    private State state;

    enum State {
      ONGOING, COMPLETED;
    }

    public Step() {
      this.startDate = LocalDateTime.now();
      this.state = State.ONGOING;
    }

    private void end() {
      this.endDate = LocalDateTime.now();
      this.state = State.COMPLETED;
    }

    private boolean hasBeenCompleted() {
      return state == State.COMPLETED;
    }

    @Override
    public String toString() {
      // A finished step prints its length and an unfinished one prints ONGOING.
      return hasBeenCompleted()
        ? DateUtil.humanReadableFormat(Duration.between(startDate, endDate)) : state.toString();
    }
  }

}
