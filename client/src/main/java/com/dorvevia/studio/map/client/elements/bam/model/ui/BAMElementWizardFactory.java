/*
 * Builds the creation wizard dialog for BA and KPI elements. The target type of the input relation
 * picks the properties page: BA targets get the layout-aware page, and any other type gets the
 * generic element page. Both wizards then get an image media page. The dialog is handed the
 * relation as its only input before it is returned.
 */
package com.dorvevia.studio.map.client.elements.bam.model.ui;

import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.MediaWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public enum BAMElementWizardFactory implements IWizardFactory {

  INSTANCE;

  /**
   * Five types are registered here, so this factory covers the KPI variants as well as the two
   * types the open factory handles.
   */
  private static final Set<TypeDescriptor> SUPPORTED_TYPES;

  static {
    SUPPORTED_TYPES = new HashSet<>(1);
    SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_BA);
    SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_BA);
    SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_META);
    SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_BOOLEAN);
    SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_SERVICE);
  }

  public CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context) {
    // The media repository is built through injection from the given context, so it gets that
    // context's services.
    MediaRepositoryDecorator mediaRepository = ContextInjectionFactory.make(MediaRepositoryDecorator.class,
        context);
    CustomWizard wizard = null;
    // Only the target type decides the wizard. Any type other than ELEMENT_BA, including one
    // outside SUPPORTED_TYPES, falls to the KPI branch.
    if (input.getTarget().getType().equals(BAMElementTypes.ELEMENT_BA)) {
      wizard = new CustomWizard("BA wizard");
      wizard.registerPage(new BaPropertiesWizardPage());
    } else {
      wizard = new CustomWizard("KPI wizard");
      wizard.registerPage(new ElementPropertiesWizardPage());
    }
    // The media page is registered after the properties page, and only image media is offered.
    wizard.registerPage(new MediaWizardPage(mediaRepository, Arrays.asList(MediaTypes.MEDIA_IMAGE)));

    CustomWizardDialog dialog = new CustomWizardDialog(wizard);
    // The relation is wrapped in a one-element list because the dialog takes its input as a list.
    dialog.setInput(Arrays.asList(input));
    return dialog;
  }

  @Override
  public Set<TypeDescriptor> getSupportedTypes() {
    return Collections.unmodifiableSet(SUPPORTED_TYPES);
  }

}
