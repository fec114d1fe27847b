/*
 * Lets the user pick parts in the active perspective's part stacks and then cycles them
 * periodically, bringing one marked part to the top of each stack per tick. execute builds a
 * dialog whose Start button stores the choice as a ROTATE entry in each part's properties, saves
 * the delay and calls start, which schedules rotate through the injected Scheduler; Stop cancels
 * it. The static cpt counter, delay and future are shared across all invocations, so the dialog
 * decides whether Start or Stop is enabled from whether future is set.
 */
package com.dorvevia.studio.client.workbench;

import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.IntegerTextField;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.MoveShellListener;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Parts rotation handler class.
 * 
 */
public final class PartsRotationHandler {
    /**
     * Part property.
     */
    private static final String PART="part";

    /**
     * Rotate property.
     */
    private static final String ROTATE="rotate";

    /**
     * Delay.
     */
    private static final long DELAY=1000;

    /**
     * Counter.
     */
    private static int cpt=0;

    /**
     * Delay.
     */
    private static int delay=30;

    /**
     * Future.
     */
    private static ScheduledFuture<?> future;

    /**
     * Parts rotation handler.
     * 
     * @param application Application.
     * @param eModelService Element model service.
     */
    @CanExecute
    public static boolean canExecute(final MApplication application,
                                     final EModelService eModelService) {
        // Enabled when at least one part stack in the active perspective of the selected window
        // holds two or more parts that are to be rendered; stack elements that are not parts are
        // not counted.
        MWindow window=application.getSelectedElement();
        MPerspective perspective=eModelService.getActivePerspective(window);
        Collection<MPartStack> partStacks=eModelService
            .findElements(perspective,
                          null,
                          MPartStack.class,
                          null);
        for (MPartStack partStack:partStacks) {
            Collection<MStackElement> stackElements=partStack.getChildren();
            int number=0;
            for (MStackElement stackElement:stackElements) {
                if (stackElement instanceof MPart) {
                    if (stackElement.isToBeRendered()) {
                        number++;
                    }
                }
            }
            if (number>1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parts rotation handler.
     * 
     * @param application Application.
     * @param eModelService Element model service.
     * @param scheduler Scheduler.
     */
    @Execute
    public static void execute(final MApplication application,
                               final EModelService eModelService,
                               final Scheduler scheduler) {
        MWindow window=application.getSelectedElement();
        MPerspective perspective=eModelService.getActivePerspective(window);
        Collection<MPartStack> partStacks=eModelService
            .findElements(perspective,
                          null,
                          MPartStack.class,
                          null);
        final Shell shell=SWTUtils.createShellTool(1,true,false,true,5,true);
        final Collection<Button> checks=new ArrayList<Button>(partStacks.size());
        for (MPartStack partStack:partStacks) {
            Collection<MStackElement> stackElements=partStack.getChildren();
            int number=0;
            for (MStackElement stackElement:stackElements) {
                if (stackElement instanceof MPart) {
                    if (stackElement.isToBeRendered()) {
                        number++;
                    }
                }
            }
            // Same threshold as canExecute (number>1), so only stacks that made the command
            // enabled get a heading and checkboxes; a stack with one rendered part has nothing to
            // rotate.
            if (number>=2) {
                // The heading text is chosen by StringUtils.firstNotNullEmptyOrBlank from the
                // stack's accessibility phrase, with the fixed text "Part Stack" as the second
                // candidate.
                SWTUtils
                    .createLabel(shell,
                                 StringUtils
                                     .firstNotNullEmptyOrBlank(new String[] {
                                         partStack.getAccessibilityPhrase(), "Part Stack" }),
                                 1,
                                 SWT.CENTER,
                                 SWT.DEFAULT,
                                 SWT.DEFAULT);
                for (MStackElement stackElement:stackElements) {
                    if (stackElement instanceof MPart) {
                        if (stackElement.isToBeRendered()) {
                            MPart part=(MPart)stackElement;
                            Button check=SWTUtils.createButtonCheck(shell,part.getLocalizedLabel());
                            // A box starts checked when the part already has a ROTATE property
                            // from an earlier Start, so reopening the dialog shows the current
                            // selection.
                            check.setSelection(part.getProperties().get(ROTATE)!=null);
                            check.setData(PART,part);
                            checks.add(check);
                        }
                    }
                }
            }
        }
        Composite composite=SWTUtils.createComposite(shell,2,false,0,10);
        // The field starts at the last saved delay, 30 by default, and is checked with the
        // positive-integer validator; the value counts seconds, since start multiplies it by DELAY
        // (1000 ms).
        final IntegerTextField delayField=new IntegerTextField(SWTUtils
            .createText(composite),CommonsMessages.keywordDelay,delay,null,
                                                               ControlValidators.INT_POSITIVE_VALIDATOR);
        Composite buttonParent=SWTUtils.createComposite(shell,2,true,0,0);
        // Start is enabled only while no rotation is scheduled and Stop only while one is, judged
        // from future at the moment the dialog is built.
        SWTUtils
            .createButtonDefault(buttonParent,
                                 SWT.END,
                                 SWT.CENTER,
                                 CommonsMessages.keywordStart,
                                 new SelectionAdapter() {
                                     @Override
                                     public void widgetSelected(final SelectionEvent e) {
                                         for (Button check:checks) {
                                             MPart part=(MPart)check.getData(PART);
                                             if (check.getSelection()) {
                                                 // Only the key's presence matters:
                                                 // getChildrenToRotate tests for non-null, so the
                                                 // stored "true" string is never read back.
                                                 part.getProperties().put(ROTATE,
                                                                          Boolean.TRUE
                                                                              .toString());
                                             }
                                             else {
                                                 part.getProperties().remove(ROTATE);
                                             }
                                         }
                                         // The delay is saved before start, because start reads
                                         // this static field to compute the period.
                                         delay=delayField.getValue();
                                         start(application,eModelService,scheduler);
                                         shell.close();
                                     }
                                 }).setEnabled(future==null);
        SWTUtils
            .createButtonPush(buttonParent,
                              SWT.END,
                              SWT.CENTER,
                              CommonsMessages.keywordStop,
                              new SelectionAdapter() {
                                  @Override
                                  public void widgetSelected(final SelectionEvent e) {
                                      stop();
                                      shell.close();
                                  }
                              }).setEnabled(future!=null);
        new MoveShellListener(shell);
        Point size=shell.computeSize(SWT.DEFAULT,SWT.DEFAULT);
        Point pt=SWTUtils.getDisplay().getCursorLocation();
        shell.setBounds(pt.x,pt.y,size.x,size.y);
        shell.open();
    }

    /**
     * Get children to rotate.
     * 
     * @param partStack Part stack.
     * @return Children.
     */
    private static Collection<MPart> getChildrenToRotate(final MPartStack partStack) {
        // Collects the stack's parts marked with ROTATE in child order; this order is the rotation
        // sequence, and the result may be empty.
        List<MStackElement> children=partStack.getChildren();
        Collection<MPart> parts=new ArrayList<MPart>(children.size());
        for (MStackElement child:children) {
            if (child instanceof MPart&&((MPart)child).getProperties().get(ROTATE)!=null) {
                parts.add((MPart)child);
            }
        }
        return parts;
    }

    /**
     * Rotate.
     * 
     * @param application Application.
     * @param eModelService Element model service.
     */
    private static void rotate(final MApplication application,
                               final EModelService eModelService) {
        // Each tick re-reads the selected window's active perspective, so switching perspective
        // changes which stacks are rotated.
        MWindow window=application.getSelectedElement();
        MPerspective perspective=eModelService.getActivePerspective(window);
        Collection<MPartStack> partStacks=eModelService
            .findElements(perspective,
                          null,
                          MPartStack.class,
                          null);
        for (MPartStack partStack:partStacks) {
            Collection<MPart> stackElements=getChildrenToRotate(partStack);
            int stackCpt=0;
            for (MPart part:stackElements) {
                // The part at index cpt modulo the number of marked parts is brought to top; e.g.
                // cpt=4 with three marked parts selects index 1, the second part. A stack with no
                // marked parts never enters the loop, so the modulo by zero is never evaluated.
                if (stackCpt==cpt%stackElements.size()) {
                    eModelService.bringToTop(part);
                }
                stackCpt++;
            }
        }
        // The counter is shared by all stacks, so stacks with different counts advance together
        // but wrap at their own sizes; it resets to 0 on reaching Integer.MAX_VALUE so it never
        // overflows into negative values, which would give a negative index.
        cpt++;
        if (cpt==Integer.MAX_VALUE) {
            cpt=0;
        }
    }

    /**
     * Start.
     * 
     * @param application Application.
     * @param eModelService Element model service.
     * @param scheduler Scheduler.
     */
    private static void start(final MApplication application,
                              final EModelService eModelService,
                              final Scheduler scheduler) {
        // Any scheduled rotation is cancelled first, so at most one task is held in future at a
        // time.
        stop();
        // Runs rotate with no initial wait and then every DELAY*delay milliseconds; with the
        // default delay of 30 that is 1000*30 = 30000 ms. The product is computed as a long
        // because DELAY is a long.
        future=scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                rotate(application,eModelService);
            }
        },0,DELAY*delay,TimeUnit.MILLISECONDS);
    }

    /**
     * Stop.
     */
    private static void stop() {
        // cancel(false) lets a rotation already in progress finish instead of interrupting it;
        // clearing future re-enables Start the next time the dialog opens. Nothing happens when no
        // rotation is scheduled.
        if (future!=null) {
            future.cancel(false);
            future=null;
        }
    }
}
