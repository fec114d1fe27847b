package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.media.messages.MediaMessages;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.dialogs.AbstractRepositoryCustomWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.swt.widgets.Composite;

/**
 * Media wizard page
 */
public class MediaWizardPage extends AbstractRepositoryCustomWizardPage {
  static {
    CustomWizardDialog.addPropertiesToIgnore(MediaPropertyDescriptors.MD5);
    CustomWizardDialog.addPropertiesToIgnore(MediaPropertyDescriptors.MEDIA_ID);
  }

  private static TypeDescriptor[] convertValidToDisplayedTypes(
      Collection<TypeDescriptor> validTypes) {
    Collection<TypeDescriptor> displayedTypes = new HashSet<>();
    displayedTypes.add(MediaTypes.MEDIA_RELATION);
    validTypes.forEach(validType -> displayedTypes.add(MediaTypes.getRelationType(validType)));
    return displayedTypes.toArray(new TypeDescriptor[] {});
  }

  /**
   * Constructor
   * 
   * @param repository the repository
   * @param validTypes the types which fit the target folder (can be empty but not null)
   */
  public MediaWizardPage(IRepository repository, Collection<TypeDescriptor> validTypes) {
    super(MediaWizardPage.class.getSimpleName(), repository, validTypes,
        convertValidToDisplayedTypes(validTypes));
    setTitle(MediaMessages.labelMedias);
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.dialogs.AbstractRepositoryCustomWizardPage#customCreateControl(org.eclipse.swt.widgets.Composite)
   */
  @Override
  public Composite customCreateControl(Composite parent) {
    Composite composite = SWTUtils.createComposite(parent, 2, false, 5, 10);
    new MediaPart(composite, input, null, displayedTypes);
    return composite;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.dialogs.AbstractRepositoryCustomWizardPage#minSelection()
   */
  @Override
  protected int minSelection() {
    return 0;
  }

  /**
   * On OK, we have only to get the media from the repository selection, and to store its id and
   * md5 on the target
   */
  @Override
  protected boolean performFinish() {
    // Get the media from selection
    INodeRelation selection = input.getRepository().getSelection();
    // add it to the object
    if (selection == null || MediaTypes.MEDIA_GROUP.equals(selection.getTarget().getType())) {
      // nothing selected
      // or group selected
      // so nothing to create.
      // setting on target for media
      getInput().getTarget().addPropertyValue(MediaPropertyDescriptors.MEDIA_ID, null);
      getInput().getTarget().addPropertyValue(MediaPropertyDescriptors.MD5, null);
    } else {
      // media selected
      getInput().getTarget().addPropertyValue(MediaPropertyDescriptors.MEDIA_ID,
          selection.getTarget().getId());
      getInput().getTarget().addPropertyValue(MediaPropertyDescriptors.MD5,
          selection.getTarget().getProperty(MediaPropertyDescriptors.MD5));
    }
    return true;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.dialogs.AbstractRepositoryCustomWizardPage#selectResource()
   */
  @Override
  protected void selectResource() {
    // unselect
    input.getRepository().setSelection(this, null);
    // select the target property
    String md5 = getInput().getTarget().getProperty(MediaPropertyDescriptors.MD5);
    if (!StringUtils.isNullEmptyOrBlank(md5)) {
      PropertyValue pv = new PropertyValue(MediaPropertyDescriptors.MD5, md5);
      INodeRelation relation =
          INodeUtils.findRelationForTarget(input, null, null, new PropertyValue[] {pv});
      if (relation != null) {
        input.getRepository().setSelection(this, Arrays.asList(relation));
      }
    }
  }
}
