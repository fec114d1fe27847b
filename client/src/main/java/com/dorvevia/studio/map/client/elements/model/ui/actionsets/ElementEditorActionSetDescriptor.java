/*
 * Extends the element action list for the editor. It keeps the inherited actions and appends
 * style, layout, layer-order, lock and group actions. It then swaps the inherited SelectAllAction
 * at index 0 for its own and puts three zoom actions in front of it. createLayoutActions builds
 * the match, align and distribute groups and is protected so ElementToolbarActionSetDescriptor can
 * reuse it. Every action added here uses the decorator from this method's own make call, separate
 * from the one used inside super.createActions.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actionsets;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.LockNodesActions;
import com.dorvevia.studio.client.model.ui.actions.SelectAllAction;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioActionGroup;
import com.dorvevia.studio.client.model.ui.actions.layer.EndLayerNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layer.LayerNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.align.AlignBottomNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.align.AlignCenterNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.align.AlignLeftNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.align.AlignMiddleNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.align.AlignRightNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.align.AlignTopNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.distribute.CustomDistributeNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.distribute.DistributeNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.match.MatchHeightNodesActions;
import com.dorvevia.studio.client.model.ui.actions.layout.match.MatchWidthNodesActions;
import com.dorvevia.studio.client.model.ui.actions.style.StyleAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.ZoomDefaultAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.ZoomInAction;
import com.dorvevia.studio.client.model.ui.actions.zoom.ZoomOutAction;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.actions.group.GroupNodesAction;
import com.dorvevia.studio.map.client.elements.model.ui.actions.group.UngroupNodesAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Action set descriptor for the element editor.
 */

@Creatable
public class ElementEditorActionSetDescriptor extends ElementActionSetDescriptor {

    @Inject
    public ElementEditorActionSetDescriptor(IEclipseContext context) {
        super(context);
    }

    @Override
    protected List<StudioAction> createActions() {
        IRepository repository = (IRepository) ContextInjectionFactory.make(ElementRepositoryDecorator.class, getContext());
        List<StudioAction> actions = super.createActions();
        actions.add(SeparatorAction.INSTANCE);

        StudioActionGroup styleGroup = new StudioActionGroup(CommonsMessages.style);
        // Adds one StyleAction per descriptor returned by StyleTypes.getAllStyles, in that order.
        // An empty result still leaves an empty Style group in the list.
        for (TypeDescriptor style : StyleTypes.getAllStyles()) {
            styleGroup.addAction(new StyleAction(repository, style));
        }
        actions.add(styleGroup);
        actions.addAll(createLayoutActions(repository));

        StudioActionGroup layerGroup = new StudioActionGroup(ModelUiMessages.order);
        // The four order actions mirror each other: end-layer with true, layer with true, layer
        // with false, end-layer with false.
        layerGroup.addAction(new EndLayerNodesAction(repository, true));
        layerGroup.addAction(new LayerNodesAction(repository, true));
        layerGroup.addAction(new LayerNodesAction(repository, false));
        layerGroup.addAction(new EndLayerNodesAction(repository, false));
        actions.add(layerGroup);
        // Lock, group and ungroup are top-level entries rather than group members, and they follow
        // the order group.
        actions.add(new LockNodesActions(repository));
        actions.add(new GroupNodesAction(repository, getContext(), true));
        actions.add(new UngroupNodesAction(repository));
        // Index 0 still holds the SelectAllAction that ElementActionSetDescriptor inserted last,
        // so this removes it. It must run before the inserts below; otherwise it would drop the
        // newly added zoom action instead.
        actions.remove(0);

        // This replacement passes null and false where the base passed the repository and true. It
        // also adds StudioTypes.RELATION_LINK to the two relation types.
        actions.add(0, new SelectAllAction(repository, null, false, ElementTypes.RELATION_HIERARCHY, ElementTypes.RELATION_HIERARCHY_GRAPHIC, StudioTypes.RELATION_LINK));
        // Each insert at index 0 pushes the earlier ones down. The list therefore ends up starting
        // with ZoomDefault, ZoomOut, ZoomIn, SelectAll, then the inherited default action.
        actions.add(0, new ZoomInAction(getContext()));
        actions.add(0, new ZoomOutAction(getContext()));
        actions.add(0, new ZoomDefaultAction(getContext()));

        return actions;
    }


    /**
     * Returns four groups in a fixed order: Match, vertical align, horizontal align and
     * distribute, all bound to the given repository. Callers add them as four consecutive entries
     * of their own list.
     */
    protected Collection<StudioAction> createLayoutActions(IRepository model) {
        List<StudioAction> actions = new ArrayList<>();

        StudioActionGroup match = new StudioActionGroup("Match");
        match.addAction(new MatchWidthNodesActions(model, 1));
        match.addAction(new MatchHeightNodesActions(model, 1));
        actions.add(match);

        StudioActionGroup alignVertical = new StudioActionGroup(ModelUiMessages.alignVertical);

        alignVertical.addAction(new AlignLeftNodesAction(model, 1));
        alignVertical.addAction(new AlignCenterNodesAction(model, 1));
        alignVertical.addAction(new AlignRightNodesAction(model, 1));
        actions.add(alignVertical);

        StudioActionGroup alignHorizontal = new StudioActionGroup(ModelUiMessages.alignHorizontal);
        alignHorizontal.addAction(new AlignTopNodesAction(model, 1));
        alignHorizontal.addAction(new AlignMiddleNodesAction(model, 1));
        alignHorizontal.addAction(new AlignBottomNodesAction(model, 1));
        actions.add(alignHorizontal);


        StudioActionGroup distributeGroup = new StudioActionGroup(ModelUiMessages.distribute);
        distributeGroup.addAction(new DistributeNodesAction(model));
        // The second and third distribute actions differ only in which of the last two arguments
        // is 1 rather than -1.
        distributeGroup.addAction(new DistributeNodesAction(model, -1, 1, -1));
        distributeGroup.addAction(new DistributeNodesAction(model, -1, -1, 1));
        distributeGroup.addAction(new CustomDistributeNodesAction(model));
        actions.add(distributeGroup);

        return actions;
    }
}
