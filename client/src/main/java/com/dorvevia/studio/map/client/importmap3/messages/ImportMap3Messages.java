/*
 * Holds localized strings for the map import screens and popups; at class load the static block
 * has NLS fill each public static String field from the messages bundle in this same package.
 */
package com.dorvevia.studio.map.client.importmap3.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

/**
 * Importation messages handler.
 */
public class ImportMap3Messages extends ModelUiMessages {

  public static String importFromMap3;

  public static String chooseViews;

  public static String importView;

  public static String finishImportingView;

  public static String geolocViewErrorPopup;

  static {
    // initialize resource bundle
    NLS.initializeMessages(ImportMap3Messages.class.getPackage().getName() + ".messages",
        ImportMap3Messages.class);
  }

}
