/*
 * Opens image media nodes in an editor part, keeping one part per selected relation. open gets the
 * window's application, part service and model service from the context. It then either activates
 * an existing part whose element ID is the gallery prefix plus the relation ID, or it builds a new
 * part backed by MediaGalleryPart, adds it to the editors stack, stores the target under
 * "activeMedia" and activates it. Two listeners then keep the part's label in step with the node
 * and hide the part once the selected relation is removed from its source.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.ui.Activator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Open Factory for Media Images.<br>
 * Open an image in a part.
 * 
 */
public enum MediaImageOpenFactory implements IOpenFactory {
  INSTANCE;

  private static final Set<TypeDescriptor> SUPPORTED_TYPES  = new HashSet<>(4);

  public static final String               EDITORS_STACK_ID = "partStack.main.right.editors";
  private static final String              PART_ID         = "MediaGalleryPart";

  static {
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_IMAGE);
  }

  @Override
  public Set<TypeDescriptor> getSupportedTypes() {
    return Collections.unmodifiableSet(SUPPORTED_TYPES);
  }

  @Override
  public boolean open(final INodeRelation selection, final IEclipseContext context) {
    final INode target = selection.getTarget();

    // Opening Gallery Part
    final MWindow window = ContextUtils.find(context, MWindow.class);
    final IEclipseContext windowContext = window.getContext();
    final MApplication application = windowContext.get(MApplication.class);
    final EPartService partService = windowContext.get(EPartService.class);
    final EModelService modelService = windowContext.get(EModelService.class);

    // Handling existing media gallery part
    MPart existingPart = (MPart) modelService.find(PART_ID + selection.getId(), application);
    // Returns false when this relation's part is already the active part, and true when an
    // existing part was activated or a new one opened.
    if (existingPart != null) {
      // If part is active, do nothing
      if (existingPart.equals(partService.getActivePart())) {
        return false;
      }

      // Activate existing part otherwise
      partService.activate(existingPart, true);
      return true;
    }

    final MPart part = MBasicFactory.INSTANCE.createPart();
    // The contribution URI names this bundle and MediaGalleryPart's class so the workbench can
    // create the part. It depends on Activator having stored the bundle context in start.
    part.setContributionURI("bundleclass://" + Activator.getContext().getBundle().getSymbolicName() + "/" + MediaGalleryPart.class.getCanonicalName());
    part.setTooltip(target.getProperty(PropertyDescriptors.DESCRIPTION));
    // This element ID is the key the lookup above searches for, so opening the same relation again
    // finds and reuses this part.
    part.setElementId(PART_ID + selection.getId());
    part.setIconURI(target.getProperty(PropertyDescriptors.IMAGE_SMALL));
    // Hiding a part tagged removeOnHide takes it out of the model, and the listeners below detect
    // that through a null parent.
    part.getTags().add("removeOnHide");
    part.setLabel(target.getLabel());
    part.setCloseable(true);

    // Add part to stack
    MPartStack editorsStack = (MPartStack) modelService.find(EDITORS_STACK_ID, application);
    // The target must be stored before activation, because activating the part creates
    // MediaGalleryPart, whose constructor reads this key and then removes it.
    editorsStack.getChildren().add(part);

    // Set target in context
    ContextUtils.getTopContext(context).set("activeMedia", target);

    // Activate the part
    partService.activate(part, true);

    // Synchronize label between part and media node in the gallery
    target.registerPropertiesListener(new IPropertiesListener() {
      @Override
      public void propertiesChanged(IObject source, Collection<PropertyValue> changedProperties) {
        // Part was closed and removed from the model: stop synchronizing
        if (part.getParent() == null) {
          // A listener is dropped only on the first notification after the part is gone, not when
          // the part closes.
          target.unregisterPropertiesListener(this);
          return;
        }
        for (PropertyValue property : changedProperties) {
          // Property descriptors are compared by identity with LABEL. Only the first label change
          // in a batch is applied.
          if (property.getProperty() == AObject.LABEL) {
            part.setLabel(property.getValue().toString());
            break;
          }
        }
      }
    });

    // Hide part when relation no longer exists
    selection.getSource().registerRelationsListener(new INodeRelationListener() {
      @Override
      public void relationsAdded(INode source, Collection<INodeRelation> addedRelations) {
        // Unused
      }

      @Override
      public void relationsRemoved(INode source, Collection<INodeRelation> removedRelations) {
        // Part was closed and removed from the model: stop watching
        if (part.getParent() == null) {
          // Same lazy cleanup as the label listener: the listener stays registered until the next
          // removal event after the part has left the model.
          selection.getSource().unregisterRelationsListener(this);
          return;
        }
        EPartService partService = windowContext.get(EPartService.class);
        for (INodeRelation relation : removedRelations) {
          if (relation.equals(selection)) {
            // syncExec runs the hide on the display thread and waits for it to finish before the
            // listener unregisters itself.
            SWTUtils.getDisplay().syncExec(() -> partService.hidePart(part));
            selection.getSource().unregisterRelationsListener(this);
          }
        }
      }
    });

    return true;
  }

}
