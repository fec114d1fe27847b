package com.dorvevia.studio.client.acl.ui;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.acl.ACLRepositoryDecorator;
import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.acl.messages.ACLMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;
import com.dorvevia.studio.client.preference.ui.pages.APreferencePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import javax.inject.Inject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class AdminACLPreferencePage extends APreferencePage {

	// Members
	private final ACLRepositoryDecorator repository;
	private final Collection<MultipleCheckboxComposite> checkboxs = new LinkedList<MultipleCheckboxComposite>();
	private Composite composite;

	// Constructors
	@Inject
	public AdminACLPreferencePage(final ACLRepositoryDecorator repository) {
		super(ACLMessages.keywordAdmin);

		this.repository = repository;
	}

	// APreferencePage
	@Override
	public boolean performOk() {
		this.performApply();
		return super.performOk();
	}

	// APreferencePage
	@Override
	protected void createHeadContents(final Composite parent) {

		// Create the container
		this.composite = SWTUtils.createComposite(parent, 2, false);

		// Describe the filter
		this.createFilter(this.composite, 2, ACLTypes.ACL_GROUP.getLabel());

		// Leave a space
		SWTUtils.createSpanner(this.composite, 2, 1);
		SWTUtils.createSpanner(this.composite, 1, 1);
		SWTUtils.createLabel(this.composite,
				ACLMessages.centreonStudioAdmin, SWT.CENTER, SWT.CENTER, -1,
				-1);

		// Leave a space
		SWTUtils.createSpanner(this.composite, 2, 1);
		SWTUtils.createLabel(this.composite, ModelUiMessages.keywordSelectAll,
				SWT.FILL, SWT.CENTER, -1, -1);
		final Button selectAll = SWTUtils.createButton(this.composite,
				SWT.CHECK, "", SWTUtils.createGridData(SWT.CENTER,
						SWT.CENTER, -1, -1), null);

		// Leave a space
		SWTUtils.createSpanner(this.composite, 2, 1);

		// Create listeners for each checkbox
		for (final INodeRelation relation : this.repository
				.getRelations(ACLTypes.ACL_GROUP)) {

			final INode aclGroup = relation.getTarget();

			// Create the checkbox
			final MultipleCheckboxComposite checkbox = new MultipleCheckboxComposite(
					aclGroup.getLabel(), -1L,
					ACLTypes.ADMIN, Arrays.asList(ACLPropertyDescriptors.CAN_READ));
			// Fill the composite
			checkbox.fillComposite(this.composite);
			checkbox.setAclGroup(aclGroup);
			
			checkbox.addListenner(selectAll, ACLPropertyDescriptors.CAN_READ);
			// Add it in the checkbox list
			this.checkboxs.add(checkbox);
		}

		// Leave a space
		SWTUtils.createSpanner(this.composite, 2, 1);

		// Filter!
		this.doFilter();
	}

	@Override
	protected void doFilter() {
		this.checkboxs
				.stream()
				.forEach(
						c -> c.setVisible(c.getLabel().toLowerCase()
								.contains(AdminACLPreferencePage.this.filter.getText()
										.toLowerCase())));
		this.composite.layout();
	}

	// APreferencePage
	@Override
	protected void performApply() {
		// For each checkboxes...
		for (final MultipleCheckboxComposite checkbox : this.checkboxs) {

			// Get its associated ACL group
			final INode aclGroup = checkbox.getAclGroup();
			final INodeRelation adminAclRuleRelation = INodeUtils
					.findRelationForTarget(aclGroup, ACLTypes.ADMIN, -1L);

			final INode adminAclRule = adminAclRuleRelation != null ? adminAclRuleRelation
					.getTarget() : null;
			// Check if the group is an admin
			final boolean isAdmin = checkbox.getResults().get(aclGroup)
					.get(ACLPropertyDescriptors.CAN_READ);
			// If the group is indeed an admin, and if I did not already
			// create
			// an admin rule...
			if (isAdmin && adminAclRule == null) {
				// Create an admin rule for this group!

				// Create the properties of the ACL rule
				final Collection<PropertyValue> properties = new ArrayList<PropertyValue>(
						1);
				properties
						.add(new PropertyValue(
								ACLPropertyDescriptors.ACL_GROUP_ID, aclGroup
										.getId()));

				// Create the admin ACL rule for this group
				final INode rule = NodeFactories.INSTANCE.create(
						ACLTypes.ADMIN, -1L, properties,
						aclGroup.getRepository());
				aclGroup.addRelation(NodeRelationFactories.INSTANCE.create(
						rule.getType(), rule.getId(), aclGroup, rule));
			} else if (!isAdmin && adminAclRule != null) {
				// If the group is not an admin, and if I DID create an admin
				// rule...
				aclGroup.removeRelation(adminAclRuleRelation);
			}
		}
	}
}
