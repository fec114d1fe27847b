/*
 * Exports each selected media by downloading its stored content, keyed by the node's MD5 property,
 * through the data web service, then copying it into the chosen folder under the node's label.
 * customIsEnabled gates the action so it stays off while any media group or the repository root is
 * selected. export handles one selection at a time and reports problems through the event manager
 * instead of throwing them: a null download is logged at trace level and skipped, and I/O errors
 * during the copy are posted as exception events.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.media.model.DataWebService;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.ui.messages.MediaUiMessages;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.importexport.ADialogExportFilesActions;
import com.dorvevia.studio.client.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * Export media action
 */
public final class ExportMediaAction extends ADialogExportFilesActions {
  /**
   * Source of the media content; download takes the MD5 string and returns a local file, or null
   * when nothing is available.
   */
  private final DataWebService service;

  /**
   * Constructor
   * 
   * @param input the repository
   * @param eventManager the event manager
   * @param service the data web service used to retrieve the file
   */
  public ExportMediaAction(IRepository input, BrokerEventManager eventManager,
      DataWebService service) {
    super(MediaUiMessages.keyword_export, input, eventManager);
    this.service = service;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.ADialogExportFilesActions#customIsEnabled()
   */
  @Override
  public boolean customIsEnabled() {
    // Disabled as soon as a media group or the repository is selected
    for (INodeRelation selection : getInput().getSelections()) {
      // One offending node is enough to disable the whole action; with an empty selection the loop
      // never runs and the method returns true.
      if (selection.getTarget().getType().equals(MediaTypes.MEDIA_GROUP)
          || selection.getTarget().getType().equals(StudioTypes.REPOSITORY)) {
        return false;
      }
    }
    // ok enabled
    return true;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.ADialogExportFilesActions#export(com.dorvevia.studio.client.model.relation.INodeRelation,
   *      java.io.File)
   */
  @Override
  @SneakyThrows
  protected void export(INodeRelation selection, File folder) {
    // download the media data
    File mediaFile =
        service.download(selection.getTarget().getProperty(MediaPropertyDescriptors.MD5));
    // A null download writes nothing for this node and returns, so the remaining selections are
    // unaffected.
    if (mediaFile == null) {
      // log an alert
      // @TRANSLATION
      eventManager.async(LogEvent.trace(ExportMediaAction.class, "Media file for md5 {} is null",
          selection.getTarget().getProperty(MediaPropertyDescriptors.MD5)));
      return;
    }
    // The output file is named after the node label; FileOutputStream replaces any file already
    // present with that name in the folder.
    File output = new File(folder, selection.getTarget().getLabel());
    // Try-with-resources closes both streams even when the copy fails partway.
    try (FileInputStream fis = new FileInputStream(mediaFile);
        FileOutputStream fos = new FileOutputStream(output);) {
      StreamUtils.copy(fis, fos);
    } catch (IOException e) {
      // Errors from opening either stream or from copying are posted asynchronously and not
      // rethrown.
      eventManager.async(new ExceptionEvent(e));
    }
  }
}
