/*
 * Dialog-based import: the inherited flow shows a file chooser restricted by the extension filter
 * below, then MediaUtils.importFiles turns the chosen files into image or sound media nodes under
 * the parent.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaUtils;
import com.dorvevia.studio.client.media.ui.messages.MediaUiMessages;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.importexport.ADialogImportFilesAction;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

/**
 * Media import files method for dialog.
 */
public class MediaDialogImportFilesAction extends ADialogImportFilesAction {

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.ADialogImportFilesAction#ADialogImportFilesAction(String,
   *      IRepository, BrokerEventManager)
   */
  public MediaDialogImportFilesAction(IRepository input, BrokerEventManager eventManager) {
    // Uses the import keyword as the action label.
    super(MediaUiMessages.keyword_import, input, eventManager);
    setBlockCreateInReadOnly(true);
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.ADialogImportFilesAction#getChildrenTypes()
   */
  @Override
  protected Collection<TypeDescriptor> getChildrenTypes() {
    // Same two child types as the drag-and-drop import action, so both entry points create the
    // same kinds of nodes.
    return Arrays.asList(MediaTypes.MEDIA_IMAGE, MediaTypes.MEDIA_SOUND);
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.ADialogImportFilesAction#getFilterExtensions()
   */
  @Override
  protected String[] getFilterExtensions() {
    // A single filter entry lists all six patterns separated by semicolons, the SWT FileDialog
    // convention, so every supported format appears under one choice.
    return new String[] {"*.png;*.jpg;*.jpeg;*.bmp;*.gif;*.wav"};
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.ADialogImportFilesAction#getFilterNames()
   */
  @Override
  protected String[] getFilterNames() {
    // Matched by index with getFilterExtensions, so both arrays must keep the same length; here
    // there is one name for entry 0.
    return new String[] {MediaUiMessages.supported_format};
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.AImportFilesAction#importFiles(com.dorvevia.studio.client.model.node.INode,
   *      java.util.Collection)
   */
  @Override
  protected Collection<INodeRelation> importFiles(INode target, Collection<File> files)
      throws IOException {
    // Imports under the inherited getParent() and does not use the target argument.
    return MediaUtils.importFiles(getParent(), files);
  }
}
