/*
 * Shows one media node's image in a part. The constructor takes the node injected under the
 * "activeMedia" context key, downloads its file by MD5 through the data web service, and loads
 * that file into an image canvas. A mouse down on the canvas sets the repository selection to the
 * relation that targets the node. Focus and disposal of the canvas are posted to the display
 * thread, and both skip a canvas that was never created or is already disposed.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.swt.SWTImageCanvas;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.media.model.DataWebService;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.part.APart;

import java.io.File;
import java.util.Arrays;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class MediaGalleryPart extends APart {

  private SWTImageCanvas imageCanvas;

  @Inject
  public MediaGalleryPart(Composite parent, IEclipseContext context, DataWebService dataWebService,
      @Named("activeMedia") INode input) {
    super(parent);
    // The key is removed from the top context right after injection, even when input is null, so a
    // later part does not get the same node.
    ContextUtils.getTopContext(context).remove("activeMedia");
    if (input == null) {
      return;
    }

    // If the download returns no file, no canvas is created and the part stays empty.
    File activeFile = dataWebService.download(input.getProperty(MediaPropertyDescriptors.MD5));
    if (activeFile == null) {
      return;
    }

    imageCanvas = new SWTImageCanvas(parent);
    imageCanvas.setLayoutData(SWTUtils.createGridDataFill());
    imageCanvas.loadImage(activeFile.getAbsolutePath());

    // On mouse down, select the node the gallery is showing
    imageCanvas.addListener(SWT.MouseDown, new Listener() {
      @Override
      public void handleEvent(Event event) {
        // The relation targeting this node is looked up when the click happens, with an empty
        // property filter array, so the selection follows the repository's current state.
        INodeRelation relation = INodeUtils.findRelationForTarget(input.getRepository(), input.getType(),
            input.getId(), new PropertyValue[0]);
        input.getRepository().setSelection(this, Arrays.asList(relation));
      }
    });
  }

  @Focus
  public void focus() {
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.imageCanvas != null && !this.imageCanvas.isDisposed()) {
        this.imageCanvas.setFocus();
      }
    });
  }

  @PreDestroy
  public void preDestroy() {
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.imageCanvas != null && !this.imageCanvas.isDisposed()) {
        this.imageCanvas.dispose();
      }
    });
  }
}
