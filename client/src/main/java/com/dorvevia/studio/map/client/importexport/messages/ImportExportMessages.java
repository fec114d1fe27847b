/*
 * Holds the import and export interface strings as public static fields, which Eclipse NLS fills
 * from this package's messages bundle when the class first loads, so callers read the fields
 * directly.
 */
package com.dorvevia.studio.map.client.importexport.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

public class ImportExportMessages extends ModelUiMessages {

  /**
   * Each field name is used as its bundle key, so renaming a field means renaming the matching key
   * in the messages file.
   */
  public static String description;
  public static String file;
  public static String exportt;
  public static String importt;
  public static String gate;
  public static String acl;
  public static String preference;
  public static String media;
  public static String gateMedia;
  public static String allMedia;
  public static String readingXmlFile;
  public static String copyMediaFilesToServer;
  public static String gateMapping;
  public static String linkTemplate;
  public static String gateLinkTemplate;
  public static String allLinkTemplate;

  static {
    // Loads the field values from the "messages" bundle of this package
    NLS.initializeMessages(
        ImportExportMessages.class.getPackage().getName() + ".messages",
        ImportExportMessages.class);
  }
}
