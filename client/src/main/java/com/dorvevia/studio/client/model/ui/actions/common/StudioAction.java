/*
 * Base for menu actions with a shared undo and redo history. run calls internalRun only when the
 * action is enabled and stores the returned handler on UNDO_STACK. undo and redo move handlers
 * between the two stacks by calling undo on one handler and storing what it returns on the other
 * stack. Icons are loaded once per path and cached for all actions.
 */
package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.Pos;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class StudioAction extends Action {

    private final static Map<String, ImageDescriptor> PATH_IMAGEDESCRIPTORS = new HashMap<String, ImageDescriptor>(32);
    /**
     * Protected so handlers can inspect and rekey earlier entries; historize bounds the size of
     * both stacks.
     */
    protected static final Deque<IUndoHandler> UNDO_STACK = new ConcurrentLinkedDeque<>();
    private static final Deque<IUndoHandler> REDO_STACK = new ConcurrentLinkedDeque<>();

    public static boolean canRedo() {
        return !REDO_STACK.isEmpty();
    }

    public static boolean canUndo() {
        return !UNDO_STACK.isEmpty();
    }

    private static void historize(final IUndoHandler undoHandler, final Deque<IUndoHandler> stack) {
        if (undoHandler == null) {
            return;
        }
        stack.addLast(undoHandler);
        // Oldest entries are dropped first: with a limit of 3 and three handlers stored, adding a
        // fourth removes the first.
        while (stack.size() > Configuration.ACTION_UNDO_QUEUE_SIZE) {
            stack.removeFirst();
        }
    }

    public static final void redo() {
        final IUndoHandler lastAction = REDO_STACK.pollLast();
        if (lastAction != null) {
            // Undoing a stored undo result reapplies the change, and the handler it returns goes
            // back on the undo stack.
            final IUndoHandler redoHandler = lastAction.undo();
            if (redoHandler != null) {
                historize(redoHandler, UNDO_STACK);
            }
        }
    }

    public static final void undo() {
        final IUndoHandler lastAction = UNDO_STACK.pollLast();
        if (lastAction != null) {
            final IUndoHandler redoHandler = lastAction.undo();
            if (redoHandler != null) {
                historize(redoHandler, REDO_STACK);
            }
        }
    }

    protected Pos pos;

    public StudioAction(final String text) {
        super(text);
    }

    public final ImageDescriptor getImageDescriptor() {
        final String imagePath = this.getImageDescriptorPath();
        if (imagePath == null) {
            return null;
        }
        ImageDescriptor desc = PATH_IMAGEDESCRIPTORS.get(imagePath);
        if (desc == null) {
            final Image image = SWTUtils.getImageFromUrl(imagePath, 16, 16);
            // A failed load is not cached, so it is retried on the next call.
            if (image == null) {
                return null;
            }
            desc = ImageDescriptor.createFromImage(image);
            PATH_IMAGEDESCRIPTORS.put(imagePath, desc);
        }
        return desc;
    }

    protected String getImageDescriptorPath() {
        return null;
    }

	protected abstract IUndoHandler internalRun();

    @Override
	public final void run() {
		if(!isEnabled()) {
			return;
		}
		final IUndoHandler undoHandler = internalRun();
		if (undoHandler != null) {
			// A new undoable action invalidates the redo history; an action returning null leaves
			// both stacks untouched.
			REDO_STACK.clear();
		}
		historize(undoHandler, UNDO_STACK);
    }

    public void setMenuPos(final Pos pos) {
        this.pos = pos;
    }

    public boolean showInMenu() {
        return true;
    }

}
