/*
 * Base preference page that listens to a repository's selection for as long as it exists and shows
 * a label with a NodeCombo of ACL_GROUP nodes in a two-column header. The constructor registers
 * the listener and dispose removes it, so subclasses that override dispose must still call it.
 */
package com.dorvevia.studio.client.acl.ui;

import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.acl.messages.ACLMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeCombo;
import com.dorvevia.studio.client.preference.ui.pages.APreferencePage;

import org.eclipse.swt.widgets.Composite;

public abstract class AACLPreferencePage extends APreferencePage implements
		IRepositoryListener {

	// Members
	protected final IRepository repository;

	// Constructors
	protected AACLPreferencePage(final String title,
			final IRepository repository) {
		super(title);

		this.repository = repository;
		// The page is registered before any contents are created, so listener callbacks can reach
		// it before createHeadContents has run.
		this.repository.registerSelectionListener(this);
	}

	// APreferencePage
	@Override
	public void dispose() {
		super.dispose();
		this.repository.unregisterSelectionListener(this);
	}

	// APreferencePage
	@Override
	protected void createHeadContents(final Composite parent) {

		// Create the container
		final Composite headerComposite = SWTUtils.createComposite(parent, 2,
				false);

		// Create contents
		SWTUtils.createLabel(headerComposite,ACLMessages.keywordAclGroup);
		// The combo fills the second grid column next to the label.
		new NodeCombo(headerComposite, this.repository, ACLTypes.ACL_GROUP);
	}

}
