/*
 * An edit part for a relation-backed palette tool entry that forwards its edit part calls to a
 * standard ToolEntryEditPart built for the same entry. That inner part owns the figure, selection,
 * listeners, policies and children. While active, this wrapper also listens to the relation and to
 * the relation's target. When a label property changes on either of them, it refreshes the inner
 * part so the palette shows the target's current name. activate and deactivate must be called in
 * pairs, or the listeners stay registered on the model objects.
 */
package com.dorvevia.studio.client.gef.palette;

import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeListener;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.internal.ui.palette.editparts.ToolEntryEditPart;

@SuppressWarnings("rawtypes")
public class CustomToolEntryEditPart extends AbstractGraphicalEditPart implements IPropertiesListener {

	/**
	 * Kept typed so the relation can be read for listening; getModel answers from the inner part
	 * instead.
	 */
	private final ContextCreationToolEntry model;

	/**
	 * Created in the constructor, so every forwarded call has a target from the start.
	 */
	private final ToolEntryEditPart decoratedPart;

	protected CustomToolEntryEditPart(ContextCreationToolEntry model) {
		super();
		this.model = model;
		this.decoratedPart = new ToolEntryEditPart(model);
	}

	@Override
	public void activate() {
		decoratedPart.activate();
		// The factory builds this part only for entries with a relation, but the null check still
		// guards activation. Registering on the target catches renames; the same listener also
		// hears the relation's own changes.
		if (model.getRelation() != null) {
			model.getRelation().registerPropertiesListener(this);
			model.getRelation().getTarget().registerPropertiesListener(this);
		}
	}

	@Override
	public void addEditPartListener(EditPartListener listener) {
		// Listeners attach to the inner part, so events it fires name the inner part rather than
		// this wrapper.
		decoratedPart.addEditPartListener(listener);
	}

	@Override
	public void addNodeListener(NodeListener listener) {
		decoratedPart.addNodeListener(listener);
	}

	@Override
	public void addNotify() {
		decoratedPart.addNotify();
	}

	@Override
	public void createEditPolicies() {
		decoratedPart.createEditPolicies();
	}

	@Override
	public IFigure createFigure() {
		return decoratedPart.createFigure();
	}

	@Override
	public void deactivate() {
		// Unregisters from the same relation, which the entry holds in a final field; the target
		// is looked up again at this point.
		decoratedPart.deactivate();
		if (model.getRelation() != null) {
			model.getRelation().unregisterPropertiesListener(this);
			model.getRelation().getTarget().unregisterPropertiesListener(this);
		}
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		decoratedPart.eraseSourceFeedback(request);
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		decoratedPart.eraseTargetFeedback(request);
	}

	@Override
	public Object getAdapter(Class key) {
		return decoratedPart.getAdapter(key);
	}

	@Override
	public List getChildren() {
		return decoratedPart.getChildren();
	}

	@Override
	public Command getCommand(Request request) {
		return decoratedPart.getCommand(request);
	}

	@Override
	public IFigure getContentPane() {
		return decoratedPart.getContentPane();
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		return decoratedPart.getDragTracker(request);
	}

	@Override
	public EditPolicy getEditPolicy(Object key) {
		return decoratedPart.getEditPolicy(key);
	}

	@Override
	public IFigure getFigure() {
		return decoratedPart.getFigure();
	}

	@Override
	public Object getModel() {
		// Answers from the inner part, and setModel changes only that part, not the field used for
		// listening.
		return decoratedPart.getModel();
	}

	@Override
	public List getModelChildren() {
		return decoratedPart.getModelChildren();
	}

	@Override
	public EditPart getParent() {
		return decoratedPart.getParent();
	}

	@Override
	public RootEditPart getRoot() {
		return decoratedPart.getRoot();
	}

	@Override
	public int getSelected() {
		return decoratedPart.getSelected();
	}

	@Override
	public List getSourceConnections() {
		return decoratedPart.getSourceConnections();
	}

	@Override
	public List getTargetConnections() {
		return decoratedPart.getTargetConnections();
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return decoratedPart.getTargetEditPart(request);
	}

	@Override
	public EditPartViewer getViewer() {
		return decoratedPart.getViewer();
	}

	@Override
	public boolean hasFocus() {
		return decoratedPart.hasFocus();
	}

	@Override
	public void installEditPolicy(Object key, EditPolicy editPolicy) {
		decoratedPart.installEditPolicy(key, editPolicy);
	}

	@Override
	public boolean isActive() {
		return decoratedPart.isActive();
	}

	@Override
	public boolean isSelectable() {
		return decoratedPart.isSelectable();
	}

	@Override
	public void performRequest(Request req) {
		decoratedPart.performRequest(req);
	}

	@Override
	public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
		// Stops at the first label value, so one refresh covers a batch with any number of
		// changes; other properties are ignored.
		for (PropertyValue pv : propertyValues)
			if (pv.getProperty() == AObject.LABEL) {
				refresh();
				return;
			}
	}

	@Override
	public void refresh() {
		// All visuals belong to the inner part, so refreshing the inner part is enough.
		decoratedPart.refresh();
	}

	@Override
	public void removeEditPartListener(EditPartListener listener) {
		decoratedPart.removeEditPartListener(listener);
	}

	@Override
	public void removeEditPolicy(Object key) {
		decoratedPart.removeEditPolicy(key);
	}

	@Override
	public void removeNodeListener(NodeListener listener) {
		decoratedPart.removeNodeListener(listener);
	}

	@Override
	public void removeNotify() {
		decoratedPart.removeNotify();
	}

	@Override
	public void setFocus(boolean b) {
		decoratedPart.setFocus(b);
	}

	@Override
	public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
		decoratedPart.setLayoutConstraint(child, childFigure, constraint);
	}

	@Override
	public void setModel(Object model) {
		decoratedPart.setModel(model);
	}

	@Override
	public void setParent(EditPart parent) {
		decoratedPart.setParent(parent);
	}

	@Override
	public void setSelected(int value) {
		decoratedPart.setSelected(value);
	}

	/**
	 * Not an override: it exposes the inner part's tool selection toggle, since this class is not
	 * a ToolEntryEditPart itself.
	 */
	public void setToolSelected(boolean value) {
		decoratedPart.setToolSelected(value);
	}

	@Override
	public void showSourceFeedback(Request request) {
		decoratedPart.showSourceFeedback(request);
	}

	@Override
	public void showTargetFeedback(Request request) {
		decoratedPart.showTargetFeedback(request);
	}

	@Override
	public String toString() {
		// Logs and debuggers show the inner part's description rather than this wrapper.
		return decoratedPart.toString();
	}

	@Override
	public boolean understandsRequest(Request req) {
		return decoratedPart.understandsRequest(req);
	}

}
