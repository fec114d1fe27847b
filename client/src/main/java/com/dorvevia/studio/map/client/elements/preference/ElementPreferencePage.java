/*
 * Builds a preference page for map elements, scoped to the node found in the repository for the
 * current user's type and id. Its head area puts a font editor and a font color editor in a
 * three-column composite, and registers both against the page scope through addField. The color
 * editor is seeded from the font color currently held by the preference store input.
 */
package com.dorvevia.studio.map.client.elements.preference;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.ColorField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;
import com.dorvevia.studio.client.preference.ui.fields.PropertyColorFieldEditor;
import com.dorvevia.studio.client.preference.ui.fields.PropertyFontFieldEditor;
import com.dorvevia.studio.client.preference.ui.pages.AObjectScopedPreferencePage;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;

import javax.inject.Inject;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

/**
 * Map element preference page
 */
public final class ElementPreferencePage extends AObjectScopedPreferencePage {

   /**
    * Constructor
    */
   @Inject
   public ElementPreferencePage(ACLUser user, PreferenceRepository repo) {
      // The node is looked up by the user's type and id, with an empty PropertyValue array passed
      // as the remaining argument.
      super(ElementMessages.labelElements, INodeUtils.findNode(repo, user.getType(), user.getId(), new PropertyValue[0]));
   }

   @Override
   protected void createHeadContents(Composite parent) {
      Composite composite = SWTUtils.createComposite(parent, 3, false);
      PropertyFontFieldEditor fontEditor = new PropertyFontFieldEditor(PropertyDescriptors.FONT.id, PropertyDescriptors.FONT.label, composite, form);
      addField(fontEditor, composite, getScope());

      // Reads the stored font color so the color field starts from the value already set on the
      // scoped object; the shared color registry then turns it into an SWT color.
      StudioColor studioColor = getPreferenceStore().getInput().getProperty(PropertyDescriptors.FONT_COLOR);
      Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);

      PropertyColorFieldEditor fontColorField = new PropertyColorFieldEditor(PropertyDescriptors.FONT_COLOR.id, PropertyDescriptors.FONT_COLOR.label, composite, form);
      // The ColorField is built around the editor's color selector with that initial color and the
      // page form; no reference to it is kept.
      new ColorField(fontColorField.getColorSelector(), null, swtColor, form);
      addField(fontColorField, composite, getScope());
   }
}
