/*
 * Import action for files dropped onto a node: it holds the dropped files and the drop target,
 * both fixed at construction, hands them to the inherited import flow, and creates image or sound
 * media nodes for them through MediaUtils.importFiles.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.importexport.AImportFilesAction;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

/**
 * Media import files method for drag and drop.
 */
public class MediaDNDImportFilesAction extends AImportFilesAction {
  /**
   * Returned unchanged by getFiles; the dropped files have already been filtered to paths that
   * exist.
   */
  private final Collection<File> files;
  private final INode target;

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.AImportFilesAction#AImportFilesAction(String,
   *      IRepository, BrokerEventManager)
   */
  public MediaDNDImportFilesAction(INode target, Collection<File> files,
      BrokerEventManager eventManager) {
    // The repository comes from the target node, so target must not be null; the label argument is
    // passed as null.
    super(null, target.getRepository(), eventManager);
    this.files = files;
    this.target = target;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.AImportFilesAction#getChildrenTypes()
   */
  @Override
  protected Collection<TypeDescriptor> getChildrenTypes() {
    // Only image and sound nodes may be created as children.
    return Arrays.asList(MediaTypes.MEDIA_IMAGE, MediaTypes.MEDIA_SOUND);
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.AImportFilesAction#getFiles()
   */
  @Override
  protected Collection<File> getFiles() {
    return files;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.AImportFilesAction#getParent()
   */
  @Override
  protected INode getParent() {
    return target;
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.actions.importexport.AImportFilesAction#importFiles(com.dorvevia.studio.client.model.node.INode,
   *      java.util.Collection)
   */
  @Override
  protected Collection<INodeRelation> importFiles(INode target, Collection<File> files)
      throws IOException {
    // The target argument is not used; files always go under getParent(), which is the node given
    // at construction.
    return MediaUtils.importFiles(getParent(), files);
  }
}
