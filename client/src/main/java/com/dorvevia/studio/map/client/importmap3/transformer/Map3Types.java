/*
 * Integer codes for the element kinds found in a source map, grouped as server data, drawn
 * elements, shortcut and image; Transformer uses some of them as keys.
 */
package com.dorvevia.studio.map.client.importmap3.transformer;

/**
 * Known map3 types.
 */
class Map3Types {
  // Server Data
  static int typeContener = 1;
  static int typeHostGroup = 2;
  static int typeHost = 3;
  static int typeServiceGroup = 4;
  static int typeService = 5;
  static int typeBa = 6;
  static int typeMetaService = 7;

  // drawn element
  static int typeKpi = 20;
  static int typeText = 21;
  static int typeFormCarre = 22;
  static int typeFormEllipse = 23;

  static int typeShortcut = 1100;

  static int typeImage = 51;
}
