/*
 * Accepts files dragged from the desktop onto the repository view and imports them as media.
 * doDragOver offers a copy only when the node under the cursor is the repository root or a media
 * group; if no node is under the cursor, the repository itself is used. doDrop collects the
 * dropped paths that exist and runs a MediaDNDImportFilesAction on that same node. getFiles
 * returns an empty list on any operating system other than Windows or Linux, or when the event
 * carries no string array, and the drop then does nothing.
 */
package com.dorvevia.studio.client.model.ui.dnd.drop;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.MediaDNDImportFilesAction;
import com.dorvevia.studio.client.utils.OsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * This drop target is used to drop files and add them to Centreon
 */
public class MediaFileDropTargetListener extends ANodeDropTargetListener {
  /**
   * Example: data {"/tmp/a.png", "/tmp/gone.wav"} where only the first path exists gives a list
   * holding a.png alone.
   */
  private static Collection<File> getFiles(DropTargetEvent event) {
    // Only supported on windows and Linux
    if (!OsUtils.isWindows() && !OsUtils.isLinux()) {
      return Collections.emptyList();
    }
    // no files
    if (event == null || !(event.data instanceof String[])) {
      return Collections.emptyList();
    }
    // get the files
    String[] paths = (String[]) event.data;
    // Sized for the case where every path exists.
    Collection<File> files = new ArrayList<>(paths.length);
    for (String path : paths) {
      File file = new File(path);
      // Missing paths are skipped silently rather than reported.
      if (file.exists()) {
        files.add(file);
      }
    }
    return files;
  }

  /**
   * Fallback drop target when no tree node is under the cursor.
   */
  private final IRepository repository;
  /**
   * Passed on to each import action so it can post its events.
   */
  private final BrokerEventManager eventManager;

  /**
   * Constructor
   * 
   * @param repository the repository target
   * @param eventManager the event manager
   */
  public MediaFileDropTargetListener(IRepository repository, BrokerEventManager eventManager) {
    this.eventManager = eventManager;
    this.repository = repository;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.dnd.drop.ANodeDropTargetListener#getSupportedTransfer()
   */
  @Override
  public Transfer getSupportedTransfer() {
    return FileTransfer.getInstance();
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.dnd.drop.ANodeDropTargetListener#doDragOver(org.eclipse.swt.dnd.DropTargetEvent)
   */
  @Override
  protected void doDragOver(DropTargetEvent event) {
    INodeRelation targetRelation = getDropTarget(event);
    // A null drop target means the cursor is over empty space, which counts as dropping on the
    // repository root.
    INode target = (targetRelation != null ? targetRelation.getTarget() : repository);
    // only on repository root or on media group
    if (target != null && (target.getType().equals(StudioTypes.REPOSITORY)
        || target.getType().equals(MediaTypes.MEDIA_GROUP))) {
      // For any other node type the detail is left as it was, so no copy is offered there.
      event.detail = DND.DROP_COPY;
    }
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.dnd.drop.ANodeDropTargetListener#doDrop(org.eclipse.swt.dnd.DropTargetEvent)
   */
  @Override
  protected void doDrop(DropTargetEvent event) {
    // no files
    if (getFiles(event).isEmpty()) {
      // An empty file list, including on unsupported systems, creates no import action.
      return;
    }
    INodeRelation targetRelation = getDropTarget(event);
    // Uses the same fallback as doDragOver; the node type is not checked again here.
    INode target = (targetRelation != null ? targetRelation.getTarget() : repository);
    // do the deal
    new MediaDNDImportFilesAction(target, getFiles(event), eventManager).run();
  }
}
