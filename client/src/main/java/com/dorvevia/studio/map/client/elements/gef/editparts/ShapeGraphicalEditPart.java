package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.gef.figures.ShapeFigure;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.graphics.Color;

/**
 * Edit part used for shape elements (Line shapes Rectangle shapes etc... ).
 *
 */
public class ShapeGraphicalEditPart extends ElementGraphicalEditPart {

  /**
   * Converts a {@link com.dorvevia.studio.client.model.ListOfPos} into a list of points.
   *
   * @param poses the poses to convert
   * @return the {@link org.eclipse.draw2d.geometry.PointList}
   */
  protected static PointList posToPoint(final ListOfPos poses) {
    PointList points = new PointList();
    for (Pos pos : poses) {
      points.addPoint(pos.x.intValue(), pos.y.intValue());
    }
    return points;
  }

  /**
   * Instanciates the graphical edit part.
   *
   * @param relation the node relation
   */
  protected ShapeGraphicalEditPart(final INodeRelation relation) {
    super(relation);
  }

  /* (non-Javadoc)
   * @see org.eclipse.gef.GraphicalEditPart#getFigure()
   * Overriden to return a ShapeFigure specifically.
   */
  @Override
  public ShapeFigure getFigure() {
    return (ShapeFigure) super.getFigure();
  }

  /*
   * (non-Javadoc)
   * Creates an anchor with a different shape depending on the shape figures
   */
  protected ConnectionAnchor createAnchor() {
    String shapeType = getModel().getTarget().getProperty(PropertyDescriptors.SHAPE);
    if (shapeType.equals("ellipse")) {
      return new EllipseAnchor(getFigure());
    } else {
      // any other shape gets a rectangular anchor
      return new ChopboxAnchor(getFigure());
    }
  }

  /* (non-Javadoc)
   * Overriden to create a shape figure
   * based on the type of shape and the points.
   */
  @Override
  protected ShapeFigure createFigure() {
    INode node = getModel().getTarget();
    String shapeType = node.getProperty(PropertyDescriptors.SHAPE);
    PointList points = posToPoint(node.getProperty(PropertyDescriptors.POINTS));
    return new ShapeFigure(shapeType, points);
  }

  /* (non-Javadoc)
   * Overriden to refresh the figure visuals when the model changes
   * based on the figure properties.
   */
  @Override
  protected void refreshVisuals() {
    super.refreshVisuals();
    // the figure is only modified in the UI thread
    SWTUtils.getDisplay().syncExec(() -> {
      final ShapeFigure figure = getFigure();
      figure.setLine(getModel().getTarget().getProperty(PropertyDescriptors.LINE));
      figure.setLineWidth(getModel().getTarget().getProperty(PropertyDescriptors.THICKNESS));
      final StudioColor studioColor = getModel().getTarget().getProperty(PropertyDescriptors.BORDER_COLOR);
      final Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);
      figure.setBorderColor(swtColor);
    });
  }
}
