/*
 * Base graphical edit part that shows a node relation as a figure placed and styled from
 * properties. Size and location come from the relation itself, while font, colours, alpha,
 * alignment and label come from its target node. For that reason activate listens to both, and
 * refreshVisuals copies all of them onto the figure on the display thread. Source and target
 * anchors are created lazily from createAnchor. A LAYER change moves the figure to another layer,
 * and a STYLE change asks the parent to remove this part. The model is fixed at construction.
 */
package com.dorvevia.studio.client.gef.editparts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.editpolicies.NodeHoverEditPolicy;
import com.dorvevia.studio.client.gef.figures.INodeFigure;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.Font;

/**
 * Represent a {@link EditPart} which handle relation {@link INodeRelation} .
 */
public abstract class ANodeRelationGraphicalEditPart extends AbstractGraphicalEditPart implements INodeEditPart,
		NodeEditPart, INodeRelationListener, IPropertiesListener {

	/** Source anchor. */
	private ConnectionAnchor	sourceAnchor;

	/** Target anchor. */
	private ConnectionAnchor	targetAnchor;

	/** Says if this is activated. */
	protected boolean			activated;

	/**
	 * Constructor.
	 * 
	 * @param model
	 *        the model of this part.
	 */
	protected ANodeRelationGraphicalEditPart(final INodeRelation model) {
		// super.setModel is called directly because this class's own setModel throws.
		super.setModel(model);
	}

	@Override
	public void activate() {
		super.activate();
		if (!this.activated) {
			// The relation is watched for its own properties, and the target for relations and
			// properties; the flag prevents double registration.
			getModel().registerPropertiesListener(this);
			getModel().getTarget().registerRelationsListener(this);
			getModel().getTarget().registerPropertiesListener(this);

			this.activated = true;
		}
	}

	@Override
	public void deactivate() {
		// While this part is still active, each incoming connection's source part is refreshed;
		// null parts or sources are skipped.
		final List<?> l = getTargetConnections();
		for (int i = 0; i < l.size(); i++) {
			final ConnectionEditPart part = (ConnectionEditPart) l.get(i);
			if ((part != null) && (part.getSource() != null)) {
				part.getSource().refresh();
			}
		}
		super.deactivate();
		if (this.activated) {
			getModel().unregisterPropertiesListener(this);
			getModel().getTarget().unregisterRelationsListener(this);
			getModel().getTarget().unregisterPropertiesListener(this);
			this.activated = false;
		}
	}

	@Override
	public INodeFigure getFigure() {
		return (INodeFigure) super.getFigure();
	}

	@Override
	public INodeRelation getModel() {
		return (INodeRelation) super.getModel();
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(final ConnectionEditPart connection) {
		// Delegates with a null request, so every outgoing connection gets the same anchor.
		return getSourceConnectionAnchor((Request) null);
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(final Request request) {
		// Created on first use and then reused; it is a separate object from the target anchor,
		// though both come from createAnchor.
		if (this.sourceAnchor == null) {
			this.sourceAnchor = createAnchor();
		}

		return this.sourceAnchor;
	}

	@Override
	public final ConnectionAnchor getTargetConnectionAnchor(final ConnectionEditPart connection) {
		return getTargetConnectionAnchor((Request) null);
	}

	@Override
	public final ConnectionAnchor getTargetConnectionAnchor(final Request request) {
		if (this.targetAnchor == null) {
			this.targetAnchor = createAnchor();
		}
		return this.targetAnchor;
	}

	@Override
	public void propertiesChanged(final IObject object, final Collection<PropertyValue> values) {

		// Visuals are refreshed for any change, then each value is checked. A STYLE value removes
		// this part from its parent, which must be an INodeEditPart, and the loop still goes on
		// over the remaining values.
		refreshVisuals();

		for (final PropertyValue pv : values) {
			if (pv.getProperty() == PropertyDescriptors.LAYER) {
				changedLayer(pv);
			} else if (pv.getProperty() == PropertyDescriptors.STYLE) {
				((INodeEditPart) getParent()).removeChild(this);
			}
		}
	}

	@Override
	public void refreshConnections() {
		// Both refreshes run on the display thread, and the caller blocks until both finish.
		SWTUtils.getDisplay().syncExec(() -> {
			refreshSourceConnections();
			refreshTargetConnections();
		});
	}

	@Override
	public void relationsAdded(final INode parent, final Collection<INodeRelation> children) {
		for (final INodeRelation rel : children) {
			// Only link-type relations trigger a refresh, and at most one per call however many
			// were added, hence the break.
			if (rel.getType() == StudioTypes.RELATION_LINK) {

				refreshVisuals();
				break;
			}
		}
	}

	@Override
	public void relationsRemoved(final INode node, final Collection<INodeRelation> relations) {
		for (final INodeRelation rel : relations) {
			// Same rule as relationsAdded: at most one refresh, and only if a link relation is
			// among those removed.
			if (rel.getType() == StudioTypes.RELATION_LINK) {
				refreshVisuals();
				break;
			}
		}
	}

	@Override
	public void removeChild(final EditPart child) {
		super.removeChild(child);
	}

	@Override
	public void setModel(final Object model) {
		// Rejects any later model change; the constructor bypasses this through super.setModel.
		throw new UnsupportedOperationException("model must be set at constructor time");
	}

	@Override
	public void setSelected(final int value) {
		super.setSelected(value);

		// The selection value is passed on so the figure can draw its own selected state.
		getFigure().select(value);
	}

	/**
	 * Create the {@link ConnectionAnchor} for this part.
	 * 
	 * @return a {@link ConnectionAnchor}.
	 */
	protected ConnectionAnchor createAnchor() {
		// A chopbox anchor puts the connection end on the figure's bounding box, on the line
		// towards its centre; subclasses may override this to change both anchors.
		return new ChopboxAnchor(getFigure());
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(NodeHoverEditPolicy.class, new NodeHoverEditPolicy());
	}

	@Override
	protected void refreshVisuals() {
		SWTUtils.getDisplay().syncExec(() -> {
			// Every property read here must be non-null, since values are unboxed or dereferenced
			// directly.
			final Pos dimension = getModel().getProperty(PropertyDescriptors.CURRENT_DIMENSION);
			final Pos position = getModel().getProperty(PropertyDescriptors.CURRENT_POSITION);
			final INodeFigure figure = getFigure();
			figure.setSize(dimension.x.intValue(), dimension.y.intValue());
			figure.setLocation(new Point(position.x.intValue(), position.y.intValue()));
			final INode target = getModel().getTarget();
			final StudioFont studioFont = target.getProperty(PropertyDescriptors.FONT);
			final Font swtFont = StudioRegistries.fontRegistry().getSWTFontFrom(studioFont);
			figure.setFont(swtFont);
			figure.setAlpha(target.getProperty(PropertyDescriptors.ALPHA).intValue());
			figure.setOpaque(target.getProperty(PropertyDescriptors.OPAQUE).booleanValue());
			figure.setEnabled(target.getProperty(PropertyDescriptors.ACTIVE).booleanValue());

			final StudioColor color = target.getProperty(PropertyDescriptors.COLOR);

			figure.setBackgroundColor(StudioRegistries.colorRegistry().getSWTColorFrom(color));
			final StudioColor fontColor = target.getProperty(PropertyDescriptors.FONT_COLOR);
			figure.setForegroundColor(StudioRegistries.colorRegistry().getSWTColorFrom(fontColor));
			figure.setVerticalAlignment(
					target.getProperty(PropertyDescriptors.VERTICAL_ALIGNMENT).getId());
			figure.setHorizontalAlignment(
					target.getProperty(PropertyDescriptors.HORIZONTAL_ALIGNMENT).getId());
			// When DISPLAY_LABEL is false the label is set to an empty string, which clears any
			// earlier text instead of keeping it.
			final String label = target.getProperty(PropertyDescriptors.DISPLAY_LABEL).booleanValue()
					? target.getLabel()
					: "";
			figure.setLabel(label);
		});
	}

	/**
	 * A null value falls back to the default layer name, and a missing layer falls back to the
	 * default layer. If neither exists, the figure stays where it is. Otherwise it moves to the
	 * new layer and the whole root is refreshed.
	 */
	private void changedLayer(final PropertyValue pv) {
		String newLayerName = (String) pv.getValue();
		if (newLayerName == null) {
			newLayerName = PropertyDescriptors.LAYER.defaulValue;
		}
		IFigure newLayer = getLayer(newLayerName);
		if (newLayer == null) {
			newLayer = getLayer(PropertyDescriptors.LAYER.defaulValue);
		}
		if (newLayer != null) {
			getFigure().getParent().remove(getFigure());
			newLayer.add(getFigure());
			getRoot().refresh();
		}
	}
}
