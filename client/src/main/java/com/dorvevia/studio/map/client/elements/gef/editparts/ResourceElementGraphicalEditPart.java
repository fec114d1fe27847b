/*
 * Keeps a map resource element's figure in step with its model node. Each refresh copies the
 * downtime and acknowledgement flags, own status, status colours and image into the figure on the
 * display thread. The element type picks which status node supplies the colours. When the image is
 * identified by an MD5, the figure is filled later, once a media answer for that MD5 arrives over
 * the event broker; the handler that receives it removes itself after the first answer.
 */
package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.events.MediaEvent;
import com.dorvevia.studio.client.media.events.MediaEventHandler;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.figures.ElementFigure;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.io.File;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.graphics.Color;

/**
 * Edit part used to represent resource elements with GEF.
 *
 */
public class ResourceElementGraphicalEditPart extends ElementGraphicalEditPart {

  /**
   * Instanciates the graphical edit part.
   *
   * @param relation the node relation
   */
  public ResourceElementGraphicalEditPart(INodeRelation relation) {
    super(relation);
  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.GraphicalEditPart#getFigure()
   */
  @Override
  public ElementFigure getFigure() {
    return (ElementFigure) super.getFigure();
  }

  /* (non-Javadoc)
   * Update of the figure data when model changed
   */
  @Override
  protected void refreshVisuals() {
    super.refreshVisuals();
    // the figure is only modified in the UI thread
    SWTUtils.getDisplay().syncExec(() -> {
      final ElementFigure figure = getFigure();
      INode model = getModel().getTarget();
      // downtime if present otherwise contains downtime
      PropertyDescriptor<Boolean> downtime = model.getProperty(StatusPropertyDescriptors.FLAG_DOWNTIME) ? StatusPropertyDescriptors.FLAG_DOWNTIME : StatusPropertyDescriptors.FLAG_CONTAINS_DOWNTIME;
      // The figure receives the chosen descriptor's id followed by its boolean value as text, so
      // one string tells both which flag was used and its state.
      figure
          .setDowntime(downtime.id + model.getProperty(downtime));
      // acknowledged if present otherwise contains acknowledged
      PropertyDescriptor<Boolean> acknow =      model.getProperty(StatusPropertyDescriptors.FLAG_ACKNOW) ? StatusPropertyDescriptors.FLAG_ACKNOW :  StatusPropertyDescriptors.FLAG_CONTAINS_ACKNOW;
      figure.setAcknowledgement(acknow.id + model.getProperty(acknow));
      // This is set before the colour step, which may replace it with Status.NA.
      figure.setOwnStatus(model.getProperty(StatusPropertyDescriptors.STATUS_OWN));
      // choice of the correct status to use
      final PropertyDescriptor<INode> statusProperty =
          ElementTypes.getStatusTypeForElementType(model.getType());
      INode status = model.getProperty(statusProperty);
      if (model.getProperty(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR)) {
        final StudioColor studioBgColor =
            status.getProperty(PropertyDescriptors.COLOR);
        final Color swtBgColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioBgColor);
        getFigure().setBackgroundColor(swtBgColor);
        // When the background shows the element's own status colour, the own-status marker is
        // reset to NA, overriding the value set earlier in this same refresh.
        if (statusProperty == StatusPropertyDescriptors.STATUS_OWN) {
          getFigure().setOwnStatus(Status.NA);
        }
      }
      if (model.getProperty(ElementPropertyDescriptors.USE_FONT_STATUS_COLOR)) {
        final StudioColor studioFgColor =
            status.getProperty(PropertyDescriptors.FONT_COLOR);
        final Color swtFgColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioFgColor);
        getFigure().setForegroundColor(swtFgColor);
      }
      // check and set image path in the figure
      if (model.getProperty(PropertyDescriptors.DISPLAY_IMAGE)) {
        final String md5 = model.getProperty(MediaPropertyDescriptors.MD5);
        // Without an MD5 the image is a path stored on the node. With one it must be fetched, and
        // the figure keeps its current image until the answer arrives.
        if (md5 == null) {
          figure.setImagePath(model.getProperty(PropertyDescriptors.IMAGE));
        } else {
          setImage(md5);
        }
      } else {
        figure.setImagePath(null);
      }
    });
  }

  /**
   * Sends a request to retrieve the image and creates an {@link MediaEventHandler} to receive it
   * without blocking
   *
   * @param md5 the md5 of the image
   */
  private void setImage(String md5) {

    // If the viewer, the Eclipse context or the broker manager is missing, the method ends
    // silently and the figure's image stays unchanged.
    EditPartViewer viewer = getViewer();
    if (viewer == null) {
      return;
    }
    IEclipseContext context =
        (IEclipseContext) viewer.getProperty(IEclipseContext.class.getSimpleName());
    if (context == null) {
      return;
    }
    BrokerEventManager eventManager =
        ContextInjectionFactory.make(BrokerEventManager.class, context);
    if (eventManager == null) {
      return;
    }
    final MediaEventHandler handler = new MediaEventHandler() {

      @Override
      public void handleEvent(MediaEvent event) {
        // Other actions on this topic are ignored; only an answer carries the file.
        if ("answer".equals(event.getAction())) {
          File imageFile = event.getFile();
          // A null file means no image could be supplied, so the bundled broken-image picture is
          // shown instead.
          String imageURIString =
              imageFile == null
                  ? "platform:/plugin/com.dorvevia.studio.client.commons/img/broken.png"
                  : imageFile.toURI().toString();
          getFigure().setImagePath(imageURIString);
          // Unsubscribing after the first answer stops each refresh from leaving a lasting
          // listener behind.
          eventManager.unsubscribe(this);
        }
      }
    };
    // The handler is subscribed before the request is sent, so an answer published quickly is not
    // missed. The topic ends with the MD5, so each image has its own topic.
    eventManager.subscribe("studio/media" + md5, false, handler);
    eventManager.async(MediaEvent.createRequestMediaEvent(md5));
  }
}
