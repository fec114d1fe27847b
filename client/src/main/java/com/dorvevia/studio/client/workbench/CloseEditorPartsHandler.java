package com.dorvevia.studio.client.workbench;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Close all edtior parts handler class.
 * 
 */
public final class CloseEditorPartsHandler {
    /**
     * Close all edtior parts handler.
     * 
     * @param eps Editor part service service.
     */
    @CanExecute
    public static boolean canExecute(final EPartService eps) {
        for (MPart part:eps.getParts()) {
            if (part.getTags().contains(EPartService.REMOVE_ON_HIDE_TAG)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Close all edtior parts handler.
     * 
     * @param eps Editor part service service.
     */
    @Execute
    public static void execute(final EPartService eps) {
        try {
            for (MPart part:eps.getParts()) {
                if (part.getTags().contains(EPartService.REMOVE_ON_HIDE_TAG)) {
                    eps.hidePart(part);
                }
            }
        }
        catch (IllegalStateException e) {
            // Nothing to do
        }
    }
}
