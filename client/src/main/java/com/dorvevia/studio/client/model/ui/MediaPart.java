/*
 * Shows the media repository as a filterable tree. The main constructor builds a text field that
 * filters nodes by label and a tree viewer over the input, limited to the given relation types. It
 * also creates copy and paste actions for media types that back drag and drop, attaches a hover
 * image tooltip and adds a context menu from the action set descriptor. The injected constructor
 * uses the media repository decorator as input, together with the generic, sound and image media
 * relation types.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.media.MediaAddon;
import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.ui.actions.edit.CopyNodesAction;
import com.dorvevia.studio.client.model.ui.actions.edit.PasteNodesAction;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeFilterText;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeTreeViewer;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeViewerFilter;
import com.dorvevia.studio.client.model.ui.dnd.drop.MediaFileDropTargetListener;
import com.dorvevia.studio.client.model.ui.dnd.drop.PasteNodeDropTargetListener;
import com.dorvevia.studio.client.model.ui.menus.MediaActionSetDescriptor;
import com.dorvevia.studio.client.model.ui.part.APart;

import java.util.Arrays;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public final class MediaPart extends APart {

  private final NodeTreeViewer viewer;

  public MediaPart(Composite parent, INode input, MediaActionSetDescriptor entry, TypeDescriptor... types) {
    super(parent);
    parent.setLayout(SWTUtils.createGridLayout(1, false, 0, 0));

    // Filters on the LABEL property only, with an empty type array.
    NodeViewerFilter filter = new NodeViewerFilter(Arrays.asList(new PropertyDescriptor[] {AObject.LABEL}), null, new TypeDescriptor[] {} );
    new NodeFilterText(parent, filter);

    // Actions
    CopyNodesAction copy = new CopyNodesAction(input.getRepository(), MediaTypes.MEDIAS, false);
    // The paste action is shared with the paste drop listener below, so dropped nodes go through
    // the same paste action. The copy action becomes the drag source.
    PasteNodesAction paste = new PasteNodesAction(input.getRepository(), MediaTypes.MEDIAS, true);
    paste.setBlockCreateInReadOnly(true);

    this.viewer = new NodeTreeViewer(parent, input, filter, null, types);

    // The event manager is a static field of MediaTooltipHandler, so it must be set before any
    // hover. Each new MediaPart sets it again.
    MediaTooltipHandler.setEventManager(MediaAddon.INSTANCE.getEventManager());

     Tree tree = this.viewer.getControl();
     MediaTooltipHandler tooltipHandler = new MediaTooltipHandler(parent.getShell());
     tooltipHandler.addTooltipListeners(tree);

    // Two drop listeners are attached to the same viewer. Both get the input's repository, and the
    // second also gets the media event manager.
    this.viewer.addDropTargetListener(
      new PasteNodeDropTargetListener(input.getRepository(), paste));
    this.viewer.addDropTargetListener(
      new MediaFileDropTargetListener(input.getRepository(), MediaAddon.INSTANCE.getEventManager()));

    this.viewer.setActionSetDescriptor(entry);
    this.viewer.setDragSource(copy, true);
    new CustomMenuManager(entry, this.viewer.getControl());
  }

  @Inject
  public MediaPart(Composite parent, MediaRepositoryDecorator repository, MediaActionSetDescriptor entry) {
    this(parent, repository, entry,
      MediaTypes.MEDIA_RELATION, MediaTypes.MEDIA_RELATION_SOUND, MediaTypes.MEDIA_RELATION_IMAGE);
  }

  @Focus
  public void focus() {
    // Focus and disposal are posted to the display thread and skip a tree control that is already
    // disposed.
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.viewer != null && !this.viewer.getControl().isDisposed()) {
        this.viewer.getControl().setFocus();
      }
    });
  }

  @PreDestroy
  public void preDestroy() {
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.viewer != null && !this.viewer.getControl().isDisposed()) {
        this.viewer.getControl().dispose();
      }
    });
  }
}
