/*
 * Shows licence-limit progress bars to users whose licence type is IMP. Parts announced by the
 * PartCreationNotifier reach notifyPartCreated, which adds a bar under gate parts and element
 * editor parts. Each bar is updated from an ICounter, adapted from a repository decorator, through
 * a CounterListener. setUser attaches the counting strategies to the two repositories only for IMP
 * users, and the login and logout callbacks add or remove the gate bar on the display thread.
 * postConstruct and preDestroy register, and later remove, the listener, the exception filter and
 * the event subscriptions in matching pairs.
 */
package com.dorvevia.studio.client.imp;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.commons.jface.dialogs.LinkMessageDialog;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.imp.messages.IMPMessages;
import com.dorvevia.studio.client.imp.strategy.CounterListener;
import com.dorvevia.studio.client.imp.strategy.CounterRepositoryStrategy;
import com.dorvevia.studio.client.imp.strategy.ICounter;
import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.part.IPart;
import com.dorvevia.studio.client.model.ui.part.IPartCreationListener;
import com.dorvevia.studio.client.model.ui.part.PartCreationNotifier;
import com.dorvevia.studio.client.utils.OsUtils;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.parts.ElementEditorPart;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.gates.ui.GatePart;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class IMPAddon extends AuthenticationEventHandler implements IPartCreationListener {

  private static final String IMP = "IMP";
  /**
   * IMPExceptionEventHandler also uses this text, matching it as a substring of exception text,
   * and postConstruct registers it as an ExceptionEvent filter.
   */
  protected static final String MAXIMUM_GATES_REACH = "The current licence does not authorize to create more than";

  /**
   * Fills parent with three cells (an empty stretching label, a 100 by 16 pixel progress bar and a
   * help button), then lets the counter drive the bar through a CounterListener.
   */
  private static void createProgressBar(
      Composite parent,
      int maximum,
      final ICounter counter,
      final INode rootElement,
      String tooltipText) {
    // A limit of zero or less leaves parent empty and registers no listener.
    if (maximum <= 0) return;
    parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    parent.setBackground(SWTUtils.getSystemColor(SWT.COLOR_WHITE));
    Label label = SWTUtils.createLabel(parent, "");
    label.setLayoutData(SWTUtils.createGridData(SWT.FILL, SWT.CENTER, SWT.DEFAULT, 16));
    final ProgressBar progressBar = new ProgressBar(parent, SWT.SMOOTH);
    progressBar.setLayoutData(SWTUtils.createGridData(SWT.END, SWT.CENTER, 100, 16));
    progressBar.setToolTipText(tooltipText);
    progressBar.setMaximum(maximum);
    progressBar.setMinimum(0);
    progressBar.addPaintListener(
        (e) -> {
          int selection = progressBar.getSelection();
          // The colour state is recomputed on every paint. With maximum 10, a selection of 8 gives
          // 0.8 and SWT.ERROR, 5 gives 0.5 and SWT.PAUSED, and 4 gives SWT.NORMAL.
          float state = selection / (float) maximum;
          String format = selection + " / " + maximum;
          progressBar.setState((state >= 0.75) ? SWT.ERROR : (state >= 0.5) ? SWT.PAUSED : SWT.NORMAL);
          Point pt = progressBar.getSize();
          FontMetrics fm = e.gc.getFontMetrics();
          // The text width is estimated from the average character width, so "8 / 10" is centred
          // as six average characters.
          int width = fm.getAverageCharWidth() * format.length();
          int height = fm.getHeight();
          e.gc.setForeground(SWTUtils.getSystemColor(SWT.COLOR_BLACK));
          e.gc.drawString(format, (pt.x - width) / 2, (pt.y - height) / 2, true);
        });
    SWTUtils.createButtonPush(
        parent,
        SWTUtils.createGridData(SWT.END, SWT.CENTER, 16, 16),
        SWTUtils.getImageFromUrl(
            "platform:/plugin/com.dorvevia.studio.client.commons/img/blue-question-mark-small.png"),
        new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            Shell activeShell = SWTUtils.getDisplay().getActiveShell();
            // On Windows the dialog gets a new child shell of the active shell, which is disposed
            // once open returns. Elsewhere the active shell is used directly and kept.
            Shell shell = OsUtils.isWindows() ? new Shell(activeShell) : activeShell;
            new LinkMessageDialog(
                    shell, CommonsMessages.keywordInfo, IMPMessages.IMPInformationMessage)
                .open();
            if (shell != activeShell) shell.dispose();
          }
        });
    counter.registerListener(new CounterListener(progressBar, rootElement));
    // Lays out the part's container again so the newly added composite is given space.
    parent.getParent().layout();
  }

  private final IEclipseContext context;
  private final ExceptionEventHandler exceptionEventHandler;
  /**
   * Holds one counting strategy per repository decorator, limited to the METRIC status type.
   * setUser adds these to, or removes them from, each decorator's strategy list.
   */
  private final Map<RepositoryDecorator, IRepositoryStrategy> repositoryToStrategy = new HashMap<>(2);
  private ACLUser user;
  /**
   * Recorded even for non-IMP users, so that loggedIn can later add a gate bar to a part that is
   * already open.
   */
  private GatePart currentGatePart;
  /**
   * Only the gate bar is tracked, so that loggedOut can remove it. Element editor bars are not
   * kept.
   */
  private Composite gateProgressBarContainer;

  @Inject
  public IMPAddon(
      IEclipseContext context,
      GateRepositoryDecorator gateRepository,
      ElementRepositoryDecorator elementRepository) {
    this.context = context;
    repositoryToStrategy.put(gateRepository, new CounterRepositoryStrategy(gateRepository, Arrays.<TypeDescriptor>asList(StatusTypes.METRIC)));
    repositoryToStrategy.put(elementRepository, new CounterRepositoryStrategy(elementRepository, Arrays.<TypeDescriptor>asList(StatusTypes.METRIC)));
    this.exceptionEventHandler = new IMPExceptionEventHandler();
  }

  @Override
  public void notifyPartCreated(IPart part) {
    // Without an IMP licence no bars are created, but the gate part is still recorded.
    if (isUserNullOrNotIMP()) {
      if (part instanceof GatePart) {
        currentGatePart = (GatePart) part;
      }
    } else if (part instanceof GatePart) {
      currentGatePart = (GatePart) part;
      createGateProgressBar((GatePart) part);
    } else if (part instanceof ElementEditorPart) {
      createElementEditorProgressBar((ElementEditorPart)part);
    }
  }

  @PostConstruct
  public void postConstruct(
      BrokerEventManager eventManager, PartCreationNotifier partCreationNotifier) {
    partCreationNotifier.registerListener(this);
    // The filter is registered synchronously, before the exception subscription, and preDestroy
    // removes it using the same text.
    eventManager.sync(ExceptionEvent.addFilter(MAXIMUM_GATES_REACH));
    eventManager.async(LogEvent.trace(getClass(), "Imp addon loaded"));
    eventManager.subscribe("studio/authentication", true, this);
    eventManager.subscribe("studio/exceptions", false, exceptionEventHandler);
  }

  @PreDestroy
  public void preDestroy(
      BrokerEventManager eventManager, PartCreationNotifier partCreationNotifier) {
    partCreationNotifier.unregisterListener(this);
    eventManager.sync(ExceptionEvent.removeFilter(MAXIMUM_GATES_REACH));
    eventManager.async(LogEvent.trace(getClass(), "Imp addon destroyed"));
    eventManager.unsubscribe(this);
    eventManager.unsubscribe(exceptionEventHandler);
  }

  @Inject
  public void setUser(@Optional ACLUser user) {
    // Strategies are removed first, so repeated injections never leave a strategy added twice, and
    // a null or non-IMP user leaves none attached.
    for(Map.Entry<RepositoryDecorator, IRepositoryStrategy> entry: repositoryToStrategy.entrySet()) {
      entry.getKey().getStrategies().remove(entry.getValue());
    }
    this.user = user;
    if (isUserNullOrNotIMP()) return;
    for(Map.Entry<RepositoryDecorator, IRepositoryStrategy> entry: repositoryToStrategy.entrySet()) {
      entry.getKey().getStrategies().add(entry.getValue());
    }
  }

  protected void loggedIn() {
    if (isUserNullOrNotIMP())
      return;
    // Deferred to the display thread, because SWT widgets must be created there.
    Display.getDefault().asyncExec(() -> createGateProgressBar(currentGatePart));
  }

  protected void loggedOut() {
    if (gateProgressBarContainer == null) return;
    Display.getDefault()
        .asyncExec(
            () -> {
              // The container may already have been disposed along with its part. The field is
              // cleared in every case, so a later logout returns early.
              if (gateProgressBarContainer.isDisposed() == false) {
                Composite partParent = gateProgressBarContainer.getParent();
                gateProgressBarContainer.dispose();
                partParent.layout();
              }
              gateProgressBarContainer = null;
            });
  }

  private void createElementEditorProgressBar(ElementEditorPart part) {
    Integer maxElementsByGate = user.getProperty(AuthenticationPropertyDescriptors.MAX_ELEMENTS_BY_GATE);
    // make builds a fresh decorator from the injection context, and its ICounter adapter supplies
    // the counts for the bar.
    RepositoryDecorator elementRepositoryDecorator = ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);
    ICounter elementCounter = elementRepositoryDecorator.adapt(ICounter.class);
    // The editor's scope node is passed as the root element for the CounterListener, whereas the
    // gate bar passes null.
    INode scope = part.getInput().getProperty(PropertyDescriptors.SCOPE);
    Composite parent = SWTUtils.createComposite(part.getParent(), 3, false);
    createProgressBar(
        parent,
        maxElementsByGate,
        elementCounter,
        scope,
        IMPMessages.IMPElementLimitationTooltip);
  }

  private  void createGateProgressBar(GatePart part) {
    // MAX_GATES sets the bar's maximum. The container is stored in the field before it is filled,
    // so loggedOut can dispose it.
    Integer maxAvailableGates = user.getProperty(AuthenticationPropertyDescriptors.MAX_GATES);
    RepositoryDecorator gateRepositoryDecorator = ContextInjectionFactory.make(GateRepositoryDecorator.class, context);
    ICounter gateCounter = gateRepositoryDecorator.adapt(ICounter.class);
    gateProgressBarContainer = SWTUtils.createComposite(part.getParent(), 3, false);
    createProgressBar(
        gateProgressBarContainer,
        maxAvailableGates,
        gateCounter,
        null,
        IMPMessages.IMPGateLimitationTooltip);

  }

  private boolean isUserNullOrNotIMP() {
   // True when there is no user or when the LICENSE_TYPE property differs from "IMP". Every bar
   // and strategy is gated on this check.
   return user == null || user.getProperty(AuthenticationPropertyDescriptors.LICENSE_TYPE).equals(IMP) == false;
  }
}
