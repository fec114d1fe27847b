/*
 * Shows a media image element and loads its image asynchronously through the event broker. A
 * refresh triggers a load only when the current dimension or the media's md5 differs from the last
 * values used. Each load subscribes a one-shot handler to a topic built from the md5, then sends a
 * request event. When the "answer" arrives, the handler either scales the image to the user's size
 * or takes the image's natural size and stores it as the new dimension.
 */
package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.media.events.MediaEvent;
import com.dorvevia.studio.client.media.events.MediaEventHandler;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.map.client.elements.gef.figures.MediaImageFigure;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.graphics.Image;

public final class MediaImageGraphicalEditPart extends ElementGraphicalEditPart {
	
	/**
	 * Dimension and md5 from the last load; both start null, so the first refresh always loads an
	 * image.
	 */
	private Pos currentDimension;
	private String currentMd5;
	
	protected MediaImageGraphicalEditPart(INodeRelation relation) {
		super(relation);
	}
	
	@Override
	public MediaImageFigure getFigure() {
		return (MediaImageFigure)super.getFigure();
	}

	@Override
	protected IFigure createFigure() {
		return new MediaImageFigure();
	}
	
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		Pos dimension = getModel().getProperty(PropertyDescriptors.CURRENT_DIMENSION);
		String md5 = getModel().getTarget().getProperty(MediaPropertyDescriptors.MD5);
		// Dimension / md5 Check ( force refresh on change )
		if (!dimension.equals(currentDimension) || !Objects.equals(md5, currentMd5)) {
			currentDimension = dimension;
			currentMd5 = md5;
			// Change image of the graphical node
			SWTUtils.getDisplay().syncExec(() -> setImage());
		}
	}
	
	private void setImage() {
		// The Eclipse context is stored on the viewer under the simple name of IEclipseContext;
		// without it no image is requested.
		IEclipseContext context = (IEclipseContext)getViewer().getProperty(IEclipseContext.class.getSimpleName());
		if (context == null) {
			return;
		}
		
		// Create the Broker
		BrokerEventManager eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
		if (eventManager == null) {
			return;
		}
		
		// Create the handler
		final MediaEventHandler handler = new MediaEventHandler() {
			@Override
			public void handleEvent(MediaEvent event) {
				System.out.println("MediaImageGraphicalEditPart.setImage().new MediaEventHandler() {...}.handleEvent()");
				// If it's an answer to the media request
				if ("answer".equals(event.getAction())) {
					INodeRelation relationToMediaImage = getModel();
					
					
					// Get the image_uri_string and set the image
					File imageFile = event.getFile();
					// A missing file falls back to a bundled placeholder image.
					String imageURIString = imageFile == null ? "platform:/plugin/com.dorvevia.studio.client.commons/img/broken.png" : imageFile.toURI().toString();
					
					Pos position 			= relationToMediaImage.getProperty(PropertyDescriptors.CURRENT_POSITION);		// Get the current position as defined by the user
					Pos minDim				= LayoutUtils.INSTANCE.getMinDim(relationToMediaImage);		// Get the minimum dimension
					Pos dimension 			= relationToMediaImage.getProperty(PropertyDescriptors.CURRENT_DIMENSION);	// Get the current dimension as defined by the user
					
					Image image = null;
					
					
					boolean needNewDimension = relationToMediaImage.getTarget().getProperty(MediaPropertyDescriptors.NEED_NEW_DIMENSION);
					// The user's size is used when no automatic resize is pending, a dimension
					// exists and it reaches the minimum in at least one axis. Otherwise the image
					// is loaded at its natural size.
					if (!needNewDimension && dimension != Pos.NULL && (dimension.x.intValue() >= minDim.x.intValue() || dimension.y.intValue() >= minDim.y.intValue())) {
						image = SWTUtils.getImageFromUrl(imageURIString, dimension.x.intValue(), dimension.y.intValue());	// Load the image with a fixed size
					} else {
						image = SWTUtils.getImageFromUrl(imageURIString);	// Load the image with it's natural size (avoiding distortion)
						dimension = Pos.create(image.getBounds().width, image.getBounds().height);
						// The natural size becomes DIMENSION and CURRENT_DIMENSION is cleared, so
						// the stored size wins over any size set by hand.
						relationToMediaImage.addPropertyValues(Arrays.asList(
								new PropertyValue(PropertyDescriptors.DIMENSION, dimension),
								new PropertyValue(PropertyDescriptors.CURRENT_DIMENSION, null)));	// discard any dimension set by user
						
						// Clearing the flag makes later answers load at the stored size instead of
						// resizing again.
						relationToMediaImage.getTarget().addPropertyValue(MediaPropertyDescriptors.NEED_NEW_DIMENSION, false); // don't change the dimension automatically from now on
					}
					
					MediaImageFigure mediaImageFigure = getFigure();
					mediaImageFigure.setImage(image);
					if(position != null) mediaImageFigure.setLocation(new Point(position.x.intValue(), position.y.intValue()));
					
					// Unsubscribing makes each request's handler act on a single answer.
					eventManager.unsubscribe(this);
				}
			}
		};
		
		// Subscribe
		String md5 = getModel().getTarget().getProperty(MediaPropertyDescriptors.MD5);
		// The handler is subscribed before the request is sent, so it is already in place when the
		// answer comes back.
		eventManager.subscribe("studio/media" + md5, false, handler);
		
		// Acquire
		eventManager.async(MediaEvent.createRequestMediaEvent(md5));
	}
	
	
}
