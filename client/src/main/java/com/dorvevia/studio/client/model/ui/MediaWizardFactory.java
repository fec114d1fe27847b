/*
 * Supplies the edit wizard for media groups, images and sounds. createDialog builds a wizard
 * titled from the media UI messages with one minimal properties page, then wraps it in a dialog
 * whose input is the single given relation.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.ui.messages.MediaUiMessages;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.client.model.ui.dialogs.MinimalPropertiesWizardPage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * WizardFactory for Media elements:<br/>
 * Using a minimal wizard for media edition.
 * 
 */
public enum MediaWizardFactory implements IWizardFactory {
  INSTANCE;

  private static final Set<TypeDescriptor> SUPPORTED_TYPES = new HashSet<>(4);

  static {
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_GROUP);
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_IMAGE);
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_SOUND);
  }

  // ***************************************************
  //
  // Public methods
  //
  // ***************************************************

  @Override
  public CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context) {
    CustomWizard wizard = new CustomWizard(MediaUiMessages.mediaWizardTitle);
    wizard.registerPage(new MinimalPropertiesWizardPage(false));

    CustomWizardDialog wizardDialog = new CustomWizardDialog(wizard);
    // The one relation is wrapped in a one-element list for the dialog's input.
    wizardDialog.setInput(Arrays.asList(input));
    return wizardDialog;
  }

  @Override
  public Set<TypeDescriptor> getSupportedTypes() {
    // Callers get a read-only view of the shared set, which the static block fills once when the
    // class initializes.
    return Collections.unmodifiableSet(SUPPORTED_TYPES);
  }

}
