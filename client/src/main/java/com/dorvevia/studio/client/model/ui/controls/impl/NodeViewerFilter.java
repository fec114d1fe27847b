package com.dorvevia.studio.client.model.ui.controls.impl;

import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Keeps the nodes whose candidate properties contain the filter text, ignoring case, and their
 * ancestors. Nodes of excluded types are not filtered: they show with their parent.
 */
public class NodeViewerFilter extends ViewerFilter {

  private final Collection<? extends PropertyDescriptor> candidates;
  private final Collection<TypeDescriptor> exclude;
  private final Collection<TypeDescriptor> types;
  private final List<StructuredViewer> viewers = new ArrayList<>(1);
  private String text = "";

  /**
   * @param candidates the properties searched for the text
   * @param exclude the types that are not filtered, may be null
   * @param types the only types matched against the text; none means all
   */
  @SuppressWarnings("rawtypes")
  public NodeViewerFilter(Collection<? extends PropertyDescriptor> candidates, Collection<TypeDescriptor> exclude,
      TypeDescriptor... types) {
    this.candidates = candidates;
    this.exclude = exclude == null ? Collections.<TypeDescriptor> emptyList() : exclude;
    this.types = Arrays.asList(types);
  }

  /**
   * Refreshes the viewers using this filter when the text changes.
   * @param viewer a viewer using this filter
   */
  void addViewer(StructuredViewer viewer) {
    viewers.add(viewer);
  }

  /**
   * @param text the text to search, blank to show everything
   */
  public void setText(String text) {
    this.text = text == null ? "" : text.trim().toLowerCase();
    for (StructuredViewer viewer : viewers) {
      if (!viewer.getControl().isDisposed()) {
        viewer.refresh();
      }
    }
  }

  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    if (text.isEmpty() || !(element instanceof INodeRelation)) {
      return true;
    }
    INodeRelation relation = (INodeRelation) element;
    if (exclude.contains(relation.getTarget().getType())) {
      return true;
    }
    return matches(((StructuredViewer) viewer).getContentProvider(), relation);
  }

  private boolean matches(Object contentProvider, INodeRelation relation) {
    if (exclude.contains(relation.getTarget().getType())) {
      return false;
    }
    if (types.isEmpty() || types.contains(relation.getTarget().getType())) {
      for (PropertyDescriptor<?> candidate : candidates) {
        Object value = relation.getTarget().getProperty(candidate);
        String label = value instanceof IObject ? ((IObject) value).getLabel()
            : value instanceof TypeDescriptor ? ((TypeDescriptor) value).getLabel() : String.valueOf(value);
        if (value != null && label != null && label.toLowerCase().contains(text)) {
          return true;
        }
      }
    }
    // An ancestor stays visible when one of its descendants matches.
    if (contentProvider instanceof ITreeContentProvider) {
      for (Object child : ((ITreeContentProvider) contentProvider).getChildren(relation)) {
        if (child instanceof INodeRelation && matches(contentProvider, (INodeRelation) child)) {
          return true;
        }
      }
    }
    return false;
  }
}
