/*
 * Hides tree rows whose relation target id is listed, but only while filtering is switched on;
 * when it is off, select keeps every element. The id list and the on/off flag can be changed
 * separately, so an id can be hidden ahead of time and applied once filtering is turned on.
 */
package com.dorvevia.studio.map.client.resources.model.ui;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ResourcesHiddingFilter extends ViewerFilter {

	private boolean filteringActivated;

	private final List<Long> idOfResourcesToHide;

	public ResourcesHiddingFilter() {
		filteringActivated = false;
		idOfResourcesToHide = new ArrayList<>();
	}

	public void activateFiltering() {
		filteringActivated = true;
	}

	public void addToHiddenResources(Long resourceId) {
		idOfResourcesToHide.add(resourceId);
	}

	public void clearHiddenResources() {
		idOfResourcesToHide.clear();
	}

	public void deactivateFiltering() {
		filteringActivated = false;
	}

	public boolean isFilteringActivated() {
		return filteringActivated;
	}

	public void removeFromHiddenResources(Long resourceId) {
		// The Long argument makes this List.remove(Object), which drops the first equal id rather
		// than an index.
		idOfResourcesToHide.remove(resourceId);
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (!filteringActivated) {
			return true;
		}
		// While filtering is on, every element shown must be an INodeRelation, or this cast throws
		// ClassCastException.
		INodeRelation relation = (INodeRelation) element;
		INode target = relation.getTarget();

		if (idOfResourcesToHide.contains(target.getId())) {
			return false;
		}
		return true;

	}

}
