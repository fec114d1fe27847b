/*
 * Keeps a single palette whose one group lists a template tool entry followed by one connection
 * creation tool per link template relation in the template repository. The constructor registers
 * the palette as a relations listener, creates the group and fills it. Every later add or remove
 * event rebuilds the whole group on the display thread, whatever the event carries. Each tool's
 * creation factory hands back the template relation itself, so a connection drawn with it starts
 * from that template. preDestroy must run to detach the listener, and the context menu is driven
 * by the injected link template action set.
 */
package com.dorvevia.studio.map.client.elements.templates.links;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.palette.ContextCreationToolEntry;
import com.dorvevia.studio.client.gef.palette.CustomPaletteRoot;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.ui.parts.CustomPaletteViewer;
import com.dorvevia.studio.map.client.elements.model.ui.parts.ElementPalettePart;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.templates.TemplateToolEntry;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.ConnectionCreationTool;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.widgets.Control;

/** The palette root for link templates. */
@Creatable
@Singleton
public class LinkTemplatePaletteRoot extends CustomPaletteRoot implements INodeRelationListener {
/** Creates an instance of <code>LinkTemplatePaletteRoot</code>
 *
 * @param context
 *          The context of the application.
 * @param repository
 *          The repository of this palette root.
 * @param actionSetDescriptor
 *          The action set descriptor of this repository. */
@Inject
public LinkTemplatePaletteRoot(IEclipseContext context, TemplateRepositoryDecorator repository,
        LinkTemplateActionSetDescriptor actionSetDescriptor) {
    // The superclass keeps the repository in the inherited field that the listener registration
    // and refreshEntries use.
    super(repository);
    this.context = context;
    this.repository.registerRelationsListener(this);
    this.actionSetDescriptor = actionSetDescriptor;
    group = new PaletteGroup("Link templates");
    add(group);
    // init permission
    setUserModificationPermission(15);
    // refresh
    SWTUtils.getDisplay().syncExec(() -> refreshEntries());
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.model.node.INodeRelationListener#relationsAdded(com.dorvevia.studio.client.model.node.INode, java.util.Collection) */
@Override
public void relationsAdded(INode source, Collection<INodeRelation> relations) {
    // syncExec blocks the notifying thread until the rebuild has run on the UI thread, because
    // palette entries may only be changed there. The source and relations are ignored, and the
    // group is rebuilt in full.
    SWTUtils.getDisplay().syncExec(() -> refreshEntries());

}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.model.node.INodeRelationListener#relationsRemoved(com.dorvevia.studio.client.model.node.INode, java.util.Collection) */
@Override
public void relationsRemoved(INode source, Collection<INodeRelation> relations) {
    SWTUtils.getDisplay().syncExec(() -> refreshEntries());
}

/**
 * The label doubles as the description. The tool draws connections with the link element's small
 * icon and carries the relation it was built for.
 */
private ToolEntry createEntry(String label, String desc, CreationFactory factory, INodeRelation relation) {
    return new ContextCreationToolEntry(label, desc, factory, context, ConnectionCreationTool.class,
            ElementTypes.ELEMENT_LINK.getSmallImage(), Boolean.FALSE, relation);
}

private static CreationFactory createFactory(final INodeRelation relation) {
    return new CreationFactory() {
        @Override
        public Object getNewObject() {
            // Every creation request returns the same template relation instance rather than a new
            // object.
            return relation;
        }

        @Override
        public Object getObjectType() {
            // No object type is reported, so anything that reads the type from this factory gets
            // null.
            return null;
        }
    };
}

/* (non-Javadoc)
 * @see com.dorvevia.studio.client.gef.palette.CustomPaletteRoot#getMenuManager(org.eclipse.swt.widgets.Control) */
@Override
public CustomMenuManager getMenuManager(Control control) {
    // A new menu manager is built on each call, bound to the given control and this palette's
    // action set.
    return new CustomMenuManager(actionSetDescriptor, control);
}

/** Unregisters this palette root from the repository before destruction. */
@PreDestroy
public void preDestroy() {
    // Without this, the repository would keep this palette alive and keep calling refreshEntries
    // on a destroyed palette.
    repository.unregisterRelationsListener(this);
}

private void refreshEntries() {
    // The children are copied first, because removing entries while iterating the group's own
    // child list would change the list under the loop.
    List<PaletteEntry> copiedChildren = new ArrayList<>(group.getChildren());
    // The viewer's active entry must stay in the palette: the next tool chosen unselects it
    PaletteViewer viewer = ElementPalettePart.retrieveViewer(CustomPaletteViewer.PaletteType.TEMPLATE);
    if (viewer != null && copiedChildren.contains(viewer.getActiveTool())) {
        // The active tool is cleared only when it belongs to this group; a tool from another group
        // stays active.
        viewer.setActiveTool(null);
    }
    // Clear the group
    for (PaletteEntry child : copiedChildren) {
        group.remove(child);
    }
    // created tool entries
    group.add(new TemplateToolEntry(repository, context));
    // Entries follow the repository's order. For example, templates labelled A and B yield the
    // template tool, then A, then B, each using its target's label as its text.
    for (INodeRelation relation : repository.getRelations(TemplateTypes.TEMPLATE_LINK)) {
        String entryLabel = relation.getTarget().getLabel();
        group.add(createEntry(entryLabel, entryLabel, createFactory(relation), relation));
    }
}

/** The application context. */
private final IEclipseContext context;

/** The action set descriptor of this palette root. */
private final LinkTemplateActionSetDescriptor actionSetDescriptor;

/** The group of created entries. */
private final PaletteGroup group;
}
