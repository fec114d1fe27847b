/*
 * Runnable that extracts the chosen Map 3 view and then transforms it. run pulls containers, media
 * names, links and link templates from a new Extractor in that order, advancing the progress
 * monitor one unit after each. It then starts a Transformer on its own thread and waits on it.
 * Every exit path calls setFinished(true), which notifies threads waiting on this object, such as
 * the wizard page.
 */
package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.map.client.importmap3.extractor.Extractor;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;
import com.dorvevia.studio.map.client.importmap3.transformer.Transformer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * This class is the subsequent thread launched by the WizardPage which extracts the elements of
 * a map3 view and transforms them.
 */
public class Importer implements Runnable {

	private final Long gateToImport;
	private final IEclipseContext context;
	private final BrokerEventManager eventManager;
	private final IProgressMonitor progressMonitor;
	/**
	 * Guarded by this object's monitor; it is read and written only through the synchronized
	 * isFinished and setFinished.
	 */
	private boolean finished = false;

	public Importer(IEclipseContext context, Long gateToImport, IProgressMonitor progressMonitor) {
		super();
		this.gateToImport = gateToImport;
		this.context = context;
		this.progressMonitor = progressMonitor;
		this.eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
	}

	public synchronized boolean isFinished() {
		return finished;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// With no view selected, the importer finishes at once so the waiting wizard thread is
		// released.
		if (gateToImport == null) {
			setFinished(true);
			return;
		}
		Transformer.setNumberTasks(1);
		progressMonitor.beginTask("Setting up import", 12);
		eventManager.async(new PopUpEvent().setTexts(ImportMap3Messages.importFromMap3,
				ImportMap3Messages.importView + " " + gateToImport));
		eventManager.sync(LogEvent.trace(Importer.class, "Extracting elements..."));
		Extractor extractor = new Extractor(eventManager);
		progressMonitor.setTaskName("Extract containers...");
		try {
			extractor.extractContainer(gateToImport);
			eventManager.sync(LogEvent.trace(Importer.class, "\tContainers imported."));
		} catch (ImportMap3Exception e) {
			eventManager.async(new ExceptionEvent(e));
			setFinished(true);
			return;
		}
		progressMonitor.internalWorked(1);

		progressMonitor.setTaskName("Extract media");
		extractor.extractMediaName(gateToImport);
		eventManager.sync(LogEvent.trace(Importer.class, "\tMedias imported."));
		progressMonitor.internalWorked(1);

		progressMonitor.setTaskName("Extract links");
		extractor.extractLinks(gateToImport);
		eventManager.sync(LogEvent.trace(Importer.class, "\tLinks imported."));
		progressMonitor.internalWorked(1);

		progressMonitor.setTaskName("Extract link template");
		extractor.extractLinkTemplates(gateToImport);
		eventManager.sync(LogEvent.trace(Importer.class, "\tLink templates imported."));
		progressMonitor.internalWorked(1);

		eventManager.sync(LogEvent.trace(Importer.class, "Transforming elements..."));
		Transformer transformer = new Transformer(context, extractor, progressMonitor);
		progressMonitor.setTaskName("Run transformation");
		Thread transformerThread = new Thread(transformer);
		transformerThread.start();
		progressMonitor.internalWorked(1);
		// Waits on the transformer's monitor until the transformer reports finished, re-checking
		// after each wake. On interrupt the thread's interrupt flag is restored, and this importer
		// still marks itself finished so the page does not wait forever.
		synchronized (transformer) {
			while (!transformer.isFinished()) {
				try {
					transformer.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					setFinished(true);
					return;
				}
			}
		}
		eventManager.sync(LogEvent.trace(Importer.class, "Transformation done."));
		setFinished(true);
	}

	/**
	 * notifyAll runs only when the value is true, waking every thread blocked in wait on this
	 * importer.
	 */
	private synchronized void setFinished(boolean finished) {
		this.finished = finished;
		if (this.finished) {
			notifyAll();
		}
	}
}
