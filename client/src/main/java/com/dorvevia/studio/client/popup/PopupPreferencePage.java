/*
 * Preference page with three boolean settings for the user's popups: a switch that disables them
 * all, and separate switches for info and error popups. The info and error checkboxes are enabled
 * only while the disable box is unchecked, and that state is refreshed when the fields are built,
 * when the disable box is clicked and on each checkState call.
 */
package com.dorvevia.studio.client.popup;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.popup.model.PopupPreferenceDescriptors;
import com.dorvevia.studio.client.preference.ui.fields.PropertyBooleanFieldEditor;
import com.dorvevia.studio.client.preference.ui.pages.AObjectScopedPreferencePage;

import javax.inject.Inject;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public final class PopupPreferencePage extends AObjectScopedPreferencePage {

  // --------------------------------------------------------------------------
  // Data members
  // --------------------------------------------------------------------------

  private PropertyBooleanFieldEditor disablePopups;

  private PropertyBooleanFieldEditor displayInfo;

  private PropertyBooleanFieldEditor displayError;

  private Composite parent;

  // --------------------------------------------------------------------------
  // Constructors
  // --------------------------------------------------------------------------

  @Inject
  public PopupPreferencePage(ACLUser user) {
    super("Popup", user);
  }

  @Override
  protected void checkState() {
    super.checkState();
    update();
  }

  @Override
  protected void createHeadContents(Composite parent) {
    // Kept because the field editors look up their buttons by parent, which update needs later.
    this.parent = parent;

    disablePopups = new PropertyBooleanFieldEditor(PopupPreferenceDescriptors.DISABLE_POPUPS.id, PopupPreferenceDescriptors.DISABLE_POPUPS.label, parent);
    addField(disablePopups, parent, getScope());

    displayInfo = new PropertyBooleanFieldEditor(PopupPreferenceDescriptors.SHOW_INFO_POPUP.id, PopupPreferenceDescriptors.SHOW_INFO_POPUP.label, parent);
    addField(displayInfo, parent, getScope());

    displayError = new PropertyBooleanFieldEditor(PopupPreferenceDescriptors.SHOW_ERROR_POPUP.id, PopupPreferenceDescriptors.SHOW_ERROR_POPUP.label, parent);
    addField(displayError, parent, getScope());

    // Must run after all three editors exist, since update reads the disable editor and changes
    // both others.
    update();

    disablePopups.getButton(parent).addSelectionListener(new SelectionAdapter() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        update();
      }
    });
  }

  /**
   * Enabling is the inverse of the disable editor's value, so while it is true the info and error
   * choices cannot be changed, though their values are left as they are.
   */
  private void update() {
    displayInfo.getButton(parent).setEnabled(!disablePopups.getBooleanValue());
    displayError.getButton(parent).setEnabled(!disablePopups.getBooleanValue());
  }

}
