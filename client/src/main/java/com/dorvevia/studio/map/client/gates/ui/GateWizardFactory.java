/*
 * Builds the create/edit dialog for GATE nodes. It is a wizard with a minimal properties page and
 * an image picker page backed by the media repository, and its input is the single relation passed
 * in. The dialog is returned unopened.
 */
package com.dorvevia.studio.map.client.gates.ui;

import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.MediaWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.client.model.ui.dialogs.MinimalPropertiesWizardPage;
import com.dorvevia.studio.map.client.gates.messages.GateMessages;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Wizard used to create or edit a gate
 * 
 */
public enum GateWizardFactory implements IWizardFactory {

  INSTANCE;

  private static final Set<TypeDescriptor> SUPPORTED_TYPES;

  static {
    SUPPORTED_TYPES = new HashSet<>(1);
    SUPPORTED_TYPES.add(GateTypes.GATE);
  }

  @Override
  public CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context) {

    // The media repository is created from the caller's context so the image page can list
    // existing image media.
    MediaRepositoryDecorator mediaRepository = ContextInjectionFactory.make(MediaRepositoryDecorator.class, context);

    // create wizard
    CustomWizard wizard = new CustomWizard(GateMessages.labelGates);

    // register the wizard pages
    wizard.registerPage(new MinimalPropertiesWizardPage(true));
    // Only MEDIA_IMAGE types are offered, so a gate can be given an image but no other kind of
    // media.
    wizard.registerPage(new MediaWizardPage(mediaRepository,
        Arrays.asList(new TypeDescriptor[] { MediaTypes.MEDIA_IMAGE })));

    // create the dialog
    CustomWizardDialog dialog = new CustomWizardDialog(wizard);

    // set input
    dialog.setInput(Arrays.asList(new INodeRelation[] { input }));

    return dialog;
  }

  @Override
  public Set<TypeDescriptor> getSupportedTypes() {
    // Returns an unmodifiable view of the shared one-entry set so callers cannot alter it.
    return Collections.unmodifiableSet(SUPPORTED_TYPES);
  }

}
