/*
 * Refreshes a weather-style resource element's figure on the display thread from its model node.
 * The image is the default image of the status node chosen for the element type. The downtime and
 * acknowledgement flags are passed as a descriptor id plus its value. The status node's colours
 * may replace the background and text colours.
 */
package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.figures.ElementFigure;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

/**
 * Edit part used for resource element
 *
 */
public class ResourceElementWeatherGraphicalEditPart extends ElementGraphicalEditPart {

  public ResourceElementWeatherGraphicalEditPart(INodeRelation relation) {
    super(relation);
  }

  /* (non-Javadoc)
   * Update of the figure data when model changed
   */
  @Override
  protected void refreshVisuals() {
    super.refreshVisuals();
    // the figure is only modified in the UI thread
    SWTUtils.getDisplay().syncExec(() -> {
      final INode model = getModel().getTarget();
      // This uses plain getFigure, so the result is cast to ElementFigure.
      ElementFigure figure = (ElementFigure) getFigure();
      // choice of the correct status to use
      final PropertyDescriptor<INode> statusProperty =
          ElementTypes.getStatusTypeForElementType(model.getType());
      INode status = model.getProperty(statusProperty);

      // With display off the path is null, which clears any earlier image; nothing is fetched
      // asynchronously here.
      String imagePath = model.getProperty(PropertyDescriptors.DISPLAY_IMAGE) ? status.getProperty(PropertyDescriptors.DEFAULT_IMAGE)   : null;
      figure.setImagePath(imagePath);
      // downtime if present otherwise contains downtime
      PropertyDescriptor<Boolean> downtime = model.getProperty(StatusPropertyDescriptors.FLAG_DOWNTIME) ? StatusPropertyDescriptors.FLAG_DOWNTIME : StatusPropertyDescriptors.FLAG_CONTAINS_DOWNTIME;
      // If the node's own downtime flag is false, the contains-downtime descriptor is used
      // instead. The figure then gets that descriptor's id followed by "true" or "false".
      figure
          .setDowntime(downtime.id + model.getProperty(downtime));
      // acknowledged if present otherwise contains acknowledged
      PropertyDescriptor<Boolean> acknow =      model.getProperty(StatusPropertyDescriptors.FLAG_ACKNOW) ? StatusPropertyDescriptors.FLAG_ACKNOW :  StatusPropertyDescriptors.FLAG_CONTAINS_ACKNOW;
      figure.setAcknowledgement(acknow.id + model.getProperty(acknow));
      if (model.getProperty(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR)) {
        StudioColor studioBgColor = status.getProperty(PropertyDescriptors.COLOR);
        // Colours are converted with StudioColor.toSWT here rather than through the colour
        // registry.
        figure.setBackgroundColor(studioBgColor.toSWT());
      }
      if (model.getProperty(ElementPropertyDescriptors.USE_FONT_STATUS_COLOR)) {
        StudioColor studioFgColor = status.getProperty(PropertyDescriptors.FONT_COLOR);
        figure.setForegroundColor(studioFgColor.toSWT());
      }
    });
  }
}
