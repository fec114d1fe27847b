/*
 * Action that opens one browser URL per selected element. The base address comes from the current
 * user's ADDRESS property, and each selection's path comes from the subclass through getSuffix. It
 * is enabled only when that address is non-blank and every selection yields a non-null suffix.
 * Running it launches each URL through SWT Program and returns no undo handler.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.edit.AACLRepositoryAction;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collection;

import org.eclipse.swt.program.Program;

/**
 * Base action that works with centreon web access
 * 
 */
public abstract class ACentreonAction extends AACLRepositoryAction {

	/**
	 * Holds the ADDRESS property that getUrl reads as the base of every launched URL.
	 */
	protected final ACLUser user;

	/**
	 * Wraps a property id in hash signs; for example, an id of name gives #name#.
	 */
	protected static String macro(final PropertyDescriptor<?> property) {
		return "#" + property.id + "#";
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 * @param input
	 * @param user
	 * @param supportedTypes
	 */
	public ACentreonAction(final String text, final IRepository input, final ACLUser user,
			final Collection<TypeDescriptor> supportedTypes) {
		super(text, input);
		setSelectionMultiAccepted(true);
		setSelectionSingleAccepted(true);
		addSupportedTypes(supportedTypes);
		this.user = user;
	}

	@Override
	protected boolean customIsEnabled() {
		// A missing base address disables the action before any selection is examined.
		if (StringUtils.isNullEmptyOrBlank(getUrl())) {
			return false;
		}
		for (final INodeRelation selection : getInput().getSelections()) {
			// One selection without a suffix disables the whole action, not just that item.
			if (getSuffix(selection) == null) {
				return false;
			}
		}
		return true;
	}

	protected abstract String getSuffix(INodeRelation selection);

	/**
	 * An empty or blank address is turned into null, so callers test a single case.
	 */
	protected String getUrl() {
		final String result = user.getProperty(PropertyDescriptors.ADDRESS);
		if (!StringUtils.isNullEmptyOrBlank(result)) {
			return result;
		}
		return null;
	}

	@Override
	protected final IUndoHandler internalRun() {
		for (final INodeRelation selection : getInput().getSelections()) {
			// Plain concatenation with no separator added, so the suffix must start where the base
			// address ends.
			Program.launch(getUrl() + getSuffix(selection));
		}
		return null;
	}

}
