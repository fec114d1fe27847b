/*
 * Opens a small tool shell at the mouse cursor that lists, as checkboxes, the parts not tagged
 * EPartService.REMOVE_ON_HIDE_TAG, each checked when the part is to be rendered. On OK each
 * checkbox's part is activated if checked or hidden if not, then the shell closes; Cancel only
 * closes it. Each checkbox carries its part as widget data, which is how the OK listener maps a
 * box back to its part.
 */
package com.dorvevia.studio.client.workbench;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.MoveShellListener;
import com.dorvevia.studio.client.commons.swt.SWTUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Parts handler class.
 * 
 */
public final class PartsHandler {
    /**
     * Parts handler.
     * 
     * @param eps Edtior part service.
     */
    @CanExecute
    public static boolean canExecute(final EPartService eps) {
        // Enabled whenever the part service knows any part, tagged or not.
        return !eps.getParts().isEmpty();
    }

    /**
     * Parts handler.
     * 
     * @param eps Edtior part service.
     */
    @Execute
    public static void execute(final EPartService eps) {
        Collection<MPart> parts=eps.getParts();
        final Shell shell=SWTUtils.createShellTool(1,true,false,true,5,true);
        final Collection<Button> button=new ArrayList<Button>(parts.size());
        for (final MPart part:parts) {
            // Removable parts are left out, so this dialog only toggles parts that stay in the
            // model when hidden.
            if (part.getTags().contains(EPartService.REMOVE_ON_HIDE_TAG)) {
                continue;
            }
            Button check=SWTUtils.createButtonCheck(shell,part.getLocalizedLabel());
            // The initial state mirrors whether the part is currently to be rendered, so pressing
            // OK without changes activates the visible parts and hides the rest.
            check.setSelection(part.isToBeRendered());
            check.setData(part);
            button.add(check);
        }
        Composite composite=SWTUtils.createComposite(shell,2,true,0,0);
        SWTUtils
            .createButtonDefault(composite,
                                 SWT.END,
                                 SWT.CENTER,
                                 CommonsMessages.keywordOk,
                                 new SelectionAdapter() {
                                     @Override
                                     public void widgetSelected(final SelectionEvent e) {
                                         // Boxes are walked in creation order, so when several are
                                         // checked the last checked part is the one activated
                                         // last.
                                         for (Button check:button) {
                                             MPart part=(MPart)check.getData();
                                             if (check.getSelection()) {
                                                 eps.activate(part);
                                             }
                                             else {
                                                 eps.hidePart(part);
                                             }
                                         }
                                         shell.close();
                                     }
                                 });
        SWTUtils
            .createButtonPush(composite,
                              SWT.END,
                              SWT.CENTER,
                              CommonsMessages.keywordCancel,
                              new SelectionAdapter() {
                                  @Override
                                  public void widgetSelected(final SelectionEvent e) {
                                      shell.close();
                                  }
                              });
        new MoveShellListener(shell);
        // The shell takes its preferred size and its top-left corner is placed at the current
        // cursor location.
        Point size=shell.computeSize(SWT.DEFAULT,SWT.DEFAULT);
        Point pt=SWTUtils.getDisplay().getCursorLocation();
        shell.setBounds(pt.x,pt.y,size.x,size.y);
        shell.open();
    }
}
