/*
 * Lists the downtimes attached to the nodes selected in the source node's repository as check
 * buttons, and on finish links a copy of each checked downtime to the command node. createCustom
 * builds a scrolled container and the first set of buttons. When the RECURSIVE property changes,
 * createButtons rebuilds the buttons and carries checked downtimes over by node. The selected
 * counter mirrors how many buttons are checked and gates page completion, so the page stays
 * incomplete until at least one downtime is checked.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.dialogs;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringPropertyDescriptors;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class RemoveDowntimeWizardPage
        extends AMonitoringWizardPage {
    private final Collection<Button> buttons = new ArrayList<Button>();
    /**
     * Count of checked buttons, raised and lowered by each button's listener and reset to zero on
     * every rebuild; it stays correct only while every change to a check goes through the listener
     * or the restore step in createButtons.
     */
    private int selected;
    private Composite composite;
    /**
     * Downtimes that were checked just before a rebuild, which createButtons uses to re-check
     * their new buttons; filled only in propertiesChanged.
     */
    private final Collection<INode> selectedDowntimes = new ArrayList<INode>(5);

    protected RemoveDowntimeWizardPage() {
        super(RemoveDowntimeWizardPage.class.getSimpleName(),
                MonitoringMessages.removeDowntimeTextMessage, false);
        setDescription(MonitoringMessages.removeDowntimeDescription);
        setTitle(MonitoringMessages.removeDowntimeTitle);
    }

    @Override
    public Point getPageSize() {
        return new Point(600, 150);
    }

    @Override
    public boolean isPageComplete() {
        // With zero checked downtimes the page is incomplete even if the inherited checks pass.
        if (super.isPageComplete() && (selected > 0)) {
            return true;
        }

        return false;
    }

    @Override
    public final void propertiesChanged(
            final IObject object,
            final Collection<PropertyValue> propertyValues) {
        super.propertiesChanged(object, propertyValues);

        for (PropertyValue pv : propertyValues) {
            if (pv.getProperty() == MonitoringPropertyDescriptors.RECURSIVE) {
                // keep the current selection while the list is rebuilt
                selectedDowntimes.clear();
                for (Button button : buttons) {
                    if (button.getSelection()) {
                        selectedDowntimes.add((INode) button.getData());
                    }
                }
                createButtons();
                // One RECURSIVE change is enough to trigger a rebuild, so further values in the
                // batch are not examined.
                break;
            }
        }
    }

    @Override
    protected void createCustom(final Composite parent) {
        ScrolledComposite scrollComposite = new ScrolledComposite(parent,
                SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
        scrollComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        composite = SWTUtils.createComposite(scrollComposite, 1, true, 5, 5);
        // The minimum size is computed while the container is still empty, and createButtons
        // corrects it once buttons exist.
        scrollComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scrollComposite.setContent(composite);
        scrollComposite.setExpandHorizontal(true);
        scrollComposite.setExpandVertical(true);

        // composite must be assigned before this call, because createButtons adds its buttons to
        // it.
        createButtons();
    }

    @Override
    protected boolean performFinish() {
        INode command = getInput().getTarget();

        for (Button button : buttons) {
            if (button.getSelection()) {
                INode downtime = (INode) button.getData();

                // The copy is created in the downtime's own repository, so the command gets its
                // own node rather than the one still linked to the monitored element.
                INode copiedDowntime = INodeUtils.copy(downtime, true, true,
                        downtime.getRepository());

                command.addRelation(NodeRelationFactories.INSTANCE.create(command, copiedDowntime));
            }
        }

        return super.performFinish();
    }

    private void createButtons() {
        // Old buttons are disposed and the counter is reset, since a rebuild may show a different
        // set of downtimes.
        for (Button button : buttons) {
            button.dispose();
        }
        buttons.clear();
        selected = 0;

        // A set is used so that a downtime reached from several selections or through several
        // hierarchy paths gets only one button; button order follows the set's iteration order.
        Set<INode> downtimes = new HashSet<INode>();
        for (INodeRelation selection : getInput().getSource().getRepository().getSelections()) {
            findDowntimes(selection.getTarget(), downtimes,
                    getInput().getTarget().getProperty(MonitoringPropertyDescriptors.RECURSIVE));
        }

        PropertyFormatter<Date> formater = PropertyFormatter.getPropetyFormatter(Date.class);
        for (INode downtime : downtimes) {
            // The label reads "from", the start date, "to" and the end date, with each date
            // formatted by the shared Date formatter.
            StringBuilder builder = new StringBuilder();
            builder.append(StatusMessages.from);
            builder.append(" ");
            builder.append(formater.toString((Date) downtime
                    .getProperty(StatusPropertyDescriptors.STARTDATE)));
            builder.append(" ");
            builder.append(StatusMessages.to);
            builder.append(" ");
            builder.append(formater.toString((Date) downtime
                    .getProperty(StatusPropertyDescriptors.ENDDATE)));

            final Button button = SWTUtils.createButtonCheck(composite, builder.toString());
            button.setData(downtime);
            button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final SelectionEvent event) {
                    if (button.getSelection()) {
                        selected++;
                    } else {
                        selected--;
                    }

                    getWizard().getContainer().updateButtons();
                }
            });

            // Setting the selection in code fires no selection event in SWT, so the counter is
            // raised here by hand to match.
            if (selectedDowntimes.contains(downtime)) {
                button.setSelection(true);
                selected++;
            }

            buttons.add(button);
        }

        // A new layout and minimum size let the scrolled container show scrollbars for the rebuilt
        // list.
        composite.layout();
        ((ScrolledComposite) composite.getParent()).setMinSize(
                composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    private void findDowntimes(
            final INode target,
            final Set<INode> downtimes,
            final boolean recursive) {
        for (INodeRelation targetDowntimeRelation : target
                .getRelations(StatusTypes.DOWNTIME)) {
            downtimes.add(targetDowntimeRelation.getTarget());
        }

        // With recursion on, the search descends through both hierarchy relation kinds and
        // collects downtimes from every node below the target.
        if (recursive) {
            for (INodeRelation targetRelation : target.getRelations(ElementTypes.RELATION_HIERARCHY,
                    ElementTypes.RELATION_HIERARCHY_GRAPHIC)) {
                findDowntimes(targetRelation.getTarget(), downtimes, recursive);
            }
        }
    }
}
