package com.dorvevia.studio.map.client.elements.model.ui.parts;

import org.eclipse.gef.ui.palette.PaletteViewer;

/**
 * A custom {@link PaletteViewer} class having a {@code PaletteType}.
 */
public class CustomPaletteViewer extends PaletteViewer {

  private final PaletteType type;

  public enum PaletteType {
    /**
     * The main palette
     */
    ELEMENT,

    /**
     * The palette which contains all templates
     */
    TEMPLATE,

    /**
     * The palette which contains all widgets
     */
    WIDGET
  }

  public CustomPaletteViewer(PaletteType type) {
    this.type = type;
  }

  /**
   * Gets the palette type
   *
   * @return a {@code PaletteType} instance
   */
  public PaletteType getPaletteType() {
    return type;
  }
}
