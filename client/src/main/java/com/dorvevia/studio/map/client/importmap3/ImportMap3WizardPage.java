/*
 * Wizard page that lists the Map 3 views as checkboxes and imports the chosen one on finish.
 * customCreateControl authenticates the Extractor, fetches the view list and sorts it by name,
 * ignoring case. It then creates one checkbox per view, holding the view id as data, and a shared
 * selection handler keeps at most one box checked. performFinish reads the checked id on the UI
 * thread, runs an Importer on its own thread inside the container's progress run, blocks until the
 * Importer reports finished, and then sends the task-done popup.
 */
package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.map.client.importmap3.extractor.Extractor;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Container;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;
import com.dorvevia.studio.map.client.importmap3.transformer.Transformer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ImportMap3WizardPage extends CustomWizardPage {

	private final IEclipseContext context;
	private final BrokerEventManager eventManager;
	/**
	 * Every view checkbox created. It is used both to clear the other boxes on selection and to
	 * find the checked one on finish.
	 */
	private final Set<Button> viewSet = new HashSet<>(10);
	/**
	 * Id of the view to import. It is null when no box has been checked, and in that case the
	 * Importer finishes at once.
	 */
	private Long gateToImport;

	protected ImportMap3WizardPage(IEclipseContext context) {
		super(ImportMap3Messages.importFromMap3);
		setTitle(ImportMap3Messages.importFromMap3);
		this.context = context;
		Transformer.resetTaskDoneCounter();
		eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage#customCreateControl(org.
	 * eclipse.swt.widgets.Composite)
	 */
	@Override
	public Composite customCreateControl(Composite parent) {
		Composite composite = SWTUtils.createComposite(parent, 1, false, 5, 5);
		SWTUtils.createLabel(composite, ImportMap3Messages.chooseViews, 1, SWT.CENTER, -1, -1);
		SWTUtils.createSpanner(composite, 1, 1);
		try {
			IEclipseContext topContext = ContextUtils.getTopContext(context);
			ACLUser aclUser = topContext.get(ACLUser.class);
			Extractor.authenticate(aclUser);
		} catch (Exception e) {
			eventManager.async(new ExceptionEvent(e));
			// If authentication fails, the error is reported and null is returned instead of a
			// composite, so no views are listed.
			return null;
		}
		Extractor extractor = new Extractor(eventManager);
		extractor.requestViewList();
		Map<Long, Container> viewsMap = extractor.getViews();
		List<Container> viewsList = new ArrayList<>(viewsMap.values());
		Collections.sort(viewsList,
				(view1, view2) -> view1.getName().compareToIgnoreCase(view2.getName()));
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing every box and then checking the clicked one makes the boxes act as a
				// single choice; clicking a box that is already checked leaves it checked.
				for (Button button : viewSet) {
					button.setSelection(false);
				}
				((Button) e.widget).setSelection(true);
			}
		};
		for (Container view : viewsList) {
			Button check = SWTUtils.createButton(composite, SWT.CHECK, view.getName(),
					SWTUtils.createGridData(1, SWT.CENTER, -1, -1), selectionAdapter);
			check.setData(view.getId());
			viewSet.add(check);
		}
		return composite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage#getPageSize()
	 */
	@Override
	public Point getPageSize() {
		return new Point(450, 300);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage#performFinish()
	 */
	@Override
	protected boolean performFinish() {
		try {
			// With fork and cancelable both true, the runnable runs off the UI thread, so widget
			// state has to be read through syncExec.
			getContainer().run(true, true, monitor -> {
				/*
				 * Get the selected gate to import from a container view, one nodeId of the map3
				 * tree
				 */
				for (Button check : viewSet) {
					SWTUtils.getDisplay().syncExec(() -> {
						if (check.getSelection()) {
							gateToImport = (Long) check.getData();
						}
					});
				}
				eventManager.sync(LogEvent.trace(ImportMap3WizardPage.class,
						"Start of map3 import on gate: " + gateToImport));
				Importer importer = new Importer(context, gateToImport, monitor);
				Thread importerThread = new Thread(importer);
				importerThread.start();
				// The importer's own monitor is the lock that setFinished notifies through, and
				// the loop re-tests isFinished after each wake. An interrupt during wait leaves
				// the runnable and is reported below, and the method then returns false.
				synchronized (importer) {
					while (!importer.isFinished()) {
						importer.wait();
					}
				}
				eventManager.sync(LogEvent.trace(ImportMap3WizardPage.class,
						"End of map3 import on gate " + gateToImport));
				Transformer.sendTaskDonePopUp(String.valueOf(gateToImport), eventManager);
			});
			return true;
		} catch (InvocationTargetException | InterruptedException e) {
			eventManager.async(new ExceptionEvent(e));
			return false;
		}
	}
}
