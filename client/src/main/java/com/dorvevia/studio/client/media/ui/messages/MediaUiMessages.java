/*
 * Holds the media UI's localized strings: the static block has NLS fill each public static field
 * by name from the messages bundle in this class's package.
 */
package com.dorvevia.studio.client.media.ui.messages;

import com.dorvevia.studio.client.media.messages.MediaMessages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for the media ui plugin.
 * 
 */
public class MediaUiMessages extends MediaMessages {

  public static String keyword_import;
  public static String keyword_export;
  public static String supported_format;
  public static String mediaWizardTitle;

  static {
    NLS.initializeMessages(MediaUiMessages.class.getPackage().getName() + ".messages", MediaUiMessages.class);
  }

}
