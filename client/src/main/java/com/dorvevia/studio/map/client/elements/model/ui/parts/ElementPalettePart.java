/*
 * Keeps a static registry of palette roots keyed by palette type and turns it into stacked palette
 * viewers, one per registered type, each time the part is constructed. Roots must be registered
 * before the part is built, because the constructor reads the registry only once. Selecting tool
 * entries in any viewer makes that viewer the active palette of the shared edit domain and
 * publishes the selected relations to their repositories. The static viewer map is shared with
 * retrieveViewer and is emptied again in preDestroy.
 */
package com.dorvevia.studio.map.client.elements.model.ui.parts;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.CustomEditDomain;
import com.dorvevia.studio.client.gef.palette.ContextCreationToolEntry;
import com.dorvevia.studio.client.gef.palette.CustomPaletteEditPartFactory;
import com.dorvevia.studio.client.gef.palette.CustomPaletteRoot;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.client.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This part implements the element palette.
 */
public class ElementPalettePart extends APart {

  /**
   * The insertion order of this map sets the top-to-bottom order of the viewers and the order in
   * which retrievePaletteContainers returns groups.
   */
  private static final Map<CustomPaletteViewer.PaletteType, CustomPaletteRoot> subPalettes = new LinkedHashMap<>();
  /**
   * Each viewer is mapped to its selection listener so that preDestroy can detach exactly the
   * listener it added.
   */
  private static final Map<CustomPaletteViewer, ISelectionChangedListener> viewers = new HashMap<>(subPalettes.size());

  public static void register(CustomPaletteViewer.PaletteType paletteType, CustomPaletteRoot subPalette) {
    // Registering a type again replaces its root but keeps the type's first position in the order.
    subPalettes.put(paletteType, subPalette);
  }

  /**
   * Gets the list of all palette groups available from the registered palettes.
   *
   * @return a list of {@code PaletteGroup}
   */
  public static List<PaletteGroup> retrievePaletteContainers() {
    List<PaletteGroup> allGroups = new ArrayList<>();

    // Only direct children of each root that are PaletteGroup instances are collected, so entries
    // outside a group are left out.
    for (CustomPaletteRoot customPaletteRoot : subPalettes.values()) {
      for (Object entry : customPaletteRoot.getChildren()) {
        if (entry instanceof PaletteGroup) {
          allGroups.add((PaletteGroup) entry);
        }
      }
    }
    return allGroups;
  }

  /**
   * Retrieves the palette viewer corresponding to the given palette type.
   *
   * @param type A {@code PaletteType} instance
   * @return A {@code PaletteViewer} instance or {@code null} if there is no matching {@code PaletteViewer} found.
   */
  public static PaletteViewer retrieveViewer(CustomPaletteViewer.PaletteType type) {

    // This is a linear scan over the live viewers; before any part is built, or after preDestroy,
    // the map is empty and null is returned.
    for (CustomPaletteViewer viewer : viewers.keySet()) {
      if (viewer.getPaletteType() == type) {
        return viewer;
      }
    }
    return null;
  }

  public static void unregister(CustomPaletteViewer.PaletteType paletteType) {
    // Removing a type does not touch viewers that were already built from it.
    subPalettes.remove(paletteType);
  }

  /**
   * Constructor.
   * @param parent a {@code Composite} instance
   */
  @Inject
  public ElementPalettePart(Composite parent) {
    super(parent);
    parent.setLayout(SWTUtils.createGridLayout(1, false, 0, 0));
    
    // A viewer is built for each type registered at this moment, in registration order.
    for (CustomPaletteViewer.PaletteType paletteType : subPalettes.keySet()) {
      final CustomPaletteRoot subPalette = subPalettes.get(paletteType);
      final CustomPaletteViewer viewer = new CustomPaletteViewer(paletteType);
      viewer.setEditPartFactory(new CustomPaletteEditPartFactory());
      viewer.setPaletteRoot(subPalette);
      
      viewer.createControl(parent);
      viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
        paletteType == CustomPaletteViewer.PaletteType.TEMPLATE ? true : false));
  
      ISelectionChangedListener listener = new ISelectionChangedListener() {
  
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
          // The viewer whose selection changed becomes the edit domain's palette viewer, so the
          // tool it holds acts on the editor.
          CustomEditDomain.getInstance().setPaletteViewer(viewer);
  
          // unselects old selection
          for (CustomPaletteRoot root : subPalettes.values()) {
            // Roots without a repository have no selection to clear and are skipped.
            if (root.getRepository() != null) {
              root.getRepository().setSelection(ElementPalettePart.class, null);
            }
          }
  
          // Selected relations are grouped here by their repository so that each repository
          // receives a single setSelection call.
          Map<IRepository, Collection<INodeRelation>> repositoryToSelection =
            CollectionsUtils.createMultiMap(0, ArrayList.class);
          for (Object selectedPart : viewer.getSelectedEditParts()) {
            EditPart editPart = (EditPart) selectedPart;
            // Only tool entries that carry a relation add to the selection; other palette entries
            // are ignored.
            if (editPart.getModel() instanceof ContextCreationToolEntry) {
              ContextCreationToolEntry toolEntry = (ContextCreationToolEntry) editPart.getModel();
              INodeRelation relation = toolEntry.getRelation();
              if (relation != null) {
                repositoryToSelection.get(relation.getRepository()).add(relation);
              }
            }
          }
  
          for (PaletteViewer pv : viewers.keySet()) {
            if (viewer.equals(pv) && !pv.getSelectedEditParts().isEmpty()) {
              pv.getSelectionManager().deselectAll();
            }
          }
  
          // updates new selections
          for (Map.Entry<IRepository, Collection<INodeRelation>> entry : repositoryToSelection.entrySet()) {
            // The source key is the same one used by the clearing loop above, so each repository's
            // cleared selection is replaced by the new one.
            entry.getKey().setSelection(ElementPalettePart.class, entry.getValue());
          }
        }
      };
      viewer.addSelectionChangedListener(listener);
  
      viewer.getControl().addKeyListener(new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
          if (e.character == SWT.ESC) {
            // Releasing ESC sets the shared edit domain back to its default tool.
            CustomEditDomain.getInstance().resetToolToDefault();
          }
        }
  
      });
  
      CustomMenuManager manager = subPalette.getMenuManager(viewer.getControl());
      // A root may provide no menu manager, in which case the viewer has no context menu.
      if (manager != null) {
        viewer.setContextMenu(manager);
      }
      
      viewers.put(viewer, listener);
    }
  }

  @PreDestroy
  public void preDestroy() {
    for (Map.Entry<CustomPaletteViewer, ISelectionChangedListener> entry: viewers.entrySet()) {
      PaletteViewer viewer = entry.getKey();
      viewer.removeSelectionChangedListener(entry.getValue());
      // The contents, root and preferences are cleared after the listener is removed, so no
      // further selection events reach this part.
      viewer.setContents(null);
      viewer.setPaletteRoot(null);
      viewer.setPaletteViewerPreferences(null);
    }
    viewers.clear();
    // The edit domain's palette viewer is reset as well, since the viewer it pointed to is being
    // torn down.
    CustomEditDomain.getInstance().setPaletteViewer(null);
  }
}
