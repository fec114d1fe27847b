/*
 * A palette root that holds the repository its palette works with. Building a menu manager for a
 * control is left to subclasses.
 */
package com.dorvevia.studio.client.gef.palette;

import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;

import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.swt.widgets.Control;

public abstract class CustomPaletteRoot extends PaletteRoot {

	protected final IRepository repository;

	protected CustomPaletteRoot() {
		// With this constructor the repository stays null, and getRepository returns null.
		this(null);
	}

	protected CustomPaletteRoot(IRepository repository) {
		this.repository = repository;
	}

	public abstract CustomMenuManager getMenuManager(Control c);

	public IRepository getRepository() {
		return repository;
	}

}
