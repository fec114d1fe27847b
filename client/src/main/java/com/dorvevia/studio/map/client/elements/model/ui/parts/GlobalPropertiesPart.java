/*
 * Shows the properties of the one relation selected in the global repository and keeps the view
 * current. It listens for selection changes on the repository and for property changes on both the
 * selected relation and its target. Each selection change detaches all listeners and then attaches
 * new ones for the new selection on the display thread. Property changes rebuild the property
 * source from the current input.
 */
package com.dorvevia.studio.map.client.elements.model.ui.parts;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.GlobalRepository;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.client.model.ui.properties.NodeRelationPropertiesSource;
import com.dorvevia.studio.client.model.ui.properties.PropertySheetEntry;
import com.dorvevia.studio.client.model.ui.properties.PropertySheetViewer;

import java.util.Collection;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.widgets.Composite;

/**
 * This part implements the Global Properties view.
 */
public class GlobalPropertiesPart extends APart implements IRepositoryListener, IPropertiesListener {

  /**
   * The viewer used to display selected object properties.
   */
  private final PropertySheetViewer viewer;
  /**
   * The repository.
   */
  private final IRepository repository;
  /**
   * The part input, i.e. the selection.
   */
  private INodeRelation input;

  /**
   * Constructor.
   * @param parent    a {@code Composite} instance
   * @param repository instance of {@code GlobalRepository}
   */
  @Inject
  public GlobalPropertiesPart(Composite parent, GlobalRepository repository) {
    super(parent);
    this.repository = repository;
    this.viewer = new PropertySheetViewer(parent);
    this.viewer.setRootEntry(new PropertySheetEntry());
    // Calling selectionChanged here registers the selection listener and loads whatever is
    // selected when the part opens.
    selectionChanged(this, repository);
  }

  @Focus
  public void focus() {
    SWTUtils.getDisplay().asyncExec(() -> {
      if (this.viewer != null && !this.viewer.getControl().isDisposed()) {
        this.viewer.getControl().setFocus();
      }
    });
  }

  @SuppressWarnings("unused")
  @PreDestroy
  public void preDestroy() {
    // Listeners are attached to both the relation and its target, so both must be removed; when
    // the input is null, nothing was attached.
    if (this.input != null) {
      this.input.unregisterPropertiesListener(this);
      this.input.getTarget().unregisterPropertiesListener(this);
    }
    this.repository.unregisterSelectionListener(this);
  }

  @Override
  public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
    // The whole property source is rebuilt from the current input, on the display thread, whenever
    // any listened object changes.
    SWTUtils.getDisplay().asyncExec(() ->
      this.viewer.setInput(new Object[]{new NodeRelationPropertiesSource(this.input)}));
  }

  @Override
  public void selectionChanged(Object source, IRepository repository) {
    // All old listeners are removed first, so the re-registration below never adds a second copy
    // of them.
    preDestroy();

    SWTUtils.getDisplay().asyncExec(() -> {
      this.repository.registerSelectionListener(this);
      this.input = repository.getSelection();
      // With no selection, or with more than one selected, the sheet is cleared and no property
      // listeners are attached.
      if (this.input == null || repository.getSelections().size() != 1) {
        this.viewer.setInput(new Object[0]);
      } else {
        this.input.registerPropertiesListener(this);
        this.input.getTarget().registerPropertiesListener(this);
        this.viewer.setInput(new Object[]{new NodeRelationPropertiesSource(this.input)});
      }

    });
  }
}
