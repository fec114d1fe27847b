package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;

/**
 * Orientations of widgets.
 *
 */
public enum Orientation {

  BOTTOM_TO_TOP(1L, WidgetMessages.bottomToTop, true, false), // 0
  LEFT_TO_RIGHT(2L, WidgetMessages.leftToRight, false, false), // 1
  TOP_TO_BOTTOM(3L, WidgetMessages.topToBottom, true, true), // 2
  RIGHT_TO_LEFT(4L, WidgetMessages.rightToLeft, false, true);  // 3

  private final String  label;
  private final Long    id;
  private final boolean isReversed;
  private final boolean isVertical;

  /**
   * Returns the Orientation linked to the given label. Returns {@code null} if the label is not found.
   *
   * @param label the label of the Orientation to return
   * @return the Orientation linked to the label, or {@code null} if the label is not found
   */
  public static Orientation fromLabel(final String label) {
    Orientation orientationFromLabel = null;
    if (label.equals(Orientation.BOTTOM_TO_TOP.label)) {
    	orientationFromLabel = Orientation.BOTTOM_TO_TOP;
    } else if (label.equals(Orientation.LEFT_TO_RIGHT.label)) {
    	orientationFromLabel = Orientation.LEFT_TO_RIGHT;
    } else if (label.equals(Orientation.TOP_TO_BOTTOM.label)) {
    	orientationFromLabel = Orientation.TOP_TO_BOTTOM;
    } else if (label.equals(Orientation.RIGHT_TO_LEFT.label)) {
    	orientationFromLabel = Orientation.RIGHT_TO_LEFT;
    }
    return orientationFromLabel;
  }

  /**
   * Constructor.
   * 
   * @param id
   * @param label
   */
  Orientation(final Long id, final String label, final boolean isVertical, final boolean isReversed) {
    this.id = id;
    this.label = label;
    this.isVertical = isVertical;
    this.isReversed = isReversed;
  }

  /**
   * Returns the ID of the Orientation.
   *
   * @return the ID of the Orientation
   */
  public Long getId() {
    return id;
  }
  
  public boolean isReversed() {
    return isReversed;
  }
  
  public boolean isVertical() {
    return isVertical;
  }
  
  @Override
  public String toString() {
    return label;
  }

}
