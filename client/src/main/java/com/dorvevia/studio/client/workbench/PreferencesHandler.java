/*
 * Command handler that opens the preference dialog. canExecute enables the command only once a
 * user is logged in and the repository holds that user's node. execute builds a PreferenceManager
 * tree in which every page is created through context injection. The gate pages are nested under
 * one gate node, and the two ACL pages are added only for administrators. The tree is rebuilt and
 * its pages are created again on each run.
 */
package com.dorvevia.studio.client.workbench;

import com.dorvevia.studio.client.acl.ACLRepository;
import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.acl.ACLUtils;
import com.dorvevia.studio.client.acl.ui.AdminACLPreferencePage;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.popup.PopupPreferencePage;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;
import com.dorvevia.studio.client.system.commands.SystemCommandsPreferencePage;
import com.dorvevia.studio.map.client.elements.preference.ElementPreferencePage;
import com.dorvevia.studio.map.client.elements.preference.GraphPreferencePage;
import com.dorvevia.studio.map.client.gates.preferences.GateACLPreferencePage;
import com.dorvevia.studio.map.client.gates.preferences.GateMetricPreferencePage;
import com.dorvevia.studio.map.client.gates.preferences.GatePreferencePage;
import com.dorvevia.studio.map.client.gates.preferences.GateStatusGraphicalPreferencePage;
import com.dorvevia.studio.map.client.gates.preferences.GateStatusPreferencePage;
import com.dorvevia.studio.map.client.status.preferences.MetricPreferencePage;
import com.dorvevia.studio.map.client.status.preferences.StatusGraphicalPreferencePage;
import com.dorvevia.studio.map.client.status.preferences.StatusPreferencePage;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;

/**
 * Preferences handler class.
 * 
 */
public final class PreferencesHandler {
    /**
     * Preferences handler.
     * 
     * @param user User, once logged in.
     * @param repository Preference repository.
     * @return True once the preferences of the user are loaded.
     */
    @CanExecute
    public static boolean canExecute(@Optional final ACLUser user,
                                     final PreferenceRepository repository) {
        // Both checks are needed: user is injected as optional and is null before login, and even
        // after login the command stays disabled until findNode returns the user's node, matched
        // by its type and id.
        return user!=null&&INodeUtils.findNode(repository,user.getType(),user.getId())!=null;
    }

    /**
     * Preferences handler: the pages are made in the context, the ACL pages for administrators only.
     * 
     * @param shell Shell.
     * @param context Context.
     * @param aclRepository ACL repository.
     */
    @Execute
    public static void execute(final Shell shell,
                               final IEclipseContext context,
                               final ACLRepository aclRepository) {
        // admin is true when at least one relation returned for ACL_GROUP and ADMIN has a target
        // that ACLUtils.isAdmin accepts. With no relations it is false, and AdminACLPreferencePage
        // and GateACLPreferencePage are both left out.
        boolean admin=aclRepository.getRelations(ACLTypes.ACL_GROUP,ACLTypes.ADMIN).stream()
            .anyMatch(relation->ACLUtils.isAdmin(relation.getTarget()));
        // The manager's root holds the top-level pages in the order they are added below.
        PreferenceManager manager=new PreferenceManager();
        if (admin) {
            manager.addToRoot(node(AdminACLPreferencePage.class,context));
        }
        manager.addToRoot(node(PopupPreferencePage.class,context));
        manager.addToRoot(node(SystemCommandsPreferencePage.class,context));
        manager.addToRoot(node(ElementPreferencePage.class,context));
        manager.addToRoot(node(GraphPreferencePage.class,context));
        // The gate node gets its sub-pages before it is put under the root: three for every user
        // and a fourth, the ACL page, for administrators.
        IPreferenceNode gates=node(GatePreferencePage.class,context);
        gates.add(node(GateStatusPreferencePage.class,context));
        gates.add(node(GateStatusGraphicalPreferencePage.class,context));
        gates.add(node(GateMetricPreferencePage.class,context));
        if (admin) {
            gates.add(node(GateACLPreferencePage.class,context));
        }
        manager.addToRoot(gates);
        manager.addToRoot(node(StatusPreferencePage.class,context));
        manager.addToRoot(node(StatusGraphicalPreferencePage.class,context));
        manager.addToRoot(node(MetricPreferencePage.class,context));
        // The dialog gets a new manager, so page instances are never shared between two openings.
        new PreferenceDialog(shell,manager).open();
    }

    /**
     * Node of a page made in the context.
     * 
     * @param page Page class.
     * @param context Context.
     * @return Node.
     */
    private static IPreferenceNode node(final Class<? extends IPreferencePage> page,
                                        final IEclipseContext context) {
        // The node id is the page's fully qualified class name. The page is built at once by
        // ContextInjectionFactory.make, which resolves its injected constructor and fields from
        // the given context, so every service a page needs must already be in that context.
        return new PreferenceNode(page.getName(),ContextInjectionFactory.make(page,context));
    }
}
