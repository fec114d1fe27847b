/*
 * Builds an ACL preference page of per-gate permission checkboxes and writes the ticked
 * permissions into ACL rule nodes of the selected group. createHeadContents lays out a filter and
 * the inherited head, then calls createCustomContents to add one create-all checkbox and one
 * read/update/delete row per gate relation, all kept in the checkboxes collection.
 * selectionChanged pushes the newly selected group into every checkbox, and doFilter hides rows by
 * label. performApply, also run by performOk, turns each checkbox's results into property values
 * on a found or newly created gate rule node.
 */
package com.dorvevia.studio.map.client.gates.preferences;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.acl.ACLRepositoryDecorator;
import com.dorvevia.studio.client.acl.ui.AACLPreferencePage;
import com.dorvevia.studio.client.acl.ui.MultipleCheckboxComposite;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * ACL preference page which contains checkboxes for gates
 */
public class GateACLPreferencePage extends AACLPreferencePage {
	private final GateRepositoryDecorator gateRepository;
	/**
	 * Holds the create-all checkbox first and then one row per gate; selectionChanged, doFilter
	 * and performApply all walk it, so every entry is filtered and saved alike.
	 */
	private final Collection<MultipleCheckboxComposite> checkboxes = new ArrayList<>();
	/**
	 * Parent passed to createHeadContents; createCustomContents fills it and selectionChanged lays
	 * it out again, so both need createHeadContents to have run first.
	 */
	private Composite composite;

	@Inject
	public GateACLPreferencePage(GateRepositoryDecorator gateRepository, ACLRepositoryDecorator aclRepository) {
		super("ACLs", aclRepository);
		this.gateRepository = gateRepository;
	}

	@Override
	public boolean performOk() {
		// Writes pending checkbox results before the superclass completes OK, so pressing OK
		// without Apply still stores them.
		performApply();
		return super.performOk();
	}

	public void selectionChanged(Object source, IRepository repository) {
		// With no selection the group becomes null and is still handed to every checkbox.
		INode aclGroup = repository.getSelection() != null ? repository.getSelection().getTarget() : null;
		checkboxes.stream().forEach(c -> c.setAclGroup(aclGroup));
		// Lays the parent out again once every checkbox has taken the new group.
		composite.layout();
	}

	@Override
	protected void createHeadContents(Composite parent) {
		createFilter(parent, 1, GateTypes.GATE.getLabel());
		SWTUtils.createSpanner(parent, 1, 1);
		super.createHeadContents(parent);
		SWTUtils.createSpanner(parent, 1, 2);
		// Stored before createCustomContents, which builds all its widgets under this field.
		composite = parent;
		createCustomContents();
	}

	protected void doFilter() {
		// A row stays visible when the filter text is blank or its label contains the text
		// ignoring case; e.g. filter "NOR" keeps a row labelled "North" and hides "East".
		checkboxes.stream().forEach(c -> c.setVisible(StringUtils.isNullEmptyOrBlank(filter.getText())
				|| c.getLabel().toLowerCase().contains(filter.getText().toLowerCase())));
	}

	protected void performApply() {
		for (MultipleCheckboxComposite checkbox : checkboxes) {
			// The create-all checkbox reports -1 here, so its results go to a gate rule with id
			// -1.
			long gateId = checkbox.getIdToTest();
			for (Map.Entry<INode, Map<PropertyDescriptor<Boolean>, Boolean>> entry : checkbox.getResults().entrySet()) {
				INode aclGroup = entry.getKey();
				IRepository repository = aclGroup.getRepository();
				// Capacity is one more than the descriptor entries to fit the group id value added
				// below.
				Collection<PropertyValue> properties = new ArrayList<>(entry.getValue().size() + 1);
				for (Map.Entry<PropertyDescriptor<Boolean>, Boolean> val : entry.getValue().entrySet()) {
					properties.add(new PropertyValue(val.getKey(), val.getValue()));
				}
				properties.add(new PropertyValue(ACLPropertyDescriptors.ACL_GROUP_ID, aclGroup.getId()));
				// Looks for an existing GATE rule with this gate id under the group, so a found
				// rule gets updated rather than duplicated.
				INode aclRule = INodeUtils.findNode(aclGroup, GateTypes.GATE, gateId);
				if (aclRule == null) {
					// A new rule node is created in the group's own repository and linked to the
					// group by a relation typed after the rule.
					aclRule = NodeFactories.INSTANCE.create(GateTypes.GATE, gateId, properties, repository);
					aclGroup.addRelation(
							NodeRelationFactories.INSTANCE.create(aclRule.getType(), aclRule.getId(), aclGroup, aclRule));
				} else {
					aclRule.addPropertyValues(properties);
				}
			}
		}
		updateApplyButton();
	}

