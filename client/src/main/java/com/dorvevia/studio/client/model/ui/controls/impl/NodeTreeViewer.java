package com.dorvevia.studio.client.model.ui.controls.impl;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.actions.edit.CopyNodesAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.client.model.ui.controls.INodeControl;
import com.dorvevia.studio.client.model.ui.controls.impl.listeners.ActionSetDescriptorListener;
import com.dorvevia.studio.client.model.ui.dnd.NodeTransfer;
import com.dorvevia.studio.client.model.ui.dnd.drop.INodeDropTargetListener;
import com.dorvevia.studio.client.model.ui.dnd.drop.NodeDropTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * Tree of the relations of a node, of the given relation types, kept in sync with the node's
 * changes and with the repository selection.
 */
public class NodeTreeViewer implements INodeControl<Tree>, IRepositoryListener, INodeRelationListener,
    IPropertiesListener {

  private final INode input;
  private final TypeDescriptor[] types;
  private final Collection<PropertyDescriptor<?>> labelProperties = new ArrayList<>();
  private final Map<PropertyDescriptor<Boolean>, OverlayPosition> overlayPositions = new LinkedHashMap<>(2);
  private final Map<PropertyDescriptor<Boolean>, String> overlayImages = new HashMap<>(2);
  private final Map<String, Image> images = new HashMap<>();
  /** The shown relation of each node, to find the item to update when the node changes. */
  private final Map<IObject, INodeRelation> elements = new HashMap<>();
  private final TreeViewer viewer;
  private NodeDropTarget dropTarget;
  private boolean refreshOnRelationChanged = true;
  /** False while the tree selection is written from the repository, so it is not written back. */
  private boolean selectionEnabled = true;

  /**
   * @param parent the parent composite
   * @param input the node whose relations are shown
   * @param filter the filter of the tree
   * @param properties the properties shown in the labels: their changes update the labels, may
   *        be null
   * @param types the shown relation types
   */
  @SuppressWarnings("rawtypes")
  public NodeTreeViewer(Composite parent, INode input, NodeViewerFilter filter,
      Collection<? extends PropertyDescriptor> properties, TypeDescriptor... types) {
    this.input = input;
    this.types = types;
    labelProperties.add(AObject.LABEL);
    labelProperties.add(PropertyDescriptors.IMAGE_SMALL);
    if (properties != null) {
      for (PropertyDescriptor<?> property : properties) {
        labelProperties.add(property);
      }
    }

    viewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
    viewer.getControl().setLayoutData(SWTUtils.createGridDataFill());
    viewer.setContentProvider(new ContentProvider());
    viewer.setLabelProvider(new NodeLabelProvider());
    viewer.addFilter(filter);
    filter.addViewer(viewer);
    input.registerRelationsListener(this);
    viewer.setInput(input);

    viewer.addSelectionChangedListener(event -> {
      if (selectionEnabled) {
        List<INodeRelation> selections = new ArrayList<>();
        for (Object selected : ((IStructuredSelection) event.getSelection()).toList()) {
          selections.add((INodeRelation) selected);
        }
        getRepository().setSelection(this, selections);
      }
    });
    getRepository().registerSelectionListener(this);
    viewer.getControl().addDisposeListener(e -> dispose());
  }

  public void addDropTargetListener(INodeDropTargetListener listener) {
    // Created on first use and shared by the later listeners.
    if (dropTarget == null) {
      dropTarget = new NodeDropTarget(getControl(), DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
    }
    dropTarget.addListener(listener);
  }

  public void addFilter(ViewerFilter filter) {
    viewer.addFilter(filter);
  }

  /**
   * Draws an image over the item image of the nodes whose property is true.
   * @param property the boolean property
   * @param position the corner of the overlay
   * @param imageUrl the URL of the overlay image
   */
  public void addImageOverlay(PropertyDescriptor<Boolean> property, OverlayPosition position, String imageUrl) {
    overlayPositions.put(property, position);
    overlayImages.put(property, imageUrl);
    labelProperties.add(property);
  }

  @Override
  public Tree getControl() {
    return viewer.getTree();
  }

  @Override
  public void propertiesChanged(IObject object, Collection<PropertyValue> propertiesValues) {
    for (PropertyValue value : propertiesValues) {
      if (labelProperties.contains(value.getProperty())) {
        asyncExec(() -> {
          INodeRelation relation = elements.get(object);
          if (relation != null) {
            viewer.update(relation, null);
          }
        });
        return;
      }
    }
  }

  public void refresh() {
    asyncExec(viewer::refresh);
  }

  @Override
  public void relationsAdded(INode node, Collection<INodeRelation> relations) {
    relationsChanged(node);
  }

  @Override
  public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
    relationsChanged(node);
  }

  @Override
  public void selectionChanged(Object source, IRepository repository) {
    if (source == this) {
      return;
    }
    asyncExec(() -> {
      selectionEnabled = false;
      viewer.setSelection(new StructuredSelection(repository.getSelections()), true);
      selectionEnabled = true;
    });
  }

  /**
   * Binds the default action to a double click and the action accelerators to the keys.
   * @param actionSet the action set
   */
  public void setActionSetDescriptor(ActionSetDescriptor actionSet) {
    ActionSetDescriptorListener listener = new ActionSetDescriptorListener(actionSet);
    getControl().addKeyListener(listener);
    getControl().addMouseListener(listener);
  }

  /**
   * Lets the selected nodes be dragged when the copy action is enabled.
   * @param copy the copy action of the selected nodes
   * @param copyToClipboard whether a drag also copies the nodes to the clipboard, for a paste
   *        on drop
   */
  public void setDragSource(CopyNodesAction copy, boolean copyToClipboard) {
    DragSource dragSource = new DragSource(getControl(), DND.DROP_COPY | DND.DROP_MOVE);
    dragSource.setTransfer(new Transfer[] { NodeTransfer.getInstance() });
    dragSource.addDragListener(new DragSourceAdapter() {
      @Override
      public void dragStart(DragSourceEvent event) {
        event.doit = !getRepository().getSelections().isEmpty() && copy.isEnabled();
        if (event.doit) {
          NodeTransfer.getInstance().setRelations(new ArrayList<>(getRepository().getSelections()));
          if (copyToClipboard) {
            copy.run();
          }
        }
      }

      @Override
      public void dragSetData(DragSourceEvent event) {
        event.data = NodeTransfer.getInstance().getRelations();
      }

      @Override
      public void dragFinished(DragSourceEvent event) {
        NodeTransfer.getInstance().setRelations(null);
      }
    });
  }

  /**
   * @param refreshOnRelationChanged false to refresh only through {@link #refresh()}
   */
  public void setRefreshOnRelationChanged(boolean refreshOnRelationChanged) {
    this.refreshOnRelationChanged = refreshOnRelationChanged;
  }

  private void asyncExec(Runnable runnable) {
    SWTUtils.getDisplay().asyncExec(() -> {
      if (!getControl().isDisposed()) {
        runnable.run();
      }
    });
  }

  private void dispose() {
    getRepository().unregisterSelectionListener(this);
    input.unregisterRelationsListener(this);
    for (IObject node : elements.keySet()) {
      ((INode) node).unregisterRelationsListener(this);
      node.unregisterPropertiesListener(this);
    }
    elements.clear();
    for (Image image : images.values()) {
      image.dispose();
    }
    images.clear();
  }

  private IRepository getRepository() {
    return input.getRepository();
  }

  private void relationsChanged(INode node) {
    if (refreshOnRelationChanged) {
      asyncExec(() -> {
        INodeRelation relation = elements.get(node);
        if (relation == null) {
          viewer.refresh();
        } else {
          viewer.refresh(relation);
        }
      });
    }
  }

  /**
   * Provides the relations of the given types, and listens to the nodes it provides.
   */
  private final class ContentProvider implements ITreeContentProvider {

    @Override
    public Object[] getChildren(Object parentElement) {
      return track(((INodeRelation) parentElement).getTarget().getRelations(types));
    }

    @Override
    public Object[] getElements(Object inputElement) {
      return track(input.getRelations(types));
    }

    @Override
    public Object getParent(Object element) {
      return elements.get(((INodeRelation) element).getSource());
    }

    @Override
    public boolean hasChildren(Object element) {
      return !((INodeRelation) element).getTarget().getRelations(types).isEmpty();
    }

    private Object[] track(List<INodeRelation> relations) {
      for (INodeRelation relation : relations) {
        INode target = relation.getTarget();
        if (elements.put(target, relation) == null) {
          target.registerRelationsListener(NodeTreeViewer.this);
          target.registerPropertiesListener(NodeTreeViewer.this);
        }
      }
      return relations.toArray();
    }
  }

  /**
   * Shows the label and the small image of the target, with the overlays of its true properties.
   */
  private final class NodeLabelProvider extends LabelProvider {

    @Override
    public Image getImage(Object element) {
      INode target = ((INodeRelation) element).getTarget();
      Image base = load(target.getProperty(PropertyDescriptors.IMAGE_SMALL));
      if (base == null) {
        return null;
      }
      StringBuilder key = new StringBuilder(target.getProperty(PropertyDescriptors.IMAGE_SMALL));
      ImageDescriptor[] overlays = new ImageDescriptor[6];
      for (Map.Entry<PropertyDescriptor<Boolean>, OverlayPosition> overlay : overlayPositions.entrySet()) {
        Image overlayImage = load(overlayImages.get(overlay.getKey()));
        if (Boolean.TRUE.equals(target.getProperty(overlay.getKey())) && overlayImage != null) {
          overlays[overlay.getValue().quadrant] = ImageDescriptor.createFromImage(overlayImage);
          key.append('|').append(overlayImages.get(overlay.getKey()));
        }
      }
      if (key.indexOf("|") < 0) {
        return base;
      }
      return images.computeIfAbsent(key.toString(), k -> new DecorationOverlayIcon(base, overlays).createImage());
    }

    @Override
    public String getText(Object element) {
      return ((INodeRelation) element).getTarget().getLabel();
    }

    private Image load(String url) {
      if (url == null) {
        return null;
      }
      return images.computeIfAbsent(url, u -> SWTUtils.getImageFromUrl(u, 16, 16));
    }
  }
}
