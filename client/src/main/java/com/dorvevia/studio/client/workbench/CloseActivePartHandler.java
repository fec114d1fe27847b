/*
 * Closes the active part when it carries EPartService.REMOVE_ON_HIDE_TAG, then activates the last
 * remaining child of the part stack it sat in. canExecute and execute apply the same test to the
 * active part, so the command is enabled exactly when execute would act.
 */
package com.dorvevia.studio.client.workbench;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Close active part handler class.
 * 
 */
public final class CloseActivePartHandler {
    /**
     * Close active part handler.
     * 
     * @param eps Editor part service service.
     */
    @CanExecute
    public static boolean canExecute(final EPartService eps) {
        MPart activePart=eps.getActivePart();
        if (activePart!=null&&activePart.getTags().contains(EPartService.REMOVE_ON_HIDE_TAG)) {
            return true;
        }
        return false;
    }

    /**
     * Close active part handler.
     * 
     * @param eps Editor part service service.
     */
    @Execute
    public static void execute(final EPartService eps) {
        MPart activePart=eps.getActivePart();
        if (activePart!=null&&activePart.getTags().contains(EPartService.REMOVE_ON_HIDE_TAG)) {
            // The parent is read before hidePart, because a part tagged REMOVE_ON_HIDE_TAG is
            // taken out of the model when hidden, after which its parent can no longer be reached
            // from it.
            MElementContainer<? extends MUIElement> parent=activePart.getParent();
            eps.hidePart(activePart);
            if (parent instanceof MPartStack) {
                MPartStack stack=(MPartStack)parent;
                if (stack.getChildren().isEmpty()) {
                    return;
                }
                // The last child of the stack becomes the next part to activate; e.g. with
                // children [A, B, C] left after the hide, C is activated. A last child that is not
                // an MPart is not activated.
                MStackElement result=stack.getChildren().get(stack.getChildren().size()-1);
                if (result instanceof MPart) {
                    MPart part=(MPart)result;
                    eps.activate(part);
                }
            }
        }
    }
}
