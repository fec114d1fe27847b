/*
 * Holds the elements module's localized labels as public static String fields that Eclipse NLS
 * fills once when the class is initialized; palette entries and property descriptors read them as
 * plain fields.
 */
package com.dorvevia.studio.map.client.elements.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

public class ElementMessages extends ModelUiMessages {

    public static String labelElements;
    public static String elementWizardLabel;
    public static String linkWizardLabel;

    public static String elementLabel;
    public static String linkLabel;
    public static String rectangleLabel;
    public static String triangleLabel;
    public static String polygonLabel;
    public static String ellipseLabel;
    public static String textLabel;
    public static String urlLabel;

    public static String groupLabel;
    public static String containerLabel;
    public static String imageLabel;

    public static String group;
    public static String ungroup;
    public static String palette;

    public static String properties;
    public static String openInNewTab;
    public static String displayPercent;

    public static String linkSimple;
    public static String linkStatus;
    public static String linkMetric;

    public static String displayValue;
    public static String useStatusColorAsBackground;
    public static String useStatusColorAsFont;

    // Shortcuts
    public static String createShortcut;
    public static String createShortcutConfirmationMessage;

    static {
        // NLS loads the bundle named after this package plus ".messages" and sets each field from
        // the key with the same name, so renaming a field means renaming its key. The fields stay
        // non-final because they are set reflectively.
        NLS.initializeMessages(ElementMessages.class.getPackage().getName() + ".messages", ElementMessages.class);
    }
}
