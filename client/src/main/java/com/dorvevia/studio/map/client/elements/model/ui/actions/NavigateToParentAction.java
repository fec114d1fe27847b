/*
 * Opens the parent of the element shown in the active editor part. The constructor reads the node
 * id that follows the "part.element.editor" prefix in the active part's element id, then keeps the
 * relation that targets that node. isEnabled and internalRun each look up, in an
 * ElementRepository, the relation that targets that relation's source node, and internalRun opens
 * it through OpenFactories. The relation is resolved only once, so the action reflects the part
 * that was active when it was built.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenFactories;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.model.repository.ElementRepository;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Open parent action.
 * 
 */
public class NavigateToParentAction extends StudioAction {
  /**
   * Context used to build repositories and passed on to OpenFactories.
   */
  private final IEclipseContext context;

  /**
   * Stays null when the active part is not an element editor or no relation is found, and then the
   * action is disabled and does nothing.
   */
  private INodeRelation relation;

  /**
   * Constructor
   * 
   * @param context
   */
  public NavigateToParentAction(final IEclipseContext context) {
    super("Parent");

    this.context = context;

    // Extract window context
    final MWindow window = ContextUtils.find(context, MWindow.class);
    // The EPartService comes from the window's context, so the active part is the one in that
    // window.
    final IEclipseContext windowContext = window.getContext();

    // Find active part
    final EPartService partService = windowContext.get(EPartService.class);
    final MPart activePart = partService.getActivePart();

    if (activePart.getElementId()
      .startsWith("part.element.editor")) {
      // For example, the element id "part.element.editor42" yields the suffix "42".
      final String parentId =
          activePart.getElementId()
            .substring("part.element.editor".length());
      // Long.MIN_VALUE is the fallback passed to StringUtils.parseLong for a suffix that is not a
      // number.
      final Long nodeId = StringUtils.parseLong(parentId, Long.MIN_VALUE);

      // Open repository
      final IRepository repository =
          ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);

      // The search is made with a null type and only the parsed id.
      relation = INodeUtils.findRelationForTarget(repository, null, nodeId);
    }
  }

  @Override
  public boolean isEnabled() {
    if (relation != null) {
      final ElementRepository repository =
          ContextInjectionFactory.make(ElementRepository.class, context);
      // Looks up the relation whose target is the current relation's source, matched by that
      // source's type and id. The action is enabled only if this lookup succeeds, and it is made
      // again on each call, so the result follows the repository's current state.
      final INodeRelation parentrelation =
          INodeUtils.findRelationForTarget(repository, relation.getSource()
            .getType(), relation.getSource()
            .getId());

      if (parentrelation != null) {
        return true;
      }

    }

    return false;
  }

  @Override
  protected String getImageDescriptorPath() {
    return "platform:/plugin/com.dorvevia.studio.map.client.elements/icons/parent.png";
  }

  @Override
  protected IUndoHandler internalRun() {
    if (relation != null) {
      final ElementRepository repository =
          ContextInjectionFactory.make(ElementRepository.class, context);
      // The same lookup as in isEnabled, repeated so that the parent is found against the
      // repository's state at run time.
      final INodeRelation parentrelation =
          INodeUtils.findRelationForTarget(repository, relation.getSource()
            .getType(), relation.getSource()
            .getId());

      if (parentrelation != null) {
        OpenFactories.INSTANCE.open(parentrelation, context);
      }
    }

    return null;
  }
}
