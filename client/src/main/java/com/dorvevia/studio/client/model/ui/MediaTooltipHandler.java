/*
 * Shows an image preview when the mouse hovers over an image media item in a tree. On hover it
 * finds the tree item under the pointer, subscribes a one-shot handler to the topic for that
 * media's MD5, and asks the shared event manager for the media. When the reply arrives, it loads
 * the image, scales it down if needed, and places the tooltip beside the tree near the pointer.
 * Mouse exit, hovering empty space or hovering a non-image node hides the tooltip. setEventManager
 * must be called before any hover.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.events.MediaEvent;
import com.dorvevia.studio.client.media.events.MediaEventHandler;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.io.File;
import java.util.function.Consumer;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class MediaTooltipHandler {

  private final MediaTooltip tooltip;

  private static BrokerEventManager eventManager;

  public static void setEventManager(BrokerEventManager eventManager) {
    MediaTooltipHandler.eventManager = eventManager;
  }

  private static Point computeRelativeLocation(Rectangle treeBounds, Point mouseCoordinates) {
    int x = treeBounds.width;
    // x places the tooltip at the tree's right edge, and y centers it on the pointer, clamped
    // within the tree's height. For a tree 500 high, pointer y 50 gives -50, which is clamped to
    // 0. Pointer y 450 gives 350, and since 350+200 > 500, y becomes 300.
    int y = mouseCoordinates.y - MediaTooltip.HEIGHT / 2;

    if (y < 0) {
      y = 0;
    } else if (y + MediaTooltip.HEIGHT > treeBounds.height) {
      y = treeBounds.height - MediaTooltip.HEIGHT;
    }
    return new Point(x, y);
  }

  private static TreeItem findTreeItem(Widget widget, Point mouseCoordinates) {
    Object item = null;
    if (widget instanceof Tree) {
      // Only a Tree widget can yield an item. For any other widget, item stays null and the
      // instanceof check below returns null.
      if ((item = ((Tree) widget).getItem(mouseCoordinates)) == null) {
        return null;
      }
    }

    if (!(item instanceof TreeItem)) {
      return null;
    }
    return (TreeItem) item;
  }

  private static Image retrieveImageFrom(MediaEvent mediaEvent) {
    File imageFile = mediaEvent.getFile();
    // A reply without a file falls back to the broken-image icon from the commons plugin.
    String imageURIString = imageFile == null
      ? "platform:/plugin/com.dorvevia.studio.client.commons/img/broken.png"
      : imageFile.toURI().toString();

    Image image = SWTUtils.getImageFromUrl(imageURIString);
    // An image wider than 180 or taller than 180 is reloaded sized to that 180 by 180 box. Smaller
    // images keep their size.
    if (image.getBounds().width > MediaTooltip.WIDTH || image.getBounds().height > MediaTooltip.IMAGE_HEIGHT) {
      image = SWTUtils.getImageFromUrl(imageURIString, MediaTooltip.WIDTH, MediaTooltip.IMAGE_HEIGHT, true);
    }
    return image;
  }

  public MediaTooltipHandler(Shell parent) {
    tooltip = new MediaTooltip(parent);
  }

  /**
   * Adds hover listener to the given control.
   * Only intended for trees for now.
   *
   * @param control
   *          the control to listen on
   */
  public void addTooltipListeners(Control control) {
    control.addMouseTrackListener(new MouseTrackAdapter() {

      @Override
      public void mouseExit(MouseEvent event) {
        mouseExitConsumer().accept(event);
      }


      @Override
      public void mouseHover(MouseEvent event) {
        mouseHoverConsumer(control).accept(event);
      }
    });
  }

  private Consumer<MediaEvent> mediaEventConsumer(Control control, Point mouseCoordinates, INode media) {
    return (mediaEvent) -> {
      this.tooltip.setTitle(media.getLabel());
      Image image = retrieveImageFrom(mediaEvent);
      this.tooltip.setImage(image);

      Rectangle treeBounds = control.getBounds();
      Point relativeLocation = computeRelativeLocation(treeBounds, mouseCoordinates);
      // The relative point is converted to display coordinates because the tooltip is a separate
      // shell positioned on the screen.
      Point absoluteLocation = control.toDisplay(relativeLocation);
      this.tooltip.setLocation(absoluteLocation);
      this.tooltip.show();
    };
  }

  private Consumer<MouseEvent> mouseExitConsumer() {
    return (event) -> {
      this.tooltip.hide();
    };
  }

  private Consumer<MouseEvent> mouseHoverConsumer(Control control) {
    return (MouseEvent event) -> {

      Point mouseCoordinates = new Point(event.x, event.y);
      TreeItem hoveredItem = findTreeItem(event.widget, mouseCoordinates);

      if (hoveredItem == null) {
        this.tooltip.hide();
        return;
      }

      // Each tree item's data is cast to a node relation, and the preview is built for that
      // relation's target.
      final INodeRelation relation = (INodeRelation) hoveredItem.getData();
      final INode media = relation.getTarget();

      final String mediaMd5;

      // Types are compared by identity, and any type other than MEDIA_IMAGE hides the tooltip.
      if (media.getType() != MediaTypes.MEDIA_IMAGE) {
        this.tooltip.hide();
        return;

      } else {
        mediaMd5 = media.getProperty(MediaPropertyDescriptors.MD5);
      }

      // The handler applies the first reply it receives and then unsubscribes itself, so each
      // hover produces at most one tooltip update.
      MediaEventHandler handler = new MediaEventHandler() {
        @Override
        public void handleEvent(MediaEvent mediaEvent) {
          mediaEventConsumer(control, mouseCoordinates, media).accept(mediaEvent);
          MediaTooltipHandler.eventManager.unsubscribe(this);
        }
      };

      // The subscription is made before the request is posted, so a fast reply is not missed. The
      // topic is the "studio/media" prefix joined directly to the MD5.
      MediaTooltipHandler.eventManager.subscribe("studio/media" + mediaMd5, false, handler);
      MediaTooltipHandler.eventManager.async(MediaEvent.createRequestMediaEvent(mediaMd5));
    };
  }

}