	private void createCustomContents() {
		// Uses the inherited repository's current selection, which is null when no group is
		// chosen.
		INodeRelation selection = repository.getSelection();
		INode aclGroup = selection == null ? null : selection.getTarget();

		// 'create' checkbox
		Composite globalCreateComposite = SWTUtils.createComposite(composite, 2, false);
		// The create permission is a single checkbox with id -1, separate from the per-gate rows.
		MultipleCheckboxComposite createAllCheckbox = new MultipleCheckboxComposite(ACLPropertyDescriptors.CAN_CREATE.label,
				-1, GateTypes.GATE, Arrays.asList(ACLPropertyDescriptors.CAN_CREATE));
		createAllCheckbox.setAclGroup(aclGroup);
		createAllCheckbox.fillComposite(globalCreateComposite);
		checkboxes.add(createAllCheckbox);

		// 'read, update, delete' checkboxes
		Composite selectAllComposite = SWTUtils.createComposite(composite, 4, false);
		SWTUtils.createSpanner(selectAllComposite, 1, 0);
		SWTUtils.createLabel(selectAllComposite, ACLPropertyDescriptors.CAN_READ.label, 16777216, 16777216, -1, -1);
		SWTUtils.createLabel(selectAllComposite, ACLPropertyDescriptors.CAN_UPDATE.label, 16777216, 16777216, -1, -1);
		SWTUtils.createLabel(selectAllComposite, ACLPropertyDescriptors.CAN_DELETE.label, 16777216, 16777216, -1, -1);
		SWTUtils.createLabel(selectAllComposite, ModelUiMessages.keywordSelectAll, 4, 16777216, -1, -1);
		Button readAllCheckbox = SWTUtils.createButton(selectAllComposite, 32, "", SWTUtils.createGridData(16777216, 16777216, -1, -1), null);
		Button updateAllCheckbox = SWTUtils.createButton(selectAllComposite, 32, "", SWTUtils.createGridData(16777216, 16777216, -1, -1), null);
		Button deleteAllCheckbox = SWTUtils.createButton(selectAllComposite, 32, "", SWTUtils.createGridData(16777216, 16777216, -1, -1), null);

		// Every gate row shares this one list, in read, update, delete order matching the header
		// columns.
		List<PropertyDescriptor<Boolean>> propertyDescriptors = new ArrayList<>(3);
		propertyDescriptors.add(ACLPropertyDescriptors.CAN_READ);
		propertyDescriptors.add(ACLPropertyDescriptors.CAN_UPDATE);
		propertyDescriptors.add(ACLPropertyDescriptors.CAN_DELETE);

		// Each relation returned for an empty type array becomes one row, labelled and identified
		// by its target node.
		for (INodeRelation relation : gateRepository.getRelations(new TypeDescriptor[0])) {
			INode selectedGate = relation.getTarget();
			MultipleCheckboxComposite checkbox = new MultipleCheckboxComposite(selectedGate.getLabel(), selectedGate.getId(),
					GateTypes.GATE, propertyDescriptors);
			// Binds the row to the matching select-all button in the header.
			checkbox.addListenner(readAllCheckbox, ACLPropertyDescriptors.CAN_READ);
			checkbox.addListenner(updateAllCheckbox, ACLPropertyDescriptors.CAN_UPDATE);
			checkbox.addListenner(deleteAllCheckbox, ACLPropertyDescriptors.CAN_DELETE);
			// Couples update and read in both directions; the two links pass different boolean
			// flags.
			checkbox.addDependencyListener(ACLPropertyDescriptors.CAN_UPDATE, ACLPropertyDescriptors.CAN_READ, true, false);
			checkbox.addDependencyListener(ACLPropertyDescriptors.CAN_READ, ACLPropertyDescriptors.CAN_UPDATE, false, true);
			checkbox.setAclGroup(aclGroup);
			checkbox.fillComposite(selectAllComposite);
			checkboxes.add(checkbox);
		}
	}
}
