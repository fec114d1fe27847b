package com.dorvevia.studio.client.model.ui.actions.common;

/**
 * Shared menu separator with no text that is always disabled, so run does nothing and records no
 * undo.
 */
public final class SeparatorAction extends StudioAction {

    public final static SeparatorAction INSTANCE = new SeparatorAction();

    private SeparatorAction() {
        super(null);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

	@Override
	protected IUndoHandler internalRun() {
		return null;
	}
}
