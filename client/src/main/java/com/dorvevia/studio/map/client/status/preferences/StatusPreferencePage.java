package com.dorvevia.studio.map.client.status.preferences;

import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.media.model.MediaRepository;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.MediaWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;
import com.dorvevia.studio.client.preference.ui.pages.AObjectScopedPreferencePage;
import com.dorvevia.studio.map.client.status.message.StatusMessages;

import java.util.Arrays;

import javax.inject.Inject;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * the preference page for status.
 */
public class StatusPreferencePage extends AObjectScopedPreferencePage {

  /** the media repository used to find sounds. **/
  private final MediaRepository mediaRepository;
  /** the preference repository used to find sound preferences. **/
  private final PreferenceRepository preferenceRepository;

  /**
   * Constructs a new StatusPreferencePage.
   * @param userP
   * the current user.
   * @param preferenceRepositoryP
   * the preference repository.
   * @param mediaRepositoryP
   * the media's repository.
   */
  @Inject
  public StatusPreferencePage(final ACLUser userP,
      final PreferenceRepository preferenceRepositoryP, final MediaRepository mediaRepositoryP) {
    super("Status", userP);
    this.mediaRepository = mediaRepositoryP;
    this.preferenceRepository = preferenceRepositoryP;
  }

  @Override
  protected void createHeadContents(final Composite parentP) {
    final Composite composite = SWTUtils.createComposite(parentP, 2, false);

    BooleanFieldEditor toPopupOnMessage =
        new BooleanFieldEditor(StatusPreferenceDescriptors.POPUP_ON_STATUS_CHANGE.id,
            StatusPreferenceDescriptors.POPUP_ON_STATUS_CHANGE.label, composite);
    addField(toPopupOnMessage, composite, getScope());
    BooleanFieldEditor enableSound =
        new BooleanFieldEditor(StatusPreferenceDescriptors.SOUND_ON_STATUS_CHANGE.id,
            StatusPreferenceDescriptors.SOUND_ON_STATUS_CHANGE.label, composite);
    addField(enableSound, composite, getScope());
    SWTUtils.createSpanner(composite, 0, 1);
    Composite soundComposite = SWTUtils.createComposite(composite, 2, false);
    INodeRelation userRelation =
        INodeUtils.findRelationForTarget(preferenceRepository, ACLTypes.USER,
            getScope().getId());
    createSoundSelectionButton(soundComposite, StatusMessages.statusSound,
        StatusPreferenceDescriptors.SOUND_NAME, mediaRepository, userRelation);
    createSoundSelectionButton(soundComposite, StatusMessages.downtimeSound,
        StatusPreferenceDescriptors.DOWNTIME_SOUND_NAME, mediaRepository, userRelation);
    createSoundSelectionButton(soundComposite, StatusMessages.ackSound,
        StatusPreferenceDescriptors.ACKNOWLEDGMENT_SOUND_NAME, mediaRepository, userRelation);

  }

  /**
   * Creates a sound selection button.
   * @param parentP
   * the parent to create the button.
   * @param labelP
   * the label to display on the button.
   * @param propertyToSet
   * the property of the preference to save the selected sound in.
   * @param mediaReposiory
   * the media repository that contains the known sounds.
   * @param relation
   * the relation corresponding to the user.
   */
  private void createSoundSelectionButton(final Composite parentP, final String labelP,
      final PropertyDescriptor<String> propertyToSet, final IRepository mediaReposiory,
      final INodeRelation relation) {
    String currentValue = relation.getTarget().getProperty(propertyToSet);
    final Label valueLabel = SWTUtils.createLabel(parentP, currentValue);
    SWTUtils.createButtonPush(parentP, new GridData(SWT.CENTER), labelP, new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        CustomWizardDialog cwd = displayMediaList(propertyToSet);
        cwd.setInput(Arrays.asList(relation));
        INode currentMedia =
            INodeUtils.findNode(mediaReposiory, MediaTypes.MEDIA_SOUND, null,
                new PropertyValue(AObject.LABEL, relation.getTarget().getProperty(propertyToSet)));
        if (currentMedia != null) {
          INodeRelation currentRelation =
              INodeUtils.findRelationForTarget(mediaReposiory, currentMedia.getType(),
                  currentMedia.getId());
          mediaReposiory.setSelection(this, Arrays.asList(currentRelation));
        }

        cwd.open();
        valueLabel.setText(relation.getTarget().getProperty(propertyToSet));
      }

    });
  }

  /**
   * Creates a custom wizard that contains the list of known sound to select. the dialog wont be
   * opened.
   * @param pd
   * the property of the preference to save the selected sound in.
   * @return the created wizard dialog
   */
  private CustomWizardDialog displayMediaList(final PropertyDescriptor<String> pd) {

    CustomWizard wizard = new CustomWizard(StatusMessages.selectASound);
    wizard.registerPage(new MediaWizardPage(mediaRepository, Arrays.asList(MediaTypes.MEDIA_SOUND)) {

      @Override
      protected boolean performFinish() {
        getInput().getTarget().addPropertyValue(pd,
            StatusPreferencePage.this.mediaRepository.getSelection().getTarget()
                .getProperty(AObject.LABEL));
        return true;
      }
    });
    return new CustomWizardDialog(wizard);
  }

}
