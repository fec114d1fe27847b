package com.dorvevia.studio.client.model.ui.controls.impl;

import org.eclipse.jface.viewers.IDecoration;

/**
 * Corner of an item image where an overlay image is drawn.
 */
public enum OverlayPosition {
  BOTTOM_LEFT(IDecoration.BOTTOM_LEFT),
  BOTTOM_RIGHT(IDecoration.BOTTOM_RIGHT);

  /** The {@link IDecoration} quadrant. */
  final int quadrant;

  OverlayPosition(int quadrant) {
    this.quadrant = quadrant;
  }
}
