/*
 * Builds the element toolbar list instead of extending the editor list. createActions does not
 * call super, so none of the inherited menu actions appear, and getDefaultAction yields null. It
 * reuses createLayoutActions from ElementEditorActionSetDescriptor and adds grid, zoom,
 * navigate-to-parent and two part-toggle actions.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actionsets;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.GridAction;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.ZoomInAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.ZoomListAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.ZoomOutAction;
import com.dorvevia.studio.client.workbench.action.TogglePartAction;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actions.NavigateToParentAction;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Action set descriptor for the elements toolbar.
 */

@Creatable
public class ElementToolbarActionSetDescriptor extends ElementEditorActionSetDescriptor {

    @Inject
    public ElementToolbarActionSetDescriptor(IEclipseContext context) {
        // The base constructor receives the parent of the injected context, not the injected
        // context itself.
        super(context.getParent());
    }

    @Override
    public StudioAction getDefaultAction() {
        // The toolbar has no default action, and createActions here never calls this method.
        return null;
    }

    @Override
    protected List<StudioAction> createActions() {
        IRepository repository = (IRepository) ContextInjectionFactory.make(ElementRepositoryDecorator.class, getContext());
        List<StudioAction> actions = new ArrayList<>(13);
        actions.add(new GridAction(repository, getContext()));
        actions.addAll(createLayoutActions(repository));
        actions.add(SeparatorAction.INSTANCE);
        actions.add(new ZoomListAction(getContext()));
        actions.add(new ZoomInAction(getContext()));
        actions.add(new ZoomOutAction(getContext()));
        // Requires an MWindow that can be found from the context, because its context is read
        // without a check. The EPartService taken from that window context is shared by both
        // toggle actions below.
        MWindow window = ContextUtils.find(getContext(), MWindow.class);
        IEclipseContext windowContext = window.getContext();
        EPartService partService = windowContext.get(EPartService.class);
        actions.add(new NavigateToParentAction(getContext()));

        // The toggles come last and refer to parts by their ids, part.outline and
        // part.element.palette.
        actions.add(new TogglePartAction(partService, "part.outline"));
        actions.add(new TogglePartAction(partService, "part.element.palette"));
        return actions;
    }


}
